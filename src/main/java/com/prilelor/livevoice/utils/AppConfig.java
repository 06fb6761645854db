/*
 * Holds process-wide settings as mutable static fields and resolves the service base URLs through
 * GeneralPreference, each call passing a built-in default host. resetConfig returns most fields to
 * their starting values and then clears the RTM manager's connection, so it belongs at the end of
 * a session. Two clock helpers convert microsecond timestamps using serverTimeOffset. resetConfig
 * sets streamVersion to "" rather than its starting "0", and leaves regionCode, isDebug and
 * AGORA_APP_ID unchanged.
 */
package com.prilelor.livevoice.utils;

import com.prilelor.livevoice.model.rtm.RtmManager;

abstract public class AppConfig {
    public static String appVersion = "";
    public static String apiBaseUrl = "";
    public static String roomCode = "";
    public static String reportBaseUrl = "";
    /**
     * Microsecond offset that toElapsedSeconds subtracts before converting to seconds.
     */
    public static long serverTimeOffset = 0;
    public static String liveBaseUrl = "";
    public static long startTime = 0;
    public static String ossRegion = "";
    public static String ossBucket = "";
    public static int retryCount = 0;
    public static int maxRetries = 0;

    public static String rtmAppKey = "";
    public static String regionCode = "";
    public static String ossEndpoint = "";
    public static String streamVersion = "0";
    public static String deviceModel = "";

    public static int status = -1;
    public static int connectTimeout = 0;
    /**
     * Idle timeout and heartbeat interval in milliseconds (90 s and 30 s); resetConfig restores
     * these same values rather than zeroing them.
     */
    public static long idleTimeoutMs = 90000;
    public static long heartbeatIntervalMs = 30000;

    public static boolean isDebug;

    /** The voice engine's app id (the engine here is a local stand-in). */
    public static String AGORA_APP_ID = "";

    // The RTM connection that RtmInfoApiImpl reads from the server.
    public static String serverId = "";
    public static String token = "";
    public static String account = "";
    public static String serverPrefix = "";
    public static String rtmSessionId = "";
    public static String rmd = "";
    public static String host = "";
    public static String hostIp = "";
    public static int port = 0;
    public static String syncServerId = "";
    public static String gbc = "";

    /** The API base URL, for callbacks the server calls back on. */
    public static String getBaseUrl() {
        return getApiBaseUrl();
    }

    static public String getDefaultBaseUrl() {
        return AppConfig.getReportBaseUrl();
    }

    /**
     * The getUserLevel result is discarded; the URL is whatever getFunHost returns for the given
     * default host.
     */
    public static String getApiBaseUrl() {

        GeneralPreference.getUserLevel(1);
        return GeneralPreference.getFunHost("https://api.service.example/");

    }

    public static String getReportBaseUrl() {
        return GeneralPreference.getReportHost("https://report.service.example/");
    }

    public static String getLiveBaseUrl() {

        GeneralPreference.getUserLevel(1);
        return GeneralPreference.getLiveHost("https://live.service.example/");
    }

    /**
     * t0 and t1 are used as given, while t2 and t3 are multiplied by 1,000,000, so those two must
     * be in a unit a million times coarser. Example: t0=5,000,000, t1=1,000,000, t2=10, t3=11
     * gives (4,000,000 - 1,000,000) / 2 = 1,500,000. Integer division truncates an odd total.
     */
    public static long computeClockOffset(long t0, long t1, long t2, long t3) {
        return ((t0 - t1) - (t3 * 1000000 - t2 * 1000000)) / 2;
    }

    /**
     * Example: 7,500,000 µs with an offset of 1,500,000 gives 6 seconds; the division truncates
     * toward zero.
     */
    public static long toElapsedSeconds(long microseconds) {
        return (microseconds - serverTimeOffset) / 1000000;
    }

    public static void resetConfig() {

        appVersion = "";
        apiBaseUrl = "";
        roomCode = "";
        reportBaseUrl = "";
        serverTimeOffset = 0;
        liveBaseUrl = "";
        startTime = 0;
        ossRegion = "";
        ossBucket = "";
        retryCount = 0;
        maxRetries = 0;
        rtmAppKey = "";
        ossEndpoint = "";
        streamVersion = "";
        deviceModel = "";
        status = -1;
        connectTimeout = 0;
        idleTimeoutMs = 90000;
        heartbeatIntervalMs = 30000;
        serverId = "";
        token = "";
        account = "";
        serverPrefix = "";
        rtmSessionId = "";
        rmd = "";
        host = "";
        hostIp = "";
        port = 0;
        syncServerId = "";
        gbc = "";

        // Runs after the fields are cleared, so the RTM connection is dropped only once the stored
        // server details are already gone.
        RtmManager.get().setFunRtmToNull();
    }
    /** The API host that uploads go to. */
    public static String getFunHost() {
        return getApiBaseUrl();
    }
}
