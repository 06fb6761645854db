/*
 * Builds the set of endpoint URLs by appending fixed service paths to a base URL. The Builder
 * collects the values, and UrlConfig copies them into final fields. create fills every field
 * except the monitor and extra URLs, which stay null. The app log URLs form an array that starts
 * with the base URL and continues with one entry per extra host.
 */
package applog.core;

import app.log.core.StringUtil;

public class UrlConfig {
    public final String deviceRegisterUrl;
    public final String alertCheckUrl;
    public final String[] appLogUrls;
    public final String[] monitorUrls;
    public final String logSettingsUrl;
    public final String abTestConfigUrl;
    public final String profileUrl;
    public final String extraUrl;
    public final String alinkDataUrl;
    public final String attributionDataUrl;

    /**
     * Assigns the array references directly, so later changes to the builder's arrays also show up
     * in this config.
     */
    public UrlConfig(Builder builder) {
        this.deviceRegisterUrl = builder.deviceRegisterUrl;
        this.alertCheckUrl = builder.alertCheckUrl;
        this.appLogUrls = builder.appLogUrls;
        this.monitorUrls = builder.monitorUrls;
        this.logSettingsUrl = builder.logSettingsUrl;
        this.abTestConfigUrl = builder.abTestConfigUrl;
        this.profileUrl = builder.profileUrl;
        this.extraUrl = builder.extraUrl;
        this.alinkDataUrl = builder.alinkDataUrl;
        this.attributionDataUrl = builder.attributionDataUrl;
    }

    public static UrlConfig create(String baseUrl, String[] hosts) {
        Builder builder = new Builder();
        // Base URLs are concatenated as given, so a trailing slash on baseUrl would produce a
        // double slash before the service path.
        String apiDeviceRegisterUrl = baseUrl + "/service/2/device_register/";
        builder.deviceRegisterUrl = apiDeviceRegisterUrl;
        String apiAlertCheckUrl = baseUrl + "/service/2/app_alert_check/";
        builder.alertCheckUrl = apiAlertCheckUrl;
        // The attribution and alink paths end without a slash, unlike the other service paths.
        String apiAttributionDataUrl = baseUrl + "/service/2/attribution_data";
        builder.attributionDataUrl = apiAttributionDataUrl;
        String apiAlinkDataUrl = baseUrl + "/service/2/alink_data";
        builder.alinkDataUrl = apiAlinkDataUrl;
        // With a null or empty hosts array, the base URL's app log endpoint is the only entry.
        if (hosts == null || hosts.length == 0) {
            builder.appLogUrls = new String[]{baseUrl + "/service/2/app_log/"};
        } else {
            // The base URL comes first, followed by one app log URL per extra host
            String[] appLogApiUrl = new String[hosts.length + 1];
            appLogApiUrl[0] = baseUrl + "/service/2/app_log/";
            // Slot i takes hosts[i - 1]; for example, with base X and hosts [Y], the result is
            // [X/service/2/app_log/, Y/service/2/app_log/].
            for (int i = 1; i < appLogApiUrl.length; i += 1) {
                String url = StringUtil.concat(new StringBuilder(), hosts[i - 1], "/service/2/app_log/");
                appLogApiUrl[i] = url;
            }
            builder.appLogUrls = appLogApiUrl;
        }
        String apiLogSettingUrl = baseUrl + "/service/2/log_settings/";
        builder.logSettingsUrl = apiLogSettingUrl;
        String apiAbTestConfigUrl = baseUrl + "/service/2/abtest_config/";
        builder.abTestConfigUrl = apiAbTestConfigUrl;
        String apiProfileUrl = baseUrl + "/service/2/profile/";
        builder.profileUrl = apiProfileUrl;
        return builder.build();
    }

    public String getLogSettingsUrl() {
        return this.logSettingsUrl;
    }

    public String getAbTestConfigUrl() {
        return this.abTestConfigUrl;
    }

    public String getAlertCheckUrl() {
        return this.alertCheckUrl;
    }

    public String getAttributionDataUrl() {
        return this.attributionDataUrl;
    }

    public String[] getMonitorUrls() {
        return this.monitorUrls;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public String getDeviceRegisterUrl() {
        return this.deviceRegisterUrl;
    }

    public String[] getAppLogUrls() {
        return this.appLogUrls;
    }

    /**
     * Has public fields with no validation; any field left unset is null in the built config.
     */
    public static class Builder {
        public String abTestConfigUrl;
        public String alertCheckUrl;
        public String alinkDataUrl;
        public String[] appLogUrls;
        public String attributionDataUrl;
        public String deviceRegisterUrl;
        public String extraUrl;
        public String[] monitorUrls;
        public String logSettingsUrl;
        public String profileUrl;

        public UrlConfig build() {
            return new UrlConfig(this);
        }
    }
}
