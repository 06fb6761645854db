/*
 * Keeps the app's settings in one process-wide MMKV store behind static methods. The settings
 * cover user identity, hosts, country, pop-up flags, volumes, A/B bits and Gson-serialized
 * objects. Every read and write goes through getPreferences, which sets up MMKV with the
 * application instance on first use, so callers need no setup step. Many getters keep the stored
 * value in a static field after the first read, and the matching setter updates both the field and
 * the store. A raw put under the same key does not refresh that field. Objects are saved as JSON
 * under the string form of their Gson Type, so each distinct Type owns one key.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import codec.StringCipher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.Song;
import com.prilelor.livevoice.model.rtm.TraceHosts;
import com.prilelor.livevoice.model.theme.MainPageSchema;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Abstract with only static members, so it is never instantiated and all state is shared by the
 * whole process.
 */
public abstract class GeneralPreference {
    /** The "explore" A/B group: true for group B (set from the active-switch response). */
    public static boolean sLiveGroupB = false;
    /**
     * Cached sign; null means the store has not been read yet. A stored empty string is cached as
     * "" and is not reread.
     */
    private static String imUserSign;
    /**
     * cachedCountryProperty mirrors the per-funid current-country key. countryProperty mirrors the
     * object stored under the CountryProperty type key. The two are read and written
     * independently.
     */
    private static CountryProperty cachedCountryProperty,countryProperty;

    private static List songs;

    private static List traceHostList;

    private static List stringList;

    /**
     * Boxed so that null can mean "not loaded yet", as opposed to a stored 0.
     */
    private static Integer lastOutIndex;

    private static Integer lastOutMeIndex;

    /**
     * These three values live only in memory and are never written to the store, so a new process
     * starts again from "" and 0.
     */
    private static String cachedAppString = "";

    private static String cachedSecondString = "";

    private static long storedTime = 0L;

    private static MainPageSchema mainPageSchema;

    private static Boolean usingDefaultHost;

    /**
     * For these boxed flags and times, null marks a value not yet read from the store.
     */
    private static Boolean popRechargeDialog;
    private static Boolean popLiveRoomIndicatorDialog;
    private static Boolean popBuyHeaderIconIndicator;
    private static Boolean popWheelIndicatorDialog;
    private static Boolean popRewardPointIndicatorDialog;
    private static Boolean needPopMyRoomIndicator;
    private static Long popDailyBuyRechargeTime;
    private static Long popFirstRechargeTime;
    private static Long lastPopSignInTime;
    private static Long lastPopSendGiftPanelTime;

    private static String liveHost;

    /**
     * -1 is the "not loaded" sentinel that getMusicVolume tests for with a negative check.
     */
    private static int musicVolume = -1;
    private static String reportHost;

    private static String funHost;

    private static boolean enabledFlag;

    private static Integer userLevel;
    /**
     * Volatile so the double-checked lock in initMmkv publishes the fully built instance to other
     * threads.
     */
    private static volatile MMKV mmkvStore;

    public static String getImUserSign() {
        if (imUserSign == null) {
            imUserSign = getStringOrEmpty("key_im_user_sign");
        }
        return imUserSign;
    }

    public static boolean isEnabled() {
        return enabledFlag;
    }

    public static boolean canModifyHostNew() {
        return getBoolean3("key_can_modify_host_new", false);
    }

    public static String getCountryCode2() {
        // Both calls go through getCountryProperty. When nothing is stored, the first call saves
        // an empty property, so the result is "" rather than a null dereference.
        if (getCountryProperty() != null) {
            return getCountryProperty().getCountryCode();
        }
        return "";
    }

    public static int getCinemaVoice() {
        return getIntPref("key_cinema_voice", 50);
    }


    /**
     * Fallback that getCurrentCountryProperty returns when nothing is stored. It is neither cached
     * nor saved, so each call builds a fresh object.
     */
    public static CountryProperty createDefaultCountryProperty() {
        CountryProperty cp = new CountryProperty();
        cp.setCountryCode("");
        cp.setCountryName("India");
        return cp;
    }

    public static String getToken() {
        return getStringOrEmpty("token");

    }


