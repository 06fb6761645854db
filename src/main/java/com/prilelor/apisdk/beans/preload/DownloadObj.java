package com.prilelor.apisdk.beans.preload;

import java.util.List;
import java.util.Map;

/**
 * The preload settings the server gives: the web projects to download, the requests to make ahead
 * for each page URL, the domains the cached pages may call, and when downloads start (seconds
 * after the answer, and whether they start without being asked).
 */
public class DownloadObj {
    private List<DownloadData> downloadList;
    private Map<String, List<PreRequestList>> preRequestData;
    private List<String> domains;
    private long downloadDelay;
    private boolean isPreloadH5Res;

    public List<DownloadData> getDownloadList() {
        return downloadList;
    }

    public Map<String, List<PreRequestList>> getPreRequestData() {
        return preRequestData;
    }

    public List<String> getDomains() {
        return domains;
    }

    public long getDownloadDelay() {
        return downloadDelay;
    }

    public boolean getIsPreloadH5Res() {
        return isPreloadH5Res;
    }
}
