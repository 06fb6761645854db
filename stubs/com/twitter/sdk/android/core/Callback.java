// Stand-in for the Twitter Kit sign-in SDK (not served by any registry): sign-in is not available here.
package com.twitter.sdk.android.core;

/** Receives the outcome of a Twitter request. */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
