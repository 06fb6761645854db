/*
 * Collects diagnostic logs, zips them under the app's external Android/data folder, and uploads
 * the zip to object storage using credentials fetched from the server. Each public entry point
 * zips on an io thread, moves to the main thread, then calls requestLimitedInfo. onLogInfoReceived
 * passes a code-200 result to uploadFileAsync, which runs uploadToOss on an io thread. After a
 * confirmed upload, the zip is deleted, and for crash logs so is the source folder; the object key
 * is then reported. appDataDir is fixed once at class load, so LiveVoiceApplication must already
 * have an instance by then.
 */
package com.prilelor.livevoice.utils;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.model.PutObjectRequest;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import crash.CrashLogManager;

public abstract class LogUploader {

    /**
     * Root for every zip path here, in the form <external storage>/Android/data/<package>.
     */
    private static final String appDataDir;

    static {
        appDataDir = Environment.getExternalStorageDirectory() + File.separator + "Android/data/" + LiveVoiceApplication.getInstance().getPackageName();
    }

    /**
     * 添加文件和文件夹到一个zip文件中
     */
    private static void addToZip(File fileAdd, ZipOutputStream zos, String entryPath) throws IOException {
        // A regular file becomes one entry, copied 2048 bytes at a time. A folder recurses with
        // entryPath + '/' + child name, so an empty or unreadable folder adds no entry.
        byte[] buffer = new byte[2048];
        if (fileAdd.isFile()) {
            ZipEntry zipEntry = new ZipEntry(entryPath);
            zos.putNextEntry(zipEntry);
            FileInputStream fis = new FileInputStream(fileAdd);
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            zos.closeEntry();
            fis.close();
        } else {
            File[] files = fileAdd.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                addToZip(file, zos, entryPath + "/" + file.getName());
            }
        }
    }

    private static void uploadFileAsync(ResultLimitedInfo result, String filePathToUpload, String logToUpload) {
        // Moves the blocking upload off the caller's thread, and nothing reports completion back.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                uploadToOss(result, filePathToUpload, logToUpload);
            }
        });
    }

    private static void uploadToOss(ResultLimitedInfo result, String filePathToUpload, String logToUpload) {
        try {
            Application application = LiveVoiceApplication.getInstance();
            // The client is built from the temporary STS credentials in the server result.
            OSSClient oss = OssClientFactory.createOssClient(application,
                    result.endpoint, result.ossSTSToken.stsAccessKey,
                    result.ossSTSToken.stsAccessKeySecret, result.ossSTSToken.securityToken);
            // Only the first object key is used. An empty key list throws, and the catch below
            // swallows it.
            PutObjectRequest put = new PutObjectRequest(result.bucket, result.objectKeys.get(0), filePathToUpload);
            // Callback parameters are attached unless the result sets noCallBack. The upload id
            // variable is attached in both cases.
            if (!result.noCallBack) {
                put.setCallbackParam(new CallbackParams());
            }
            put.setCallbackVars(new UploadVars(result));
            int resultCode = oss.putObject(put).getStatusCode();
            if (resultCode == 200) {
                // Local files are deleted only after both the 200 status and the existence check
                // pass; any other outcome leaves them on disk.
                if (oss.doesObjectExist(result.bucket, result.objectKeys.get(0))) {
                    File file = new File(filePathToUpload);
                    if (file.exists()) {
                        file.delete();
                    }
                    // logToUpload is the source folder for crash uploads and null for the other
                    // uploads, so only the crash path deletes its original files.
                    if (!TextUtils.isEmpty(logToUpload)) {
                        File logFile = new File(logToUpload);
                        if (logFile.exists()) {
                            deleteRecursively(logFile);
                        }
                    }
                    // Report to server
                    HashMap<String, Object> report = new HashMap<>();
                    // Reports the funId preference and the uploaded key as a JSON string under
                    // BucketKey.
                    report.put("funId", GeneralPreference.getFunId());
                    report.put("imageKey", result.objectKeys.get(0));
                    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "BucketKey", new Gson().toJson(report));
                }
            }
        } catch (Exception e) {
            // Every failure, including network and credential errors, is only printed, and there
            // is no retry.
            e.printStackTrace();
        }
    }


    private static void uploadZipFile(String zipFilePath) {
        // Passing null means only the zip is removed after the upload.
        requestLimitedInfo(zipFilePath, null);
    }

    private static void uploadCrashLog(String logToUpload) {
        // An empty path means zipCrashLog found no crash folder. In that case a toast is posted to
        // the main looper instead of uploading.
        if (!TextUtils.isEmpty(logToUpload)) {
            requestLimitedInfo(appDataDir + "/crash-log.zip", logToUpload);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNoLogToUpload();
                }
            });
        }
    }

    private static void showNoLogToUpload() {
        ToastUtils.showShort(LiveVoiceApplication.getInstance(), "No log need upload.");
    }

    private static void requestLimitedInfo(String filePathToUpload, String logToUpload) {
        // Fetches upload credentials. Errors go to handleInfoError and are only printed.
        CommonFunApiImpl.getLimitedInfoLog().subscribe(new Consumer<Gson_Result<ResultLimitedInfo>>() {
            @Override
            public void accept(Gson_Result<ResultLimitedInfo> result) {
                onLogInfoReceived(filePathToUpload, logToUpload, result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleInfoError(throwable);
            }
        });
    }

    private static void handleInfoError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private static void deleteRecursively(File file) {
        // Deletes children depth-first before the file itself, because File.delete fails on a
        // non-empty folder. Delete results are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static void onLogInfoReceived(String fileToUpload, String logToUpload, Gson_Result<ResultLimitedInfo> result) {
        // Any other code, or a null data payload, drops the upload without notice.
        if (result.code == 200 && result.data != null) {
            uploadFileAsync(result.data, fileToUpload, logToUpload);
        }
    }

    private static void zipDirectory(String directory, String zipFile) {
        ZipOutputStream zos = null;

        try {
            // FileOutputStream without append overwrites an earlier zip of the same name.
            FileOutputStream fos = new FileOutputStream(new File(zipFile));
            zos = new ZipOutputStream(fos);
            File srcFile = new File(directory);
            // Entries are rooted at the folder's own name, so <dir>/agoralog/a.log becomes
            // agoralog/a.log.
            addToZip(srcFile, zos, srcFile.getName());
        } catch (Exception e) {
            // Errors are only printed, so the zip may end up partial or empty.
            e.printStackTrace();
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void uploadAgoraLog() {
        // Zips the agoralog folder on an io thread, then starts the upload from the main thread.
        Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> call() throws Exception {
                return zipAgoraLog();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                uploadZippedAgoraLog(isSuccess);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleAgoraLogError(throwable);
            }
        });
    }

    private static ObservableSource<Boolean> zipAgoraLog() {
        String agoraLogDir = appDataDir + "/agoralog";
        String zipFilePath = appDataDir + "/zzzargo-log.zip";
        zipDirectory(agoraLogDir, zipFilePath);
        // Always emits true, even if zipDirectory failed. uploadZippedAgoraLog ignores the flag,
        // so the upload is attempted in every case.
        return Observable.just(true);
    }

    private static void uploadZippedAgoraLog(Boolean isSuccess) {
        String zipFilePath = appDataDir + "/zzzargo-log.zip";
        uploadZipFile(zipFilePath);
    }

    private static void handleAgoraLogError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void uploadLogcat(int maxLogLine) {
        Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> call() throws Exception {
                return zipLogcatLog(maxLogLine);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                uploadZippedLogcat(isSuccess);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleLogcatUploadError(throwable);
            }
        });
    }

    private static ObservableSource<Boolean> zipLogcatLog(int maxLogLine) {
        // maxLogLine is passed for all three readLogcat arguments.
        String logcat = LogcatReader.readLogcat(maxLogLine, maxLogLine, maxLogLine);
        writeClientLog(logcat);
        String zipFilePath = appDataDir + "/logcat-log.zip";
        // Zips the whole clientLog folder, so log_ files written by earlier calls are included
        // too. This path does not delete them after the upload.
        zipDirectory(LiveVoiceApplication.getInstance().getFilesDir() + "/clientLog", zipFilePath);
        return Observable.just(true);
    }

    private static void uploadZippedLogcat(Boolean isSuccess) {
        String zipFilePath = appDataDir + "/logcat-log.zip";
        uploadZipFile(zipFilePath);
    }

    private static void handleLogcatUploadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void writeClientLog(String logcat) {
        // The millisecond timestamp in the name gives each call its own file, which is opened in
        // append mode.
        File file = new File(LiveVoiceApplication.getInstance().getFilesDir() + "/clientLog/log_" + System.currentTimeMillis() + ".txt");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                // Rethrown unchecked. When called from zipLogcatLog, it reaches
                // handleLogcatUploadError through the Rx error path.
                throw new RuntimeException(e);
            }
        }
        try {
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(logcat);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void uploadCrashLogs() {
        // Zips the crash folder on io, then passes its path to uploadCrashLog on the main thread,
        // or an empty string when no folder exists.
        Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return zipCrashLog();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String logFilePath) {
                uploadCrashLog(logFilePath);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleCrashLogError(throwable);
            }
        });
    }

    private static ObservableSource<String> zipCrashLog() {
        File logDir = CrashLogManager.getInstance(LiveVoiceApplication.getInstance()).getCrashLogDir();
        if (logDir.exists()) {
            String zipFilePath = appDataDir + "/crash-log.zip";
            zipDirectory(logDir.getAbsolutePath(), zipFilePath);
            // Returns the folder path rather than the zip path, so uploadToOss can delete the
            // original files after a successful upload.
            return Observable.just(logDir.getAbsolutePath());
        }
        return Observable.just("");
    }

    private static void handleCrashLogError(Throwable throwable) {
        throwable.printStackTrace();
    }

}
