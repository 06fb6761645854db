/*
 * Gathers user attributes from stored preferences into a flat string map for analytics, and sends
 * events to both the usage reporter and the app log. buildUserParams reads every preference fresh
 * on each call, turning the stored creation time into an ISO date string and the stored region
 * number into a name through getRegionName.
 */
package app.analytics;

import android.content.Context;

import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.DeviceId;
import com.prilelor.livevoice.utils.FormatUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsUtils {


    public static Map buildUserParams(Context context) {
        Map<String, String> params = new HashMap();
        // A null context gives an empty map rather than null, because the device id below needs a
        // context.
        if (context == null)
            return params;

        params.put("custom_uid", GeneralPreference.getUserId());
        params.put("custom_fun_id", GeneralPreference.getFunId());

		params.put("custom_device_id", new DeviceId(context).getDeviceIdString());

		params.put("custom_country_code", GeneralPreference.getCountryCode2());
		params.put("custom_language", GeneralPreference.getSelectLanguage("en"));

		// A missing creation time falls back to 0L before it is formatted.
		params.put("custom_create_time",
				FormatUtils.formatDate(GeneralPreference.getLongPref("user_create_time", 0L),
						FormatUtils.isoDateFormat));
		String region = getRegionName(GeneralPreference.getIntPref("user_region", 0));
		params.put("custom_region", region);
        return params;
    }

    /**
     * Maps region numbers 0, 1, 4 and 5 to names; any other number comes back as its decimal
     * string, so 2 gives "2".
     */
    public static String getRegionName(int regionMode) {
        String regionName = String.valueOf(regionMode);
        switch (regionMode) {
            case 0:
                //印度地区
                regionName = "India";
                break;

            case 4:
                //孟加拉地区
                regionName = "Bengal";
                break;

            case 5:
                //巴基斯坦地区
                regionName = "Pakistan";
                break;

            case 1:
                //东方地区
                regionName = "Eastern";
                break;
        }
        return regionName;
    }

    /**
     * @param key   事件名称
     * @param value 事件value
     */
    public static void logEvent(Context context, String key, String value) {
        // Reports to the usage API first, then to the app log; logEventSimple below skips the
        // usage API.
        UsageApiImpl.get().report(context, key, value);
        AppEventLogger.logSimpleEvent(key, value);
    }

    /*
     *  只log到applog，不上报UsageApi
     */
    public static void logEventSimple(Context context, String key, String value) {
        AppEventLogger.logSimpleEvent(key, value);
    }

}
