/*
 * Receives transfer events for one project's package, forwarding them to whichever listener
 * PreloadManager currently holds for the project and posting matching events and stats. On finish
 * it checks that the target directory stays inside the app's files directory, reports download
 * stats, and hands extraction to ArchiveExtractor with an UnpackCallback that completes the job.
 * Failures, and messages containing 304 that count as success, clear the project's entries from
 * the manager's activeCallbacks and downloadStartTimes.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.prilelor.apisdk.beans.preload.ProjectDetail;
import com.prilelor.apisdk.utils.DebugLog;
import com.prilelor.apisdk.utils.ArchiveExtractor;
import com.prilelor.apisdk.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import events.DownloadEventBus;
import events.DownloadErrorFactory;

import retrofit2.Response;

class ProjectDownloadListener implements DownloadManager.DownloadListener {
    final PreloadManager preloadManager;

    final Context context;

    final ProjectDetail detail;

    final String projectName;

    /**
     * URL actually downloaded, full or diff; compared with detail.getUrl() to label stats full or
     * diff.
     */
    final String url;

    /**
     * Version string saved as the project's :Version after a successful unpack; it is the zip
     * argument of downloadProject.
     */
    final String version;

    /**
     * Number saved as :NumbVersion after unpack; downloadProject later skips any request not above
     * it.
     */
    final int numberCode;

    ProjectDownloadListener(PreloadManager preloadManager, Context context, ProjectDetail projectDetail, String projectName, String url, String version, int numberCode) {
        this.preloadManager = preloadManager;
        this.context = context;
        this.detail = projectDetail;
        this.projectName = projectName;
        this.url = url;
        this.version = version;
        this.numberCode = numberCode;
    }

    @Override
    public void downloading(float downloadProgress) {
        // The listener is looked up on every event, so one swapped in by a repeated
        // downloadProject receives the remaining progress.
        DownloadManager.DownloadListener listener = (DownloadManager.DownloadListener) this.preloadManager.activeCallbacks.get(this.projectName);
        if (listener != null) {
            listener.downloading(downloadProgress);
        }
        DownloadEventBus.getInstance().post(DownloadErrorFactory.create(this.projectName, 3, downloadProgress, ""));
    }

    @Override
    public void downloadStart() {
    }

    @Override
    public void downloadFailed(String message) {
        // A null message becomes empty before the 304 check and the stats map.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        DebugLog.debug("DownloadDebug", "downloadFailed ：" + message);
        this.preloadManager.setPreloading(false);
        DownloadManager.DownloadListener downloadListener = (DownloadManager.DownloadListener) this.preloadManager.activeCallbacks.get(this.projectName);
        if (downloadListener != null) {
            if (!TextUtils.isEmpty(message) && message.contains("304")) {
                downloadListener.downloadFinish("", null);
            } else {
                downloadListener.downloadFailed(message);
            }
        }
        this.preloadManager.activeCallbacks.remove(this.projectName);
        if (!TextUtils.isEmpty(message) && message.contains("304")) {
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(this.projectName, 1, 0f, ""));
        } else {
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(this.projectName, 2, 0f, message));
        }
        Long startTime = (Long) this.preloadManager.downloadStartTimes.get(this.projectName);
        if (startTime != null && startTime > 0L) {
            if (!TextUtils.isEmpty(message) && message.contains("304")) {
                try {
                    HashMap hashMap = new HashMap();
                    hashMap.put("projectName", this.projectName);
                    hashMap.put("downloadTime", System.currentTimeMillis() - startTime);
                    hashMap.put("result", "DownloadAndUnTarSuccess");
                    hashMap.put("url", this.url);
                    // Labelled full when the downloaded URL equals the detail's full package URL,
                    // otherwise diff.
                    hashMap.put("type", this.detail.getUrl().equals(this.url) ? "full" : "diff");
                    if (this.preloadManager.statsListener != null) {
                        this.preloadManager.statsListener.onFailed(hashMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                HashMap hashMap = new HashMap();
                hashMap.put("projectName", this.projectName);
                hashMap.put("downloadTime", System.currentTimeMillis() - startTime);
                hashMap.put("result", "Failed");
                hashMap.put("reason", message);
                hashMap.put("url", this.url);
                hashMap.put("type", this.detail.getUrl().equals(this.url) ? "full" : "diff");
                if (this.preloadManager.statsListener != null) {
                    this.preloadManager.statsListener.onFailed(hashMap);
                }
            }
        }
        this.preloadManager.downloadStartTimes.remove(this.projectName);
    }

    @Override
    public void downloadFinish(String path, Response response) {
        DebugLog.debug("DownloadDebug", "downloadFinish");
        this.preloadManager.setPreloading(false);
        // With a null response only the preloading flag is reset: no listener is called and the
        // project stays in activeCallbacks and downloadStartTimes.
        if (response != null) {
            String lastModified = response.headers().get("last-modified");
            String xcache = response.headers().get("X-Cache");
            File baseDir = this.context.getFilesDir();
            // Target is filesDir/storePath, or filesDir/storePath/assertsPath when the detail
            // needs the extra package.
            File file = new File(baseDir.toString(), this.detail.isNeedExtraPackage() ? this.detail.getStorePath() + "/" + this.detail.getAssertsPath() : this.detail.getStorePath());
            // Targets that resolve outside filesDir, e.g. a storePath of ../x, go through
            // downloadFailed so the usual failure events, stats and cleanup run.
            if (!isWithinDir(baseDir, file)) {
                downloadFailed("Invalid store path: " + file.getPath());
                return;
            }
            if (!file.exists()) {
                // mkdir creates only the last directory level, so parent directories must already
                // exist.
                file.mkdir();
            }
            long contentLength = ((ResponseBody) response.body()).contentLength();
            Long startTime = (Long) this.preloadManager.downloadStartTimes.get(this.projectName);
            //上报数据
            HashMap hashMap = new HashMap();
            hashMap.put("projectName", this.projectName);
            hashMap.put("downloadTime", System.currentTimeMillis() - startTime);
            hashMap.put("downloadSize", contentLength);
            hashMap.put("result", "DownloadSuccess");
            hashMap.put("xcache", xcache);
            hashMap.put("url", this.url);
            // Here the label follows whether a :Version is already stored, since a stored version
            // is what made resolveDownloadUrl request a diff.
            hashMap.put("type", (!TextUtils.isEmpty(SpUtils.getString(this.context, projectName + ":Version"))) ? "diff" : "full");
            if (this.preloadManager.statsListener != null) {
                this.preloadManager.statsListener.onDownloaded(hashMap);
            }
            //解压文件
            DebugLog.debug("GzDebug", "Path : " + path);
            DebugLog.debug("GzDebug", "file.getAbsolutePath() : " + file.getAbsolutePath());
            // Saving version numbers and notifying the listener wait for UnpackCallback, so a
            // package whose extraction fails is not recorded as installed.
            ArchiveExtractor.extract(new File(path), file.getAbsolutePath(), this.preloadManager.getUrlPath(this.url), true, new UnpackCallback(this, lastModified, path, response, contentLength, xcache));
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments; the separator suffix stops a sibling
     * such as /data/filesX from matching base /data/files, while /data/files/web passes. An
     * IOException counts as outside.
     */
    private static boolean isWithinDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
