package com.prilelor.livevoice.model.badge;

/** A badge in one of the worn slots. */
public class BadgeWearing {
    public String icon;
}