    /**
     * Joins the given id, the last dash-separated segment of the device id, the funid and the
     * whole minutes since the epoch. For example, "abc" with device id "x-y-z", funid 42 and time
     * 1700000000000 ms gives "abc-z-42-28333333". Any exception yields "".
     */
    public static String buildUuid(String deviceId) {
        String uuid = "";
        try {
            String pip = null;
            DeviceId id = new DeviceId(LiveVoiceApplication.getInstance());
            String deviceId1 = id.getDeviceIdString();
            if (!TextUtils.isEmpty(deviceId1)) {
                CommonUtils.logDebug("MeDebug","DeviceId : " + deviceId1);
                // A string made only of dashes splits to an empty array, hence the length check. A
                // string with no dash yields a single element, so the whole string becomes the
                // segment.
                String[] split = deviceId1.split("-");
                if (split != null && split.length > 0) {
                    pip = split[split.length - 1];
                } else {
                    pip = "";
                }
            } else {
                pip = "";
            }


            // Milliseconds divided by 1000 and then by 60 gives whole minutes, so the result
            // changes once a minute.
            deviceId = deviceId + '-' +pip + '-' + getFunId() + '-' + System.currentTimeMillis() / 1000L/60L;

            CommonUtils.logDebug("MeDebug","uuid : " + deviceId + "   after : " + System.currentTimeMillis() / 1000L/60L);

            uuid = deviceId;
        } catch (Exception e) {
        }
        return uuid;
    }

    public static String getFunId() {
        // The funid is stored as a long, so before one is saved this returns "0".
        return String.valueOf(getLongPref("funid", 0L));
    }

    public static String getStringOrEmpty(final String name) {

        return getString4(name, "");
    }

    public static String getUserHeadUrl() {
        return getString4("user_head_url", "");
    }

    public static boolean isLogined() {
        return getBoolean3("logined", false);
    }


    public static int getIntPref(final String name, final int defaultvalue) {

        return getPreferences().getInt(name, defaultvalue);
    }

    /**
     * The store key is the Type's toString. Renaming or moving a stored class changes its key, and
     * data saved under the old name is no longer found.
     */
    public static String getTypeKey(final Type typeKey) {
        return typeKey.toString();
    }

    public static int getLastOutIndex() {
        if (lastOutIndex == null) {
            // The default depends on sLiveGroupB at the moment of the first read. Once cached,
            // later changes to the group flag do not change the result.
            lastOutIndex = getIntPref("key_get_last_out_index", sLiveGroupB ? 2 : 1);
        }
        return lastOutIndex;
    }

    public static long getLastPopSignInTime() {
        if (lastPopSignInTime == null) {
            lastPopSignInTime = getLongPref("key_last_pop_sign_in_time", 0L);
        }
        return lastPopSignInTime;
    }

    public static int getLastOutMeIndex() {
        if (lastOutMeIndex == null) {
            lastOutMeIndex = getIntPref("key_get_last_out_me_index", 0);
        }
        return lastOutMeIndex;
    }

    public static String getLiveHost(String defHost) {
        if (liveHost == null) {
            // The first call fixes the cached value. If the stored value is empty, the defHost of
            // that first call is cached and returned to later callers, whatever default they pass.
            liveHost = getString4("key_live_host", defHost);
        }
        if (TextUtils.isEmpty(liveHost)) liveHost = defHost;
        return liveHost;
    }

    public static String getCachedAppString() {
        return cachedAppString;
    }

    public static MMKV getPreferences(){
        // Runs on every access. After the first call it only checks two conditions, without
        // locking.
        initMmkv(LiveVoiceApplication.getInstance());
        return mmkvStore;
    }

    public static long getLongPref(final String name, final long defaultvalue) {

        return getPreferences().getLong(name, defaultvalue);
    }


    public static MainPageSchema getMainPageSchema() {
        if (mainPageSchema == null) {
            // A missing or unparsable schema returns null. Null is not cached, so each call
            // retries the store.
            mainPageSchema = (MainPageSchema) loadObject(new TypeToken<MainPageSchema>() {
            }.getType());
        }
        return mainPageSchema;
    }

    public static int getMainPageTabIndex(int _default) {
        return getIntPref("key_main_page_tab_index", _default);
    }

    public static int getMusicVolume() {

        // A negative value means not loaded. A stored negative volume would therefore be reread on
        // every call.
        if (musicVolume < 0) {
            musicVolume = getIntPref("key_music_volume", 50);
        }
        return musicVolume;
    }


