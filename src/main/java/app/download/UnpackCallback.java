/*
 * Completes a project's download once its archive is extracted. onFinished saves the last-modified
 * header, version string and version number, notifies and removes the project's current listener
 * in PreloadManager, posts completion and reports unpack stats with elapsed time. onError only
 * sends the extraction message to the stats listener.
 */
package app.download;

import com.prilelor.apisdk.utils.ArchiveExtractor;
import com.prilelor.apisdk.utils.SpUtils;

import java.util.HashMap;

import events.DownloadEventBus;
import events.DownloadErrorFactory;

import retrofit2.Response;

class UnpackCallback implements ArchiveExtractor.ExtractListener {
    final ProjectDownloadListener projectListener;

    final String lastModified;

    final String path;

    final Response response;

    final long contentLength;

    final String xcache;

    UnpackCallback(ProjectDownloadListener projectListener, String lastModified, String path, Response response, long contentLength, String xcache) {
        this.projectListener = projectListener;
        this.lastModified = lastModified;
        this.path = path;
        this.response = response;
        this.contentLength = contentLength;
        this.xcache = xcache;
    }

    /**
     * Calls no listener and leaves activeCallbacks and downloadStartTimes in place, so a later
     * downloadProject for this project takes the already-downloading branch.
     */
    @Override
    public void onError(String message) {
        if (projectListener.preloadManager.statsListener != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("projectName", projectListener.projectName);
            hashMap.put("result", message);
            projectListener.preloadManager.statsListener.onFailed(hashMap);
        }
    }

    @Override
    public void onFinished() {
        // Version keys are written before the listener is told, so a downloadProject issued from
        // its downloadFinish already sees the new number and is skipped.
        SpUtils.saveLastModified(projectListener.context, projectListener.projectName, this.lastModified);
        SpUtils.putString(projectListener.context, projectListener.projectName + ":Version", projectListener.version);
        SpUtils.putInt(projectListener.context, projectListener.projectName + ":NumbVersion", projectListener.numberCode);
        DownloadManager.DownloadListener downloadListener = (DownloadManager.DownloadListener) projectListener.preloadManager.activeCallbacks.get(projectListener.projectName);
        if (downloadListener != null) {
            downloadListener.downloadFinish(this.path, this.response);
        }
        projectListener.preloadManager.activeCallbacks.remove(projectListener.projectName);
        DownloadEventBus.getInstance().post(DownloadErrorFactory.create(projectListener.projectName, 1, 0f, ""));
        //这里记录日志，记录下载和解压的时间
        Long startTime = (Long) projectListener.preloadManager.downloadStartTimes.get(projectListener.projectName);
        if (startTime != null && startTime > 0L) {
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("projectName", projectListener.projectName);
                // Elapsed time covers both download and extraction, measured from when
                // downloadProject recorded the start.
                hashMap.put("downloadTime", System.currentTimeMillis() - startTime);
                hashMap.put("downloadSize", this.contentLength);
                hashMap.put("result", "DownloadAndUnTarSuccess");
                hashMap.put("xcache", this.xcache);
                hashMap.put("url", projectListener.url);
                hashMap.put("type", projectListener.detail.getUrl().equals(projectListener.url) ? "full" : "diff");

                if (projectListener.preloadManager.statsListener != null) {
                    projectListener.preloadManager.statsListener.onUnpacked(hashMap);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        projectListener.preloadManager.downloadStartTimes.remove(projectListener.projectName);
    }
}
