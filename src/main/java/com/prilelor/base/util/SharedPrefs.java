/*
 * Typed getters and setters for app settings, all kept in the one SharedPreferences returned by
 * GeneralPreference.getPreferences(). Most accessors fix a group string and a key, then call a
 * generic helper: getBoolean2, getInt3, getLong2 or getString3 to read, and putBoolean2, putInt2,
 * putLong2 or putString2 to write. The helpers ignore the group string, so only the key selects
 * the entry. The read helpers return the caller's default for a null Context, while writes ignore
 * the Context. getObject and putObject keep any object as Gson JSON under a key taken from its
 * Type.
 */
package com.prilelor.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prilelor.livevoice.utils.GeneralPreference;

import java.lang.reflect.Type;

public abstract class SharedPrefs {
    public static boolean debugEnabled;
    /**
     * In-memory copy of the last value passed to setLastOpenTime, held alongside the stored one.
     */
    private static long lastOpenTime;

    public static boolean getBackFromMoney(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_jpush_switch", "key_back_from_money", paramBoolean);
    }

    /**
     * Returns paramBoolean for a null Context, otherwise the stored value, or paramBoolean when
     * the key is absent. paramString1 plays no part in the lookup, so two groups using the same
     * key read and write one shared value.
     */
    public static boolean getBoolean2(Context paramContext, String paramString1, String paramString2, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return GeneralPreference.getPreferences().getBoolean(paramString2, paramBoolean);
    }

    public static boolean getCanFeedback(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_load_time", "key_can_feedback", paramBoolean);
    }

    public static long getCheckInvitedTime(Context paramContext, long paramLong) {
        // Returns paramLong for a null Context before delegating; getLong2 makes the same check.
        if (paramContext == null)
            return paramLong;
        return getLong2(paramContext, "sp_cache_post_list", "key_check_invited_time", paramLong);
    }

    public static boolean getClickFailedStatus(Context paramContext, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return getBoolean2(paramContext, "sp_cache_post_list", "key_click_failed_status", paramBoolean);
    }

    public static boolean getDialogPopupReward(Context paramContext, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return getBoolean2(paramContext, "sp_common", "key_dialog_popup_reward", paramBoolean);
    }

    public static int getEnterAppNum(Context paramContext, int paramInt) {
        return getInt3(paramContext, "sp_rate_us", "key_enter_app_num", paramInt);
    }

    public static String getFcmTokenId(Context paramContext, String paramString) {
        return getString3(paramContext, "sp_jpush_switch", "key_fcm_token_id", paramString);
    }

    public static int getFollowNewPostCount(Context paramContext, int paramInt) {
        return getInt3(paramContext, "sp_rate_us", "key_follow_new_post_count", paramInt);
    }

    public static boolean getGoogleInstallFlag(Context paramContext, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return getBoolean2(paramContext, "sp_common", "key_google_install_flag", paramBoolean);
    }

    public static boolean getGoogleInstallNature(Context paramContext, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return getBoolean2(paramContext, "sp_common", "key_google_install_nature", paramBoolean);
    }

    public static boolean getGoogleInstallNeedReport(Context paramContext, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return getBoolean2(paramContext, "sp_common", "key_google_install_need_report", paramBoolean);
    }

    public static String getGoogleInstallReferrer(Context paramContext, String paramString) {
        if (paramContext == null)
            return paramString;
        return getString3(paramContext, "sp_common", "key_google_install_referrer", paramString);
    }

    public static boolean getLoginSuccessOnce(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_load_time", "key_login_success_once", paramBoolean);
    }

    public static String getLocationLat(Context paramContext, String paramString) {
        return getString3(paramContext, "sp_select_language", "key_location_lat", paramString);
    }

    public static String getLocationLng(Context paramContext, String paramString) {
        return getString3(paramContext, "sp_select_language", "key_location_lng", paramString);
    }

    public static String getModifyName(Context paramContext, String paramString) {
        return getString3(paramContext, "sp_common", "key_modify_name", paramString);
    }

    public static boolean isInAppFeedback(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_load_time", "key_in_app_feedback", paramBoolean);
    }

    public static boolean getNewUser(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_cache_post_list", "key_new_user", paramBoolean);
    }

    /**
     * Int counterpart of getBoolean2. If the key holds a value of another type, SharedPreferences
     * throws ClassCastException, so each key must keep one type across all of its getters and
     * setters.
     */
    public static int getInt3(Context paramContext, String paramString1, String paramString2, int paramInt) {
        if (paramContext == null)
            return paramInt;
        return GeneralPreference.getPreferences().getInt(paramString2, paramInt);
    }

