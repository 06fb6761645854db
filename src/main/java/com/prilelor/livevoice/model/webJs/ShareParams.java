/*
 * Plain public fields with no methods; any field never set stays null.
 */
package com.prilelor.livevoice.model.webJs;

/** A page's share request. */
public class ShareParams {
    public String from;
    public String actType;
    public String actId;
    public String args;
    public String method;
}
