package com.prilelor.livevoice.model.webJs;

/** A yes/no answer to a page. */
public class StatusParams {
    public boolean status;
}
