/*
 * Mutable error record that a client fills, as the Agora client's wrap does, and hands to
 * callbacks and listeners.
 */
package com.prilelor.rtm.model;

/** An RTM error: its code and description. */
public class FunErrorInfo {
    private int errorCode;
    /**
     * Starts as empty text, so readers and toString see "" rather than null unless null is set.
     */
    private String errorDesc = "";

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorDesc() { return errorDesc; }
    public void setErrorDesc(String errorDesc) { this.errorDesc = errorDesc; }

    @Override
    public String toString() {
        return "FunErrorInfo{errorCode=" + errorCode + ", errorDesc='" + errorDesc + "'}";
    }
}
