package com.pelvefen.masti.model.retrofit.location;

/** A place a moment is tagged with: its address and its geographic name. */
public class Location {
    private String addressName;
    private String geoName;

    public String getAddressName() {
        return addressName;
    }

    public String getGeoName() {
        return geoName;
    }
}
