// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.app.Application;

import applog.core.InitConfig;

/** The tracker's settings: the app's init config. */
public class AppConfig {
    public final Application application;
    public final InitConfig initConfig;
    private String abSdkVersion = "";

    public AppConfig(Application application, InitConfig initConfig) {
        this.application = application;
        this.initConfig = initConfig;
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
