/*
 * Plain mutable holder of the preload download headers, with one getter and setter per value;
 * nothing is checked or defaulted, so an unset value reads as null.
 */
package com.prilelor.apisdk.beans.preload;

/** The headers every preload download carries: app version and name, device, token and package. */
public class HeaderParams {
    /**
     * Kept as text; nothing here parses it into a number.
     */
    private String appVersion;
    private String appVersionName;
    private String deviceId;
    private String token;
    private String packageName;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
