// Stand-in for the Twitter Kit sign-in SDK (not served by any registry): sign-in is not available here.
package com.twitter.sdk.android.core;

/** A successful outcome and its data. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
