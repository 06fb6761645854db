/*
 * Sends events to Firebase Analytics. An optional string goes under params1, and purchase events
 * also carry the amount under "value" and the currency under "currency".
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class FirebaseEventLogger {

    /**
     * @param eventName 事件名称
     * @param value 事件value
     * */
    public static void logEvent(Context context, String eventName, String value) {
        // A null context drops the event without error, because getInstance needs a context.
        if (context == null)
            return;
        Bundle paramMap = new Bundle();
        if (value != null) {
            paramMap.putString("params1", value);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, paramMap);
    }

    public static void logPurchaseEvent(Context context, String eventName, String value, double pv, String currency) {
        if (context == null)
            return;
        Bundle paramMap = new Bundle();
        if (value != null) {
            paramMap.putString("params1", value);
        }
        // pv is always added, so a zero amount is still sent as 0.0.
        paramMap.putDouble("value", pv);
        paramMap.putString("currency", currency);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, paramMap);
    }

}
