package com.pelvefen.masti.model.retrofit.languagechoose;

/** One language of a country in the language picker: its code and its name in itself. */
public class LanguageInfo {
    private String languageType;
    private String localLang;

    public LanguageInfo(String languageType, String localLang) {
        this.languageType = languageType;
        this.localLang = localLang;
    }

    public String getLanguageType() {
        return languageType;
    }

    public String getLocalLang() {
        return localLang;
    }
}
