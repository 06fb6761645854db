package com.prilelor.livevoice.model.recharge;

/** A country of the recharge page: key is its code, value the name shown. */
public class CountryInfo {
    private String key;
    private String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