    /**
     * Looks up the JSON under the key typeName(paramType) and parses it with a new Gson;
     * paramString is ignored. A null Context, a missing or empty entry, and a parse error all give
     * null. Because the key depends only on the type, every object stored with the same Type
     * shares one slot, and a later putObject overwrites it.
     */
    public static Object getObject(Context paramContext, Type paramType, String paramString) {
        String str = getString3(paramContext, paramString, typeName(paramType), null);
        // TextUtils.isEmpty covers both an absent key, where getString3 returns the null default,
        // and an empty stored string.
        if (TextUtils.isEmpty(str))
            return null;
        try {
            return (new Gson()).fromJson(str, paramType);
        } catch (Exception exception) {
            Log.d("GetDebug", exception.getMessage());
            return null;
        }
    }

    /**
     * Reads key_preffer_percent_numb directly, without the null-Context check the helpers make. A
     * null Context still gets the stored value, and the key spelling must match
     * setPreferPercentNumb exactly.
     */
    public static int getPreferPercentNumb(Context paramContext, int paramInt) {
        return GeneralPreference.getPreferences().getInt("key_preffer_percent_numb", paramInt);
    }

    /**
     * Long counterpart of getInt3. Timestamp settings such as key_check_invited_time return the
     * caller's default until their setter has written the key.
     */
    public static long getLong2(Context paramContext, String paramString1, String paramString2, long paramLong) {
        if (paramContext == null)
            return paramLong;
        return GeneralPreference.getPreferences().getLong(paramString2, paramLong);
    }

    public static String getResolutions(Context paramContext, String paramString) {
        return getString3(paramContext, "common", "resolutions", paramString);
    }

    public static String getSelectAppLanguage(Context paramContext, String paramString) {
        if (paramContext == null)
            return paramString;
        return getString3(paramContext, "sp_select_language", "key_select_app_language", paramString);
    }

    public static String getSelectLanguage(Context paramContext, String paramString) {
        if (paramContext == null)
            return paramString;
        return getString3(paramContext, "sp_select_language", "key_select_language", paramString);
    }

    public static String getSettingsMessageConfig(Context paramContext, String paramString) {
        return getString3(paramContext, "sp_rate_us", "key_settings_message_config", paramString);
    }

    public static int getShareNum(Context paramContext, int paramInt) {
        if (paramContext == null)
            return paramInt;
        return getInt3(paramContext, "sp_rate_us", "key_share_num", paramInt);
    }

    public static int getShareUserNeedReport(Context paramContext, int paramInt) {
        return getInt3(paramContext, "sp_common", "key_share_user_need_report", paramInt);
    }

    public static boolean getShowGuideSearch(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_cache_post_list", "key_show_guide_search", paramBoolean);
    }

    public static boolean getShowGuideVertical(Context paramContext, boolean paramBoolean) {
        if (paramContext == null)
            return paramBoolean;
        return getBoolean2(paramContext, "sp_common", "key_show_guide_vertical", paramBoolean);
    }

    /**
     * String counterpart of getInt3. Since putString2 with a null value removes the key, a later
     * read returns paramString3 rather than null.
     */
    public static String getString3(Context paramContext, String paramString1, String paramString2, String paramString3) {
        if (paramContext == null)
            return paramString3;
        return GeneralPreference.getPreferences().getString(paramString2, paramString3);
    }

    public static int getUpvotesNum(Context paramContext, int paramInt) {
        return getInt3(paramContext, "sp_rate_us", "key_upvotes_num", paramInt);
    }

    public static int getWatchVideos(Context paramContext, int paramInt) {
        return getInt3(paramContext, "sp_cache_post_list", "key_watch_videos", paramInt);
    }

    public static boolean getProhibitCommentSwitch(Context paramContext, boolean paramBoolean) {
        return getBoolean2(paramContext, "sp_jpush_switch", "key_prohibit_comment_switch", paramBoolean);
    }

    /**
     * Writes synchronously with commit() and discards its success flag. paramContext and
     * paramString1 are unused, so a null Context still writes.
     */
    public static void putBoolean2(Context paramContext, String paramString1, String paramString2, boolean paramBoolean) {
        GeneralPreference.getPreferences().edit().putBoolean(paramString2, paramBoolean).commit();
    }

    /**
     * Same commit-based write for int values; reading the key back needs getInt3, not another
     * type's getter.
     */
    public static void putInt2(Context paramContext, String paramString1, String paramString2, int paramInt) {
        GeneralPreference.getPreferences().edit().putInt(paramString2, paramInt).commit();
    }

    /**
     * Long variant of putBoolean2, used by timestamp setters such as setLastOpenTime and
     * setCheckInvitedTime.
     */
    public static void putLong2(Context paramContext, String paramString1, String paramString2, long paramLong) {
        GeneralPreference.getPreferences().edit().putLong(paramString2, paramLong).commit();
    }

    /**
     * A null paramString3 removes the key, since SharedPreferences.Editor.putString treats null as
     * remove.
     */
    public static void putString2(Context paramContext, String paramString1, String paramString2, String paramString3) {
        GeneralPreference.getPreferences().edit().putString(paramString2, paramString3).commit();
    }

