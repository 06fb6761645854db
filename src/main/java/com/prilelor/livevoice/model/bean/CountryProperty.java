package com.prilelor.livevoice.model.bean;

import java.io.Serializable;

/**
 * A user's country as the server sends it and the app stores it.
 */
public class CountryProperty implements Serializable {
    private String countryCode;
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
