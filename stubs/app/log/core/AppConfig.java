// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import applog.core.InitConfig;

/** The tracker's settings: the app's init config, and the tracker's own preferences file. */
public class AppConfig {
    public final Application application;
    public final InitConfig initConfig;
    public final SharedPreferences preferences;
    private String abSdkVersion = "";

    public AppConfig(Application application, InitConfig initConfig) {
        this.application = application;
        this.initConfig = initConfig;
        this.preferences = application == null ? null : application.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
    }

    public String getAbSdkVersion() {
        return abSdkVersion;
    }

    public void setAbSdkVersion(String abSdkVersion) {
        this.abSdkVersion = abSdkVersion == null ? "" : abSdkVersion;
    }

    public String getChannel() {
        return initConfig == null ? "" : initConfig.getChannel();
    }

    public String getAppId() {
        return initConfig == null ? "" : initConfig.getAppId();
    }
}