    public static List getSongs() {
        if (songs == null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Song
            // objects and the key names List<Song>.
            songs = (List<Song>) loadObject(new TypeToken<List<Song>>() {
            }.getType());
        }

        if (songs == null) {
            // The empty list is only kept in memory. It reaches the store when addSong with sync,
            // or removeSong, saves it.
            songs = new ArrayList();
        }

        return songs;
    }

    public static boolean isNeedPopMyRoomIndicator() {
        if (needPopMyRoomIndicator == null) {
            needPopMyRoomIndicator = getBoolean3("key_need_pop_my_room_indicator", true);
        }
        return needPopMyRoomIndicator;
    }

    public static String getFcmTokenId(String _default) {
        return getString4("key_fcm_token_id", _default);
    }


    public static Object loadObject(final Type typeKey) {

        // The null default makes a missing key come back as null, which isEmpty treats like an
        // empty string.
        String json = getString4(getTypeKey(typeKey), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // Malformed JSON or a class mismatch throws inside Gson. The exception is swallowed
            // and the method returns null, as for a missing key.
            return new Gson().fromJson(json, typeKey);
        } catch (Exception e) {
        }

        return null;
    }

    public static String getLocationLat(final String defaultString) {

        return getString4("key_location_lat", defaultString);
    }

    public static String getLocationLng(final String defaultString) {

        return getString4("key_location_lng", defaultString);
    }

    public static List getStringList() {
        if (stringList == null) {
            // Same load-once pattern as getSongs, with an empty list as the fallback.
            stringList = (List<String>) loadObject(new TypeToken<List<String>>() {
            }.getType());
        }

        if (stringList == null) {
            stringList = new ArrayList();
        }
        return stringList;
    }

    public static String getCurrentCountryCode() {
        if (getCurrentCountryProperty() != null) {
            return getCurrentCountryProperty().getCountryCode();
        }
        return "";
    }

    public static String getSelectAppLanguage(String defVal) {
        return getString4("key_select_app_language", defVal);
    }

    public static String getSelectLanguage(String defaultLanguage) {
        return getString4("key_select_language", defaultLanguage);
    }

    public static String getCachedSecondString() {
        return cachedSecondString;
    }

    public static String getRechargeFrom() {
        return getString4("key_recharge_from", "");
    }

    public static long getStoredTime() {
        return storedTime;
    }

    public static boolean getFlagPref(final String key, final boolean defaultvalue) {

        return getBoolean3(key, defaultvalue);
    }

    public static String getReportHost(String defHost) {
        if (reportHost == null) {
            reportHost = getString4("key_report_host", defHost);
        }
        if (TextUtils.isEmpty(reportHost)) reportHost = defHost;
        return reportHost;
    }


    public static String getString4(final String name, final String defaultvalue) {

        return getPreferences().getString(name, defaultvalue);
    }

    public static boolean isAbTestEnabled(int bitNumber) {
        // The argument is a mask, not a bit index. With a stored value of 5 (binary 101), mask 4
        // gives true and mask 2 gives false.
        return (getIntPref("key_ab_test_switch", 0) & (bitNumber)) > 0;
    }

    public static String getDeviceId(final Context context) {
        // The default id is built on every call, even when a stored device id exists.
        return getString4("user_device_id", StringCipher.xorRestore(new DeviceId(context).getPrefixedId(), ""));
    }

    public static String getUserId() {
        return getString4("userid", "");
    }

    public static List getTraceHostList() {
        if (traceHostList == null) {
            traceHostList = (List<TraceHosts>) loadObject(new TypeToken<List<TraceHosts>>() {
            }.getType());
        }

        if (traceHostList == null) {
            traceHostList = new ArrayList();
        }

        return traceHostList;
    }

    public static CountryProperty getCountryProperty() {

        if (countryProperty == null) {
            countryProperty = (CountryProperty) loadObject(new TypeToken<CountryProperty>() {
            }.getType());
            // When nothing is stored, an empty property is saved and cached, so later calls return
            // that object instead of null.
            if (countryProperty == null) {
                setCountryProperty(null);
            }
        }
        return countryProperty;
    }

    public static int getUserLevel(int defaultLevel) {
        if (userLevel == null) {
            userLevel = getIntPref("key_user_level", defaultLevel);
        }
        if (userLevel == null) userLevel = defaultLevel;
        return userLevel;
    }

