// Stand-in for the LINE SDK sign-in (not served by any registry): no LINE app or service here.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/** The outcome of a sign-in: a profile and credential on success, nothing otherwise. */
public class LineLoginResult {
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;

    LineLoginResult(LineProfile lineProfile, LineCredential lineCredential) {
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
    }

    public boolean isSuccess() {
        return lineProfile != null && lineCredential != null;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }
}
