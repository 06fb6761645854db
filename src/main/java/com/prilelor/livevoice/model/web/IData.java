package com.prilelor.livevoice.model.web;

/** What the app hands back to a page's bridge call: the method, its params, the callback and an error message. */
public class IData {
    public String method;
    public String params;
    public String callBackName;
    public String message;
}
