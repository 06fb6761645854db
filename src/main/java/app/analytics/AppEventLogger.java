/*
 * Forwards events to the AppLog tracker as string Bundles, and sets the user id and custom headers
 * that go with them. setUserProperties reads the login state, user level, time zone, device id and
 * country at the moment it is called.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.DeviceId;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import applog.core.AppLog;

public abstract class AppEventLogger {

    public static void logSimpleEvent(String eventName, String value) {
        Bundle paramMap = new Bundle();
        // A null value sends the event with an empty Bundle instead of a null string entry.
        if (value != null) {
            paramMap.putString("params_default", value);
        }
        AppLog.trackEventBundle(eventName, paramMap);
    }

    public static void logEventWithParams(String eventName, Map value) {
        // A null or empty map throws instead of sending an event with no parameters. Every key and
        // value must be a String, or the casts below throw ClassCastException.
        if (value == null || value.isEmpty()) {
            throw new RuntimeException("map is empty");
        }
        Bundle paramMap = new Bundle();
        for (Object e : value.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String key = (String) entry.getKey();
            String value1 = (String) entry.getValue();
            paramMap.putString(key, value1);
        }
        AppLog.trackEventBundle(eventName, paramMap);
    }

    public static void setUserProperties(Context context) {
        // The user id is sent only when the user is logged in; otherwise setUserId is not called.
        if (GeneralPreference.isLogined())
            AppLog.setUserId(GeneralPreference.getFunId());

        HashMap headers = new HashMap();
        headers.put("platform", "android");
        headers.put("user_level", String.valueOf(GeneralPreference.getUserLevel(0)));
        headers.put("time_zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        headers.put("app_device_id", new DeviceId(context).getDeviceIdString());
        headers.put("countryCode", GeneralPreference.getCountryCode2());
        AppLog.setCustomHeader(headers);
    }
}
