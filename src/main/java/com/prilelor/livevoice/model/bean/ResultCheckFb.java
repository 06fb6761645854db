package com.prilelor.livevoice.model.bean;

/** Which sign-in ways the login page offers, and the Facebook app id and client token to use. */
public class ResultCheckFb {
    public String fbAppId;
    public String fbToken;
    public boolean openFacebook;
    public boolean showSms;
}
