package com.prilelor.livevoice.model.web;

/** A message the app pushes to a page: the action, its params and the page's callback. */
public class H5NativeData {
    public String actionName;
    public String actionParams;
    public String callBackName;
}
