package com.prilelor.apisdk.beans.preload;

import java.util.List;

/** One web project to preload: its name, its version code and its packages (newest first). */
public class DownloadData {
    private String projectName;
    private String versionCode;
    private boolean forceDownload;
    private List<ProjectDetail> projectDetailList;

    public String getProjectName() {
        return projectName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public List<ProjectDetail> getProjectDetailList() {
        return projectDetailList;
    }
}
