package com.prilelor.livevoice.model.webJs;

/** Which free-coin indicator a page asks to show. */
public class ShowFreeCoinParams {
    public Integer type;
}
