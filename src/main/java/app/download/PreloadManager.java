/*
 * Coordinates offline web-package downloads and page pre-requests from one shared instance. A
 * server config (DownloadObj) arrives through fetchDownloadConfig or preDownloadWebCache; the
 * latter stores it, saves each project's first detail, then after a delay walks projects and their
 * details one at a time through downloadProjects and downloadProject. downloadProject skips
 * versions not newer than the stored number, picks a full or diff URL, and hands the transfer to
 * ProjectDownloadListener, which with UnpackCallback reads and clears the per-project
 * activeCallbacks and downloadStartTimes maps kept here. preloadWebCache separately sends GET or
 * POST pre-requests for a page and keeps their bodies in a static map.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.apisdk.beans.preload.DownloadData;
import com.prilelor.apisdk.beans.preload.DownloadObj;
import com.prilelor.apisdk.beans.preload.HeaderParams;
import com.prilelor.apisdk.beans.preload.PreRequestList;
import com.prilelor.apisdk.beans.preload.ProjectDetail;
import com.prilelor.apisdk.beans.preload.WebDiff;
import com.prilelor.base.util.NetworkUtils;
import com.prilelor.apisdk.utils.DebugLog;
import com.prilelor.apisdk.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import events.DownloadEventBus;
import events.DownloadErrorFactory;

import retrofit2.Response;

public class PreloadManager {
    /**
     * One flag for all projects: set true when any download starts, and reset to false by
     * whichever project next fails, errors or finishes.
     */
    private boolean preloading = false;

    /**
     * Config read by getProjectDetail, isForceDownload and preloadWebCache; it stays null until
     * setDownloadObj runs, which preDownloadWebCache does and fetchDownloadConfig does not.
     */
    private DownloadObj downloadObj;

    private static PreloadManager iInstance;
    /**
     * Values of PreRequestList.getMethod() that select a GET or a POST pre-request; any other
     * value leaves the request registered as pending but never sent.
     */
    private static String METHOD_GET = "0";
    private static String METHOD_POST = "1";
    private HeaderParams headerParams;

    /**
     * Project name to the listener that currently receives progress and the final result; a
     * repeated downloadProject for a running project replaces the entry, and it is removed when
     * the project finishes, fails or errors.
     */
    HashMap activeCallbacks = new HashMap<>();
    /**
     * Project name to the System.currentTimeMillis() value when its download began, used for
     * downloadTime in stats and removed when the project ends.
     */
    HashMap downloadStartTimes = new HashMap<>();
    /**
     * Receives stats maps for downloaded, unpacked and failed projects; every report is skipped
     * while it is null.
     */
    DownloadManager.MapCallback statsListener;

    /**
     * Pre-request bodies keyed by projectName + "-" + request name, e.g. project shop with request
     * list gives shop-list; kept until clearPreloadCache drops them.
     */
    private static Map cachedResponses = new HashMap<>();

    /**
     * Pre-requests sent since the last clearPreloadCache, under the same keys as cachedResponses;
     * their lifeCycle decides which cached bodies that method drops.
     */
    private static Map pendingRequests = new HashMap<>();

    /**
     * Domains from every stored config, appended on each setDownloadObj call, so repeated calls
     * accumulate entries.
     */
    private List domains = new ArrayList<>();

    /**
     * Creates the shared instance on first call, with no locking.
     */
    public static PreloadManager getInstance() {
        if (iInstance == null) {
            iInstance = new PreloadManager();
        }
        return iInstance;
    }

    /**
     * 获取URL的路径部分（去掉开头的/）
     */
    final String getUrlPath(String str) {
        // Stays empty when the URL cannot be parsed, so a malformed input returns an empty string.
        // Example: a URL whose path is /pkg/app.zip yields pkg/app.zip, while a path of exactly /
        // is returned unchanged.
        String urlPath = "";
        try {
            URL url = new URL(str);
            urlPath = url.getPath();
            if (urlPath.startsWith("/")) {
                if (urlPath.length() == 1) {
                    return urlPath;
                } else {
                    urlPath = urlPath.substring(1);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlPath;
    }

    /**
     * Drops cached bodies only for pending requests whose lifeCycle is 0, then forgets all pending
     * requests; bodies with any other lifeCycle stay in cachedResponses.
     */
    public void clearPreloadCache() {
        //清理缓存
        Iterator iterator = pendingRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PreRequestList> node = (Map.Entry) iterator.next();
            if (node.getValue().getLifeCycle() == 0) {
                DebugLog.debug("PreLoadDebug", "Clear : " + node.getKey());
                cachedResponses.remove(node.getKey());
            }
        }
        pendingRequests.clear();
    }

    public synchronized void downloadProject(Context context, String projectName, ProjectDetail detail, String zip, int numberVersion, DownloadManager.DownloadListener listener) {
        DebugLog.debug("DownloadDebug", "ProjectName : " + projectName + "  numberCode : " + numberVersion);
        // Skips the work when the requested number is not above the one saved after the last
        // successful unpack, e.g. stored 5 and requested 5; the listener gets downloadFinish with
        // an empty path and null response, and any leftover entries for the project are cleared.
        if (numberVersion <= SpUtils.getInt(context, projectName + ":NumbVersion")) {
            DebugLog.debug("DownloadDebug", "No need download");
            listener.downloadFinish("", null);
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(projectName, 1, 0.0f, ""));
            if (activeCallbacks.containsKey(projectName)) {
                activeCallbacks.remove(projectName);
            }
            if (downloadStartTimes.containsKey(projectName)) {
                downloadStartTimes.remove(projectName);
            }
            return;
        }
        // With no listener registered for this name a new transfer starts; otherwise the else
        // branch only swaps in the new listener, and the running transfer reports to it.
        if (!activeCallbacks.containsKey(projectName)) {
            DebugLog.debug("DownloadDebug", projectName + " start download");
            activeCallbacks.remove(projectName);
            activeCallbacks.put(projectName, listener);
            // A start time is recorded only when none is stored for the project.
            if (!downloadStartTimes.containsKey(projectName)) {
                downloadStartTimes.remove(projectName);
                //获取当前的时间戳
                downloadStartTimes.put(projectName, System.currentTimeMillis());
            }
            setPreloading(true);
            listener.downloadStart();
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(projectName, 4, 0.0f, ""));
            // Deferred, so the stored version is read and any diff request is made only on
            // subscription just below; the chosen URL goes to startDownload and any error to
            // onDownloadError.
            Observable<String> downloadUrl = Observable.defer(() -> resolveDownloadUrl(context, projectName, detail));
            downloadUrl
                    .doOnNext(PreloadManager::logRealDownloadUrl)
                    .subscribe(

                            (realDownloadUrl) -> {
                                //真正进行下载
                                startDownload(context, projectName, detail, zip, numberVersion, realDownloadUrl);
                            },
                            (throwable) -> {
                                onDownloadError(projectName, throwable);
                            }
                    );

        } else {
            DebugLog.debug("DownloadDebug", projectName + " have already downloading");
            activeCallbacks.remove(projectName);
            activeCallbacks.put(projectName, listener);
            // The new listener also gets downloadStart and the start event, though no second
            // transfer begins.
            listener.downloadStart();
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(projectName, 4, 0.0f, ""));
        }
    }

    public HeaderParams getHeaderParams() {
        return headerParams;
    }


    public void downloadFile(Context context, String fileName, String url, DownloadManager.DownloadListener listener) {
        DebugLog.debug("DownloadDebug", "start download");
        DownloadManager.getInstance().downloadFile(context, "mp4", fileName, url,
                listener);
    }


    /**
     * Starts from the locally stored detail and, when the stored config lists this project with at
     * least one detail, replaces it with that first detail and saves it back; with no config the
     * local copy is returned as is.
     */
    public ProjectDetail getProjectDetail(Context context, String projectName) {
        DownloadObj data = getDownloadObj();
        ProjectDetail projectVersion = SpUtils.getProjectDetail(context, projectName);
        //1.没有请求接口，以本地缓存为准
        //2.有对应项目的数据，则以后台数据为准并更新本地缓存
        if (data != null && data.getDownloadList() != null && !data.getDownloadList().isEmpty()) {
            for (DownloadData downloadData : data.getDownloadList()) {
                if (downloadData != null && downloadData.getProjectDetailList() != null && !downloadData.getProjectDetailList().isEmpty()) {
                    if (downloadData.getProjectName().equals(projectName)) {
                        projectVersion = downloadData.getProjectDetailList().get(0);
                        SpUtils.saveProjectDetail(context, projectName, projectVersion);
                        break;
                    }
                }
            }
        }
        return projectVersion;
    }


    /**
     * @return 是否为强制更新版本
     */
    public boolean isForceDownload(String projectName) {
        // Reads the shared instance's config and returns the flag of the first entry with this
        // name and a non-empty detail list, or false when none matches or no config is stored.
        DownloadObj data = getInstance().getDownloadObj();
        if (data != null && data.getDownloadList() != null) {
            List<DownloadData> downloadDataList = data.getDownloadList();
            for (DownloadData downloadData : downloadDataList) {
                if (downloadData != null && downloadData.getProjectDetailList() != null && !downloadData.getProjectDetailList().isEmpty()) {
                    DebugLog.debug("DownloadDebug", "Project Name : " + downloadData.getProjectName());
                    if (downloadData.getProjectName().equals(projectName)) {
                        return downloadData.isForceDownload();
                    }
                }
            }
        }
        return false;
    }


    /**
     * 预请求返回的数据，key 为 项目名-请求名
     */
    public Map getCachedResponses() {
        return cachedResponses;
    }


    public DownloadObj getDownloadObj() {
        return downloadObj;
    }

    public void cancelDownload(String url) {
        DownloadManager.getInstance().setBaseUrl(url);
    }

    public boolean isPreloading() {
        return preloading;
    }

    /**
     * Handles one DownloadData at a time: downloadProjects calls onFinished, which recurses with
     * index + 1, so projects run in list order and the chain ends once index reaches the list
     * size.
     */
    private void downloadFromIndex(Context context, List<DownloadData> downloadDataList, boolean isRestartDownload, int index) {
        if (downloadDataList != null && downloadDataList.size() > index) {
            DebugLog.debug("DownloadDebug", "download");
            final DownloadData data = downloadDataList.get(index);
            // The project's versionCode goes in the zip slot, which ProjectDownloadListener keeps
            // and UnpackCallback saves as the project's :Version string.
            downloadProjects(context, data.getProjectName(), data.getProjectDetailList(), data.getVersionCode(), isRestartDownload, 0, new DownloadCallback() {
                @Override
                public void onFinished() {
                    DebugLog.debug("DownloadDebug", "Download Finished");
                    downloadFromIndex(context, downloadDataList, isRestartDownload, index + 1);
                }

            });
        } else {
            DebugLog.debug("DownloadDebug", "downloadDataList.size() <= index");
        }
    }

    /**
     * Sends every detail of every project in the fetched config to downloadProject with a no-op
     * listener, without storing the config or checking network type or preload flags; errors are
     * only printed.
     */
    public void fetchDownloadConfig(Context context) {
        DownloadManager.getInstance().getDownloadData().subscribe(
                data -> {
                    //获取离线包下载数据成功，则进行预下载
                    preloadAll(context, (DownloadObj) data);
                },
                PreloadManager::logStackTrace
        );
    }

    public void setStatsListener(DownloadManager.MapCallback callback) {
        statsListener = callback;
    }

    private static void logStackTrace(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Sends each pre-request the stored config lists for this page URL; responses arrive later
     * through the callback and are cached only when both key and body are non-empty, replacing any
     * older body.
     */
    public void preloadWebCache(String url) {
        DebugLog.debug("PreLoadDebug", "preloadWebCache");
        DownloadObj downloadObj = getDownloadObj();
        if (downloadObj == null || downloadObj.getPreRequestData() == null || downloadObj.getPreRequestData().size() <= 0)
            return;
        List<PreRequestList> preloadDataList = downloadObj.getPreRequestData().get(url);
        if (preloadDataList == null) return;

        for (PreRequestList preData : preloadDataList) {
            if (preData == null) continue;
            // A request with requestOccasion 1 whose body is already cached is neither sent again
            // nor re-registered as pending.
            if (cachedResponses.get(preData.getProjectName() + "-" + preData.getName()) != null
                    && preData.getRequestOccasion() == 1) {
                DebugLog.debug("PreLoadDebug", "No need preload");
                continue;
            }
            // Registers the request, replacing any earlier entry under the same key, so
            // clearPreloadCache can find it by lifeCycle.
            pendingRequests.remove(preData.getProjectName() + "-" + preData.getName());
            pendingRequests.put(preData.getProjectName() + "-" + preData.getName(), preData);
            DebugLog.debug("PreLoadDebug", "preData?.method :" + preData.getMethod());
            if (Objects.equals(preData.getMethod(), METHOD_GET)) {
                DownloadManager.getInstance().preloadWebCache(preData.getProjectName(), preData.getName(), preData.getUrl(), (key, response) -> {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(response)) {
                        cachedResponses.remove(key);
                        DebugLog.debug("PreLoadDebug", "Get Put key : " + key);
                        cachedResponses.put(key, response);
                    }
                });
            } else if (Objects.equals(preData.getMethod(), METHOD_POST)) {
                DownloadManager.getInstance().postPreloadWebCache(preData.getProjectName(), preData.getName(), preData.getUrl(), (key, response) -> {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(response)) {
                        cachedResponses.remove(key);
                        DebugLog.debug("PreLoadDebug", "Post Put key : " + key);
                        cachedResponses.put(key, response);
                    }
                });
            }
        }

    }

    /**
     * Walks one project's details from index onward: a detail blocked by network rules is skipped,
     * one that may download is fetched and both finish and failure move to the next index, and
     * reaching the end calls callback.onFinished. A detail allowed on this network but neither
     * marked preload nor forced by isRestartDownload calls onFinished at once, so later details of
     * that project are not visited.
     */
    private void downloadProjects(Context context, String projectName, List<ProjectDetail> projectDetailList, String versionCode, boolean isRestartDownload, int index, DownloadCallback callback) {
        if (projectDetailList.size() > index) {
            ProjectDetail projectDetail = projectDetailList.get(index);
            // Mobile-data download must be allowed by the detail, otherwise Wi-Fi is required.
            if (projectDetail.isMobileNetDownload() || NetworkUtils.isWifi(context)) {
                if (projectDetail.isPreload() || isRestartDownload) {
                    // This listener only drives the walk; because downloadProject answers an
                    // up-to-date version synchronously with downloadFinish, the recursion can
                    // continue on the calling thread.
                    downloadProject(context, projectName, projectDetail, versionCode, projectDetail.getVersion(), new DownloadManager.DownloadListener() {
                        @Override
                        public void downloading(float progress) {

                        }

                        @Override
                        public void downloadStart() {

                        }

                        @Override
                        public void downloadFailed(String message) {
                            downloadProjects(context, projectName, projectDetailList, versionCode, isRestartDownload, index + 1, callback);
                        }

                        @Override
                        public void downloadFinish(String Path, Response response) {
                            downloadProjects(context, projectName, projectDetailList, versionCode, isRestartDownload, index + 1, callback);
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            } else {
                downloadProjects(context, projectName, projectDetailList, versionCode, isRestartDownload, index + 1, callback);
            }
        } else {
            DebugLog.debug("DownloadDebug", "Index bigger than size");
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    /**
     * With no stored :Version string the detail's full package URL is used; otherwise the server
     * is asked for a diff from that stored version and its URL is emitted. Example: for project
     * home with home:Version empty, data.getUrl() is downloaded.
     */
    private static ObservableSource resolveDownloadUrl(Context context, String projectName, ProjectDetail data) {
        String version = SpUtils.getString(context, projectName + ":Version");
        if (TextUtils.isEmpty(version)) {
            return Observable.just(data.getUrl());
        } else {
            return DownloadManager.getInstance().getDiff(projectName, SpUtils.getString(context, projectName + ":Version")).flatMap(PreloadManager::extractDownloadUrl);
        }
    }

    /**
     * Emits the URL carried in the diff response's data.
     */
    private static ObservableSource extractDownloadUrl(BasicResponse<WebDiff> result) {
        return Observable.just(result.data.getUrl());
    }

    private static void logRealDownloadUrl(String realDownloadUrl) {
        DebugLog.debug("DownloadDebug", "Start RealDownloadUrl : " + realDownloadUrl);
    }

    /**
     * zip travels as the listener's version and numberVersion as its numberCode; both are saved
     * only after extraction succeeds.
     */
    private void startDownload(Context context, String projectName, ProjectDetail data, String zip, int numberVersion, String realDownloadUrl) {
        DownloadManager.getInstance().downloadZip(context, projectName,
                realDownloadUrl,
                new ProjectDownloadListener(this, context, data, projectName, realDownloadUrl, zip, numberVersion));
    }

    /**
     * Handles errors raised before the transfer starts, such as in the diff request. A message
     * containing 304 counts as success: the listener gets downloadFinish, code 1 is posted as
     * after a successful unpack, and stats report DownloadAndUnTarSuccess; any other error,
     * including a null message, reports failure. Either way the project's listener and start time
     * are removed, so the next downloadProject starts afresh.
     */
    private void onDownloadError(String project, Throwable throwable) {
        DebugLog.debug("DownloadDebug", "downloadFailed ："
                + throwable.getMessage());
        setPreloading(false);
        DownloadManager.DownloadListener callback = (DownloadManager.DownloadListener) activeCallbacks.get(project);
        if (callback != null) {
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("304")) {
                callback.downloadFinish("", null);
            } else {
                callback.downloadFailed(throwable.getMessage());
            }
        }
        activeCallbacks.remove(project);
        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("304")) {
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(project, 1, 0.0f, ""));
        } else {
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create(project, 2, 0.0f, throwable.getMessage()));
        }
        // Stats go out only when a positive start time was recorded; downloadTime is elapsed
        // milliseconds, e.g. start 1000 and now 4500 give 3500.
        Long startTime = (Long) downloadStartTimes.get(project);
        if (startTime != null && startTime > 0) {
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("304")) {
                HashMap map = new HashMap();
                map.put("projectName", project);
                map.put("downloadTime", (System.currentTimeMillis() - startTime));
                map.put("result", "DownloadAndUnTarSuccess");
                if (statsListener != null) {
                    statsListener.onUnpacked(map);
                }
            } else {
                HashMap map = new HashMap();
                map.put("projectName", project);
                map.put("downloadTime", (System.currentTimeMillis() - startTime));
                map.put("result", "Failed");
                map.put("reason", throwable.getMessage());
                if (statsListener != null) {
                    statsListener.onFailed(map);
                }
            }

        }
        downloadStartTimes.remove(project);
    }

    private static void logError(Throwable e) {
        DebugLog.debug("DownloadDebug", "Error : " + e.getMessage());
        e.printStackTrace();
    }

    /**
     * Fetches the config for the given state; on success handleDownloadObj stores it and may
     * schedule downloads, on error the message and stack trace are logged.
     */
    public void preDownloadWebCache(Context context, boolean isRestartDownload, int state) {
        DebugLog.debug("DownloadDebug", "Start PreDownloadWebCache : " + isRestartDownload);
        DownloadManager.getInstance().fetchDownloadData(state).subscribe(
                data -> {
                    //获取离线包下载数据成功，则进行预下载
                    handleDownloadObj(context, isRestartDownload, (DownloadObj) data);
                },
                PreloadManager::logError
        );
    }


    /**
     * Details of one project all use the same name, so while the first transfer is active the
     * later calls only replace its listener.
     */
    private void preloadAll(Context context, DownloadObj data) {
        if (data != null) {
            List<DownloadData> downloadDataList = data.getDownloadList();
            for (DownloadData previewData : downloadDataList) {
                List<ProjectDetail> projectDetailList = previewData.getProjectDetailList();
                for (ProjectDetail projectDetail : projectDetailList) {
                    downloadProject(context, previewData.getProjectName(),
                            projectDetail, previewData.getVersionCode(), projectDetail.getVersion(),
                            new NoOpDownloadListener(this));
                }


            }
        }
    }

    private void handleDownloadObj(Context context, boolean isRestartDownload, DownloadObj data) {
        if (data != null) {
            // Stored before any download decision so the readers of downloadObj see it even when
            // nothing is downloaded.
            setDownloadObj(data);
            DebugLog.debug("DownloadDebug", "Data not null");
            //接口调用一次，则存储数据到本地
            if (data.getDownloadList() != null && data.getDownloadList().size() > 0) {
                for (DownloadData downloadData : data.getDownloadList()) {
                    if (downloadData != null && downloadData.getProjectDetailList() != null && downloadData.getProjectDetailList().size() > 0) {
                        ProjectDetail projectVersion = downloadData.getProjectDetailList().get(0);
                        SpUtils.saveProjectDetail(context, downloadData.getProjectName(), projectVersion);
                    }
                }
            }
            // Waits getDownloadDelay() seconds on an IO thread, then starts the sequential walk on
            // the main thread; isRestartDownload forces this even when the config does not ask for
            // preloading.
            if (data.getIsPreloadH5Res() || isRestartDownload) {
                Observable.timer(data.getDownloadDelay(), TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())//子线程延时
                        .observeOn(AndroidSchedulers.mainThread())//主线程开始下载
                        .subscribe((tick) -> startDelayedDownload(context, data, isRestartDownload, tick));
            } else {
                DebugLog.debug("DownloadDebug", "No need download");
            }
        }
    }

    /**
     * Begins the walk at the first entry of the config's project list.
     */
    private void startDelayedDownload(Context context, DownloadObj data, boolean isRestartDownload, Long tick) {
        downloadFromIndex(context, data.getDownloadList(), isRestartDownload, 0);
    }

    public void setHeaderParams(HeaderParams headerParams) {
        this.headerParams = headerParams;
    }

    /**
     * Accepts null, which clears the config and leaves domains untouched.
     */
    public void setDownloadObj(DownloadObj downloadObj) {
        this.downloadObj = downloadObj;
        if (this.downloadObj != null && this.downloadObj.getDomains() != null) {
            domains.addAll(downloadObj.getDomains());
        }
    }

    /**
     * Signals that one project's details have all been handled, letting downloadFromIndex move on
     * to the next project.
     */
    private interface DownloadCallback {
        void onFinished();
    }
}
