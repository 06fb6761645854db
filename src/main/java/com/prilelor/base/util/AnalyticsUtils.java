/*
 * Sends a named Firebase Analytics event, adding the optional string under the "params1" key only
 * when it is non-null; otherwise an empty bundle is sent.
 */
package com.prilelor.base.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsUtils {

    public static void logEvent(Context context, String eventName, String params1) {
        Bundle bundle = new Bundle();
        if (params1 != null) {
            bundle.putString("params1", params1);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
