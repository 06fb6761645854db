// Stand-in for the LINE SDK sign-in (not served by any registry): no LINE app or service here.
package com.linecorp.linesdk;

/** A permission asked for at sign-in. */
public enum Scope {
    PROFILE, OPENID_CONNECT
}
