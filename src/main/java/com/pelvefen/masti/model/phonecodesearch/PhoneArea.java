package com.pelvefen.masti.model.phonecodesearch;

import java.util.List;

/** One continent of the phone-code picker and its countries. */
public class PhoneArea {
    private String continentName;
    private List<PhoneAreaData> countryList;

    public String getContinentName() {
        return continentName;
    }

    public List<PhoneAreaData> getCountryList() {
        return countryList;
    }
}