    public static void setTraceHostList(List list) {
        // The list's contents are replaced in place, so a list reference returned earlier by
        // getTraceHostList sees the new entries.
        if (traceHostList == null) {
            traceHostList = new ArrayList();
        }

        traceHostList.clear();
        traceHostList.addAll(list);

        if (traceHostList != null) {
            // Saved through putString3, which uses apply, unlike saveObject, which commits.
            saveObjectSynced(traceHostList, (new TypeToken<List<TraceHosts>>() {
            }).getType());
        }

    }


    /** The signed-in user's current country is kept apart from the chosen one, under this key. */
    private static String currentCountryKey() {
        // Scoped by funid, so each account on the device keeps its own current country. Before a
        // funid is stored, the key ends in "_0".
        return "key_current_country_" + getFunId();
    }

    /**
     * The cached field is not tied to the key. After the funid changes, clearCachedCountryProperty
     * must be called, or the previous account's country keeps being returned.
     */
    public static CountryProperty getCurrentCountryProperty() {
        String key = currentCountryKey();
        if (cachedCountryProperty == null) {
            // Gson returns null for a null JSON string, so a missing key leaves the cache null.
            cachedCountryProperty = new Gson().fromJson(getString4(key, null), CountryProperty.class);
        }
        if (cachedCountryProperty == null) {
            return createDefaultCountryProperty();
        }
        return cachedCountryProperty;
    }

    public static boolean getBoolean3(final String name, final boolean defaultValue) {
        return getPreferences().getBoolean(name, defaultValue);
    }

    public static boolean getBooleanOrFalse(String key) {
        return getBoolean3(key, false);
    }

    public static void initMmkv(final Context context) {
        // Double-checked locking. The outer test avoids the lock once both the root dir and the
        // store exist, and the inner test stops two threads from initializing twice.
        if (MMKV.getRootDir() == null || mmkvStore == null) {
            synchronized (GeneralPreference.class) {
                if (MMKV.getRootDir() == null || mmkvStore == null) {
                    // MMKV.initialize runs only while no root dir exists. defaultMMKV is fetched
                    // again whenever the field is still null.
                    if (MMKV.getRootDir() == null) MMKV.initialize(context);
                    mmkvStore = MMKV.defaultMMKV();
                }
            }
        }
    }

    public static String getRoomEffect(String _default) {
        return getString4("key_room_effect", _default);
    }

    public static boolean isCountryPropertyMissing() {

        String key = currentCountryKey();
        // Reads the store directly instead of the cached field, and does not apply
        // getCurrentCountryProperty's default. Missing here means no value under the current funid
        // key.
        CountryProperty cp = new Gson().fromJson(getString4(key, null), CountryProperty.class);

        boolean missing = cp == null;

        return missing;
    }

    public static boolean isPopBuyHeaderIconIndicator() {
        if (popBuyHeaderIconIndicator == null) {
            popBuyHeaderIconIndicator = getBoolean3("key_pop_buy_header_icon_indicator", true);
        }
        return popBuyHeaderIconIndicator;
    }

    public static boolean isPopLiveRoomIndicatorDialog() {
        if (popLiveRoomIndicatorDialog == null) {
            popLiveRoomIndicatorDialog = getBoolean3("key_pop_live_room_indicator_dialog", true);
        }
        return popLiveRoomIndicatorDialog;
    }

    public static boolean isRtl(final Context context) {
        // A null context counts as left-to-right.
        if (context == null) {
            return false;
        }
        final Configuration cfg = context.getResources().getConfiguration();

        return cfg.getLayoutDirection() == android.util.LayoutDirection.RTL;
    }

    public static synchronized void saveObjectSynced(final Object saveObject, final Type typeKey) {

        putString3(getTypeKey(typeKey), new Gson().toJson(saveObject));
    }

    public static void clearCachedCountryProperty() {
        cachedCountryProperty = null;
    }

