package com.prilelor.apisdk.beans.preload;

/**
 * One package of a web project: where to download it, its numeric version, where it is unpacked
 * (and, for a package with an extra part, the assets folder inside), and when to fetch it.
 */
public class ProjectDetail {
    private String url;
    private int version;
    private String storePath;
    private String assertsPath;
    private boolean needExtraPackage;
    private boolean mobileNetDownload;
    private boolean preload;

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getStorePath() {
        return storePath;
    }

    public String getAssertsPath() {
        return assertsPath;
    }

    public boolean isNeedExtraPackage() {
        return needExtraPackage;
    }

    public boolean isMobileNetDownload() {
        return mobileNetDownload;
    }

    public boolean isPreload() {
        return preload;
    }
}