    /**
     * Serializes with a new Gson and stores the text through putString2 under typeName(paramType).
     * The class-level lock orders concurrent putObject calls but not other writes or getObject.
     * For example, putObject(ctx, "hi", String.class, g) stores the JSON text "hi", quotes
     * included, under the key "class java.lang.String".
     */
    public static synchronized void putObject(Context paramContext, Object paramObject, Type paramType, String paramString) {
        putString2(paramContext, paramString, typeName(paramType), (new Gson()).toJson(paramObject));
    }

    public static void setBackFromMoney(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_jpush_switch", "key_back_from_money", paramBoolean);
    }

    public static void setCanFeedback(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_load_time", "key_can_feedback", paramBoolean);
    }

    public static void setCheckInvitedTime(Context paramContext, long paramLong) {
        putLong2(paramContext, "sp_cache_post_list", "key_check_invited_time", paramLong);
    }

    public static void setClickFailedStatus(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_cache_post_list", "key_click_failed_status", paramBoolean);
    }

    public static void setDialogPopupReward(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_common", "key_dialog_popup_reward", paramBoolean);
    }

    public static void setEnterAppNum(Context paramContext, int paramInt) {
        putInt2(paramContext, "sp_rate_us", "key_enter_app_num", paramInt);
    }

    public static void setFcmTokenId(Context paramContext, String paramString) {
        putString2(paramContext, "sp_jpush_switch", "key_fcm_token_id", paramString);
    }

    public static void setFollowNewPostCount(Context paramContext, int paramInt) {
        putInt2(paramContext, "sp_rate_us", "key_follow_new_post_count", paramInt);
    }

    public static void setGoogleInstallFlag(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_common", "key_google_install_flag", paramBoolean);
    }

    public static void setGoogleInstallNature(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_common", "key_google_install_nature", paramBoolean);
    }

    public static void setGoogleInstallNeedReport(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_common", "key_google_install_need_report", paramBoolean);
    }

    public static void setGoogleInstallReferrer(Context paramContext, String paramString) {
        putString2(paramContext, "sp_common", "key_google_install_referrer", paramString);
    }

    public static void setHiShowMoney(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_rate_us", "key_hi_show_money", paramBoolean);
    }

    public static void setLastOpenTime(Context paramContext, long paramLong) {
        // The field is set before the write, so it holds the new value even when commit reports
        // failure.
        lastOpenTime = paramLong;
        putLong2(paramContext, "common", "last_open_time", paramLong);
    }

    public static void setLoginSuccessOnce(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_load_time", "key_login_success_once", paramBoolean);
    }

    public static void setMatchContactsTime(Context paramContext, long paramLong) {
        // Direct commit-based write, like putLong2 but without a group string.
        GeneralPreference.getPreferences().edit().putLong("key_match_contacts_time", paramLong).commit();
    }

    public static void setNewUser(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_cache_post_list", "key_new_user", paramBoolean);
    }

    public static void setPreferPercentNumb(Context paramContext, int paramInt) {
        // Direct write that getPreferPercentNumb reads back through the same key.
        GeneralPreference.getPreferences().edit().putInt("key_preffer_percent_numb", paramInt).commit();
    }

    public static void setRewardEntrance(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_load_time", "key_reward_entrance", paramBoolean);
    }

    public static void setSelectAppLanguage(Context paramContext, String paramString) {
        putString2(paramContext, "sp_select_language", "key_select_app_language", paramString);
    }

    public static void setSelectLanguage(Context paramContext, String paramString) {
        putString2(paramContext, "sp_select_language", "key_select_language", paramString);
    }

    public static void setSettingsMessageConfig(Context paramContext, String paramString) {
        putString2(paramContext, "sp_rate_us", "key_settings_message_config", paramString);
    }

    public static void setShareNum(Context paramContext, int paramInt) {
        putInt2(paramContext, "sp_rate_us", "key_share_num", paramInt);
    }

    public static void setShareUserNeedReport(Context paramContext, int paramInt) {
        putInt2(paramContext, "sp_common", "key_share_user_need_report", paramInt);
    }

    public static void setShowGuideVertical(Context paramContext, boolean paramBoolean) {
        putBoolean2(paramContext, "sp_common", "key_show_guide_vertical", paramBoolean);
    }

    public static void setUpvotesNum(Context paramContext, int paramInt) {
        putInt2(paramContext, "sp_rate_us", "key_upvotes_num", paramInt);
    }

    public static void setUserDeviceId(Context paramContext, String paramString) {
        putString2(paramContext, "common", "user_device_id", paramString);
    }

    public static void setWatchVideos(Context paramContext, int paramInt) {
        putInt2(paramContext, "sp_cache_post_list", "key_watch_videos", paramInt);
    }

    /**
     * Type.toString becomes the storage key. A Class gives "class " followed by its full name, as
     * in "class java.lang.String", so renaming or moving a class orphans its stored JSON.
     */
    public static String typeName(Type paramType) {
        return paramType.toString();
    }
}
