package com.prilelor.livevoice.model.webJs;

/** A picked picture handed to a page, as a data url. */
public class PictureParams {
    private String params;

    public void setParams(String params) {
        this.params = params;
    }
}
