package com.pelvefen.masti.model.retrofit.languagechoose;

import java.util.List;

/**
 * One country of the language picker: its code, name, mobile country code, flag (an index into
 * {@link LanguageChooseApi#CountryDrawable}), its languages, and whether its row is open.
 */
public class LanguageCountry {
    public String countryCode;
    private String country;
    private String mcc;
    private int nationalFlag;
    private boolean open;
    private List<LanguageInfo> languageInfos;

    public LanguageCountry(String countryCode, String country, String mcc, int nationalFlag, List<LanguageInfo> languageInfos) {
        this.countryCode = countryCode;
        this.country = country;
        this.mcc = mcc;
        this.nationalFlag = nationalFlag;
        this.languageInfos = languageInfos;
    }

    public String getCountry() {
        return country;
    }

    public String getMcc() {
        return mcc;
    }

    public int getNationalFlag() {
        return nationalFlag;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<LanguageInfo> getLanguageInfos() {
        return languageInfos;
    }
}
