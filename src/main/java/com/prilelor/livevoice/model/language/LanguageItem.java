package com.prilelor.livevoice.model.language;

/** One app language as the language list shows it: its name in that language and its code. */
public class LanguageItem {
    private String languageName;
    private String languageCode;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
