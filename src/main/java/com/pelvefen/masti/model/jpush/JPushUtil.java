package com.pelvefen.masti.model.jpush;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;

import java.util.HashMap;
import java.util.Map;

/** Push helpers: the report of a tapped notification, and the device IMEI for referrer reports. */
public final class JPushUtil {

    private JPushUtil() {
    }

    /** Reports that a push notification was tapped: its type, message id, notification id and title. */
    public static void reportClickNotification(String pushType, Context context, String messageId, int notificationId, String title) {
        Map<String, Object> value = new HashMap<>();
        value.put("pushType", pushType);
        value.put("messageId", messageId);
        value.put("notificationId", notificationId);
        value.put("title", title);
        UsageApiImpl.get().report(context, "push_click", new Gson().toJson(value));
    }

    /** The IMEI, or the default when the phone-state permission is missing or the device has none. */
    @SuppressWarnings("MissingPermission")
    public static String getImei(Context context, String defaultValue) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return defaultValue;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? defaultValue : imei;
        } catch (SecurityException e) {
            return defaultValue;
        }
    }
}
