package com.prilelor.livevoice.model.webJs;

/** A page's request to fetch and show notices: the trigger and the endpoint args. */
public class GeneralDialogParams {
    public String from;
    public String args;
}
