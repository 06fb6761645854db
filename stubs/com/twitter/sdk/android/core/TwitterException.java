// Stand-in for the Twitter Kit sign-in SDK (not served by any registry): sign-in is not available here.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
