// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
package io.agora.rtm;

/** Why an RTM call failed. */
public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorDescription() { return errorDescription; }
}
