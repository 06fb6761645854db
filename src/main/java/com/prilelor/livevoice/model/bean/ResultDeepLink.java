package com.prilelor.livevoice.model.bean;

/**
 * What a deep link opens inside the app.
 */
public class ResultDeepLink {
    public String action;
}
