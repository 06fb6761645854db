/*
 * Holds the options passed to AppLog.init. The constructor sets the app id and channel, and the
 * remaining public fields have defaults that callers may change directly or through the chained
 * setters. Most getters return a field unchanged; getEncryptor, getExtraConfig, getStatsEncryptor,
 * getSecretEncryptor and getSecurityInfo always return null. getHttpClient substitutes a default
 * client when none is set. AppLog reads the auto start and send flags during init and keeps the
 * object inside the config manager for later lookups through getConfig.
 */
package applog.core;

import android.accounts.Account;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import network.HttpTransport;

import app.log.core.DefaultHttpClient;
import app.log.core.HeaderProvider;

import crypto.Encryptor;

public class InitConfig {

    /**
     * Stays null unless setUrlConfig is called.
     */
    public UrlConfig urlConfig;

    public String appId;
    public String appName;
    public String channel;
    public int appType;
    public int versionCode;
    public String versionName;
    /**
     * Defaults to 0, and setBatchSize stores any value without a range check.
     */
    public int batchSize = 0;
    public boolean cacheEnabled;
    public String userAgent;
    /**
     * Defaults to true; AppLog copies it into trackingEnabled once, at init.
     */
    public boolean sendEnabled = true;
    public String deviceId;
    public String serialNumber;
    public boolean simSerialEnabled;
    public boolean encryptEnabled;
    public boolean proxyEnabled = false;
    public HttpTransport httpClient;
    /**
     * Each instance creates its own default client, which getHttpClient returns whenever
     * httpClient is null.
     */
    public HttpTransport defaultHttpClient = new DefaultHttpClient();
    public Map customHeader;
    public boolean eventFilterEnabled = true;
    public String secondaryHost;
    public boolean abTestEnabled;
    public boolean debugEnabled;
    public boolean memoryCacheEnabled = false;
    public boolean offlineEnabled = true;
    public boolean backgroundSend = false;
    /**
     * Decides whether AppLog.init registers activity lifecycle callbacks.
     */
    public boolean autoStartEnabled = true;
    public boolean wifiOnly = true;
    public String databaseName = "bd_tea_agent.db";
    public String statsTableName = "applog_stats";
    public boolean anonymousMode;
    public boolean crashReportEnabled = true;
    public boolean eventLogEnabled = true;

    public Map getCustomHeader() {
        return customHeader;
    }

    public boolean isAutoStartEnabled() {
        return autoStartEnabled;
    }

    public boolean isSendEnabled() {
        return this.sendEnabled;
    }

    public String host;
    public String processName;
    public String language;
    public Account account;
    public boolean fastMode = false;
    public boolean localDebug = true;
    public int sdkVersionCode;
    public boolean cloudSyncEnabled = true;
    public String sdkVersion;
    /**
     * Null by default; no setter in this class assigns it.
     */
    public String encryptKey = null;

    public UrlConfig getUrlConfig() {
        return this.urlConfig;
    }

    public boolean isAbTestEnabled() {
        return this.abTestEnabled;
    }

    public boolean isProxyEnabled() {
        return this.proxyEnabled;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getHost() {
        return this.host;
    }

    public String getSecondaryHost() {
        return this.secondaryHost;
    }

    public int getAppType() {
        return this.appType;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean isEncryptEnabled() {
        return this.encryptEnabled;
    }

    public ConfigOption getEncryptor() {
        return null;
    }

    public ExtraConfig getExtraConfig() {
        return null;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public boolean isSimSerialEnabled() {
        return this.simSerialEnabled;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getLanguage() {
        return this.language;
    }

    /**
     * A caller-supplied client takes precedence over the default one; the result is never null
     * unless defaultHttpClient was itself set to null.
     */
    public HttpTransport getHttpClient() {
        return httpClient == null ? defaultHttpClient
                : httpClient;
    }

    /**
     * see {@link Account}
     */
    public Account getAccount() {
        return this.account;
    }

    public boolean isEventFilterEnabled() {
        return this.eventFilterEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return this.memoryCacheEnabled;
    }

    public boolean isOfflineEnabled() {
        return this.offlineEnabled;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    public boolean isBackgroundSend() {
        return this.backgroundSend;
    }

    public int getSdkVersionCode() {
        return this.sdkVersionCode;
    }

    public boolean isCloudSyncEnabled() {
        return this.cloudSyncEnabled;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public HeaderProvider getStatsEncryptor() {
        return null;
    }

    public String getStatsTableName() {
        return this.statsTableName;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public Encryptor getSecretEncryptor() {
        return null;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isAnonymousMode() {
        return this.anonymousMode;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public SecurityInfo getSecurityInfo() {
        return null;
    }

    /**
     * An empty channel is only logged as an error and is still stored. The app id is stored
     * without any check.
     */
    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
        if (TextUtils.isEmpty(channel)) {
            Log.e("InitConfig", "channel is empty, please check!!!");
        }
    }

    /**
     * Each setter returns this so that calls can be chained on a new instance.
     */
    public InitConfig setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
        return this;
    }

    public InitConfig setLocalDebug(boolean localDebug) {
        this.localDebug = localDebug;
        return this;
    }

    public InitConfig setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
        return this;
    }

    public InitConfig setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    /**
     * An empty interface that serves as the return type of getEncryptor.
     */
    public interface ConfigOption {
    }
}