    public static boolean isRtlLocale(final Context context) {
        // True if either the context's configuration or the JVM default locale lays text out right
        // to left.
        return isRtl(context) || TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static void putString3(final String name, final String value) {

        // Written with apply, so no success result is returned. Every other put here uses commit.
        getPreferences().edit().putString(name, value).apply();
    }

    public static void putBoolean3(final String name, final boolean value) {

        // commit's boolean result is discarded. Callers that need it use putStringAndCommit, which
        // exists only for strings.
        getPreferences().edit().putBoolean(name, value).commit();
    }

    public static void setUsingDefaultHost(boolean value) {
        usingDefaultHost = value;
        putBoolean3("key_is_using_def_host", value);
    }

    public static void setLastOutIndex(int index) {
        // The cache is set before the store write, so the cached getter returns the new index even
        // if the write fails.
        lastOutIndex = index;
        putInt3("key_get_last_out_index", index);
    }

    public static void setLastOutMeIndex(int index) {
        lastOutMeIndex = index;
        putInt3("key_get_last_out_me_index", index);
    }

    public static void setLiveHost(String value) {
        liveHost = value;
        putStringCommit("key_live_host", value);
    }

    public static void setLastPopSendGiftPanelTime(long value) {
        lastPopSendGiftPanelTime = value;
        putLong3("key_last_pop_send_gift_painel_time", value);
    }

    public static void setPopLiveRoomIndicatorDialog(boolean value) {
        popLiveRoomIndicatorDialog = value;
        putBoolean3("key_pop_live_room_indicator_dialog", value);
    }

    public static void setLastPopSignInTime(long value) {
        lastPopSignInTime = value;
        putLong3("key_last_pop_sign_in_time", value);
    }

    public static void setMainPageSchema(MainPageSchema schema) {
        saveObject(schema, new TypeToken<MainPageSchema>() {
        }.getType());
    }

    public static void setFunHost(String value) {
        funHost = value;
        putStringCommit("key_fun_host", value);
    }

    public static void putIntCommit(final String name, final int value) {

        getPreferences().edit().putInt(name, value).commit();
    }

    public static String getFunHost(String def) {
        if (funHost == null) {
            funHost = getString4("key_fun_host", def);
        }
        if (TextUtils.isEmpty(funHost)) funHost = def;
        return funHost;
    }

    public static void setMainPageTabIndex(int mainPageTabIndex) {
        putInt3("key_main_page_tab_index", mainPageTabIndex);
    }

    public static void setCachedAppString(String cachedAppString) {
        GeneralPreference.cachedAppString = cachedAppString;
    }

    public static void setMusicVolume(int value) {
        musicVolume = value;
        putInt3("key_music_volume", value);
    }

    public static void setNeedPopMyRoomIndicator(boolean value) {
        needPopMyRoomIndicator = value;
        putBoolean3("key_need_pop_my_room_indicator", value);
    }

    public static void setStoredTime(long value) {
        storedTime = value;
    }

    public static void setSelectAppLanguage(String value) {
        putStringCommit("key_select_app_language", value);
    }

    public static void setPopRechargeDialog(boolean value) {
        popRechargeDialog = value;
        putBoolean3("key_pop_recharge_dialog", value);
    }

    public static void setCachedSecondString(String cachedSecondString) {
        GeneralPreference.cachedSecondString = cachedSecondString;
    }

    public static void setBooleanPref(final String key, final boolean value) {
        putBoolean3(key, value);
    }

    public static void setReportHost(String value) {
        reportHost = value;
        putStringCommit("key_report_host", value);
    }

    /** The host that serves the host-forward config (HostApiImpl). */
    public static String getConfigHost(String defHost) {
        String host = getString4("key_config_host", defHost);
        // An empty stored value falls back to defHost. Nothing is cached, so each call reads the
        // store again.
        return TextUtils.isEmpty(host) ? defHost : host;
    }

    public static void setConfigHost(String value) {
        putStringCommit("key_config_host", value);
    }

    /** The address of the backup host list, asked when the host-forward config can't be read. */
    public static String getBackupHostList(String defUrl) {
        String url = getString4("key_backup_host_list", defUrl);
        return TextUtils.isEmpty(url) ? defUrl : url;
    }

    public static void setBackupHostList(String value) {
        putStringCommit("key_backup_host_list", value);
    }

    public static void setAbTestSwitch(int bitNumber, boolean check) {
        updateAbTestSwitch(bitNumber, check, false);
    }

    public static void updateAbTestSwitch(int bitNumber, boolean check, boolean sync) {

        // Read-modify-write of the bit set. For example, stored binary 0011 with mask 0100 set
        // gives 0111, and clearing mask 0001 from 0011 gives 0010.
        int abTestSwitch = getIntPref("key_ab_test_switch", 0);

        if (check) {
            abTestSwitch = abTestSwitch | bitNumber;
        } else {
            abTestSwitch = abTestSwitch & (~bitNumber);
        }

        // sync picks putIntCommit or putInt3. In the code shown, both end in commit.
        if (sync) {
            putIntCommit("key_ab_test_switch", abTestSwitch);
        } else {
            putInt3("key_ab_test_switch", abTestSwitch);
        }
    }


    public static void setCountryProperty(CountryProperty cp) {
        // Null is replaced by an empty code and name, so the stored JSON is always an object,
        // never the literal null.
        if (cp == null) {
            cp = new CountryProperty();
            cp.setCountryCode("");
            cp.setCountryName("");
        }
        countryProperty = cp;
        saveObject(cp, new TypeToken<CountryProperty>() {
        }.getType());
    }

    public static void addStringToList(String value) {
        if (stringList == null) {
            // Loads the stored list first, so the new value is appended to the saved contents
            // rather than to an empty list.
            stringList = getStringList();
        }

        // Duplicates are allowed here. Each add appends and then saves the whole list.
        stringList.add(value);
        saveObject(stringList, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void setUserLevel(int level) {
        if (userLevel == null || (userLevel != null && level > userLevel)) {
            userLevel = level;
        }
        putInt3("key_user_level", level);
    }

    public static void setMideastMode(boolean check) {
        putBoolean3("key_mideast_mode", check);
    }

    public static void setCachedCountryProperty(CountryProperty cp) {
        cachedCountryProperty = cp;
        String key = currentCountryKey();
        // Passing null stores the JSON text "null". Gson reads that back as null, so
        // getCurrentCountryProperty then returns the default.
        putStringCommit(key, new Gson().toJson(cp));
    }

    public static void setImUserSign(String value) {
        imUserSign = value;
        putStringCommit("key_im_user_sign", value);
    }

    public static void setBooleanValue(final String name, final boolean value) {

        putBoolean3(name, value);
    }

    public static void setPopWheelIndicatorDialog(boolean value) {
        popWheelIndicatorDialog = value;
        putBoolean3("key_pop_wheel_indicator_dialog", value);
    }

    public static void setPopRewardPointIndicatorDialog(boolean value) {
        popRewardPointIndicatorDialog = value;
        putBoolean3("key_pop_reward_point_indicator_dialog", value);
    }

    public static void setRechargeFrom(String value) {
        putStringCommit("key_recharge_from", value);
    }


    public static void setPopBuyHeaderIconIndicator(boolean value) {
        popBuyHeaderIconIndicator = value;
        putBoolean3("key_pop_buy_header_icon_indicator", value);
    }


    public static String getNickname() {
        return getString4("nickname", "");
    }

    public static void putLong3(final String name, final long value) {

        getPreferences().edit().putLong(name, value).commit();
    }

    public static synchronized void saveObject(final Object saveObject, final Type typeKey) {

        putStringCommit(getTypeKey(typeKey), new Gson().toJson(saveObject));
    }

    public static void putStringCommit(final String name, final String value) {

        getPreferences().edit().putString(name, value).commit();

    }

    public static Boolean putStringAndCommit(final String name, final String value) {

        // Returns commit's result, true when the write succeeded, for callers that must know.
        return getPreferences().edit().putString(name, value).commit();
    }

    public static void addSong(Song song, boolean sync) {

        if (song != null) {
            if (songs == null) {
                songs = getSongs();
            }
            boolean found = false;
            // Songs are deduplicated by file URL. For example, adding a second song whose URL
            // equals one already in the list leaves the list unchanged.
            for (Object innerSong : songs) {
                if (((Song) innerSong).getFileUrl().equals(song.getFileUrl())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                songs.add(song);
            }
        }

        // With sync false the change stays in memory only, until a later save. With sync true the
        // list is saved even when song was null.
        if (songs != null && sync) {
            saveObject(songs, new TypeToken<List<Song>>() {
            }.getType());
        }
    }


    public static void removeStringFromList(String value) {
        if (stringList == null) {
            stringList = getStringList();
        }

        // List.remove(Object) drops only the first equal element, so a value added twice needs two
        // calls.
        stringList.remove(value);
        saveObject(stringList, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void setLogined(boolean logined) {
        putBoolean3("logined", logined);
    }

    public static void removeSong(Song song) {


        // Acts only on a list that getSongs or addSong has already loaded. Before that, nothing is
        // removed and nothing is saved.
        if (songs != null) {
            // Matching uses Song's equals, not the file-URL test that addSong uses.
            songs.remove(song);
        }

        if (songs != null) {
            saveObject(songs, new TypeToken<List<Song>>() {
            }.getType());
        }
    }

    public static void setPopFirstRechargeTime(long value) {
        popFirstRechargeTime = value;
        putLong3("key_pop_first_recharge_time", value);
    }

    public static void setRoomEffect(String value) {
        putStringCommit("key_room_effect", value);
    }

    public static void setPopDailyBuyRechargeTime(long value) {
        popDailyBuyRechargeTime = value;
        putLong3("key_pop_daily_buy_recharge_time", value);
    }

    public static void putInt3(final String name, final int value) {

        getPreferences().edit().putInt(name, value).commit();
    }

    public static void setCanModifyHost(boolean canModifyHost) {
        putBoolean3("key_can_modify_host", canModifyHost);
    }

    public static void setCanModifyHostNew(boolean canModifyHost) {
        putBoolean3("key_can_modify_host_new", canModifyHost);
    }

    public static void setCinemaVoice(int voice) {
        putInt3("key_cinema_voice", voice);
    }

    // Members that callers use under other names: each reads or writes the stored value above.

    public static String getUid() {
        return getUserId();
    }

    public static String getRtmUserId() {
        return getUserId();
    }

    public static String getAnalyticsId() {
        return getUserId();
    }

    public static String getUserName() {
        return getNickname();
    }

    public static String getUserToken() {
        return getToken();
    }

    public static boolean isLoggedIn() {
        return isLogined();
    }

    public static boolean hasLoginToken() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void setUserSig(String value) {
        setImUserSign(value);
    }

    public static CountryProperty getCountry() {
        return getCountryProperty();
    }

    public static void setCountry(CountryProperty cp) {
        setCountryProperty(cp);
    }

    /** True until a current country has been chosen. */
    public static boolean needDefaultCountry() {
        // True only when neither the in-memory cache nor the store under the current funid key
        // holds a country.
        return cachedCountryProperty == null && isCountryPropertyMissing();
    }

    public static void setDefaultCountry(CountryProperty cp) {
        // Saves under the per-funid key and fills the cache, so needDefaultCountry turns false
        // right after.
        setCachedCountryProperty(cp);
    }

    public static boolean getFlag(int bitNumber) {
        return isAbTestEnabled(bitNumber);
    }

    public static void setFlag(int bitNumber, boolean check) {
        setAbTestSwitch(bitNumber, check);
    }

    public static String getEffectValue(String _default) {
        return getRoomEffect(_default);
    }

    public static String getVoiceRecordConfig() {
        return getFunId();
    }

    public static void setRtlLanguage(boolean rtl) {
        setMideastMode(rtl);
    }

    public static void setShowLuckyWheelTip(boolean value) {
        setPopWheelIndicatorDialog(value);
    }

    public static void setShowRewardPointTip(boolean value) {
        setPopRewardPointIndicatorDialog(value);
    }

    /** The API host: the stored setting, else the given default. setApiIndex picks the host of a list. */
    public static String getApiUrl(String defHost) {
        // Empty stored values fall back to defHost. The stored index written by setApiIndex is not
        // read here.
        String host = getString4("key_api_host", defHost);
        return TextUtils.isEmpty(host) ? defHost : host;
    }

    public static void setApiIndex(int index) {
        putInt3("key_api_index", index);
    }

    public static String getReportUrl(String defHost) {
        return getReportHost(defHost);
    }

    public static String getLastRequestId() {
        return getString4("key_last_request_id", "");
    }

    public static String getClientRequestId() {
        return getLastRequestId();
    }

    public static String getWebPayParam() {
        return getString4("key_web_pay_param", "");
    }

    public static void setLastPaidGiftTime(long time) {
        putLong3("key_last_paid_gift_time", time);
    }

    public static void setNeedModifyName(boolean value) {
        putBoolean3("key_need_modify_name", value);
    }

    public static void setRechargeDialogShown(boolean value) {
        putBoolean3("key_recharge_dialog_shown", value);
    }

    public static void setValidateRequired(boolean value) {
        putBoolean3("key_validate_required", value);
    }
}
