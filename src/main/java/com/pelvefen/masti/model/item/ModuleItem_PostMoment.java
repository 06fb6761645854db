/*
 * Posts a moment by rewriting its images into a cache folder, asking the server for upload slots
 * and temporary storage credentials, uploading each image to object storage, and reporting the
 * outcome back to the server. operate_postMoment finds the listed operation with the same uploadId
 * or creates one, and startOperate marks it as posting and runs it on the task engine's executor.
 * The operation's run() calls changeImages, then getLimitedInfo, then uploads all files in
 * parallel through merged Completables, then calls notifyMomentUploadResult. Success and error
 * come back through onOperateSuccess and onOperateError, which map progress, retry, and remove
 * completed operations. Each operation's mIsPosting and mCompleted flags are shared by these
 * callbacks and keep an operation from starting twice or finishing twice.
 */
package com.pelvefen.masti.model.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.model.OSSResult;
import com.amazing.sdk.android.aws.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.google.api.client.util.IOUtils;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.moment.ObjectInfo;
import com.pelvefen.masti.model.item.moment.OssStsToken;
import com.pelvefen.masti.model.item.moment.ResultMomentLimitedInfo;
import com.pelvefen.masti.model.retrofit.MomentApi;
import com.pelvefen.masti.model.retrofit.location.Location;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.OssClientFactory;
import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.base.AppBase;
import com.prilelor.base.model.IModuleItem;
import com.prilelor.base.model.ModuleItemBase;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.NetworkInfoUtil;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.bumptech.glide.load.DecodeFormat;

import moment.draft.DraftStore;

import app.engine.TaskEngine;

import org.apache.http.Header;

public class ModuleItem_PostMoment extends ModuleItemBase {

    /**
     * Operations that have not completed. operate_postMoment adds entries, and only onPostingEnd
     * with completed set removes them, so failed operations stay here and duplicatedOperate can
     * find them again by uploadId.
     */
    private List<WhichOperate_PostMomentOSS> mPostingOperates = new ArrayList<>();

    public ModuleItem_PostMoment(Context context) {
        super(context);
    }

    //压缩
    private void changeImages(List<Image> images) {
        // Images whose path contains moment_draft are left alone. Every other image is written to
        // a new UUID-named file in the DraftStore cache folder, and its path is replaced in place,
        // so the caller's list is changed.
        File file = DraftStore.getInstance().getCacheFile();
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);
            if (!image.path.contains("moment_draft")) {
                String fileName = UUID.randomUUID().toString();
                File bgFile = new File(file, fileName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(bgFile);
                    // width is the short side and height the long side, so the 1080 limit applies
                    // to the short edge whatever the orientation.
                    int width = Math.min(image.width, image.height);
                    int height = Math.max(image.width, image.height);
                    // Example: a 3000x4000 image has a short side over 1080, so scale is 1080/3000
                    // = 0.36, which gives about 1080x1440 (about 1.56 million pixels, under the
                    // 10,000,000 cap). A 1000x12000 image passes the width test but has 12,000,000
                    // pixels, so scale becomes sqrt(10/12), about 0.913, which gives about
                    // 913x10954.
                    if (width > 1080 || width * height > 10000000) {
                        float scale = 1.f;
                        if (width > 1080) {
                            scale = 1080.f / (float)width;
                            // The compound assignments truncate to int, so the pixel check below
                            // uses whole-number sizes.
                            height *= scale;
                            width *= scale;
                        }
                        if (width * height > 10000000) {
                            double totalScale = Math.sqrt((float) 10000000 / (float)(width * height));
                            scale *= totalScale;
                        }
                        // tw and th scale the original width and height rather than the sorted
                        // sides, so the decoded bitmap keeps the image's orientation.
                        int tw = (int) (image.width * scale);
                        int th = (int) (image.height * scale);
                        // get() blocks until Glide finishes decoding, so this method must run off
                        // the main thread. run() reaches it through the task engine executor.
                        Bitmap bitmap = Glide.with(AppBase.getInstance())
                                .asBitmap()
                                .load(Uri.parse(image.uri))
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .centerCrop()
                                .submit(tw, th)
                                .get();
                        // Re-encodes as JPEG at quality 100, so scaled images of any input format
                        // end up as JPEG.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } else {
                        // A JPEG within the limits is copied byte for byte. Any other format is
                        // decoded at its original size, because Integer.MIN_VALUE is Glide's
                        // SIZE_ORIGINAL, and then re-encoded as JPEG.
                        if (TextUtils.equals(image.mime, "image/jpeg") || TextUtils.equals(image.mime, "image/jpg")) {
                            InputStream is = AppBase.getInstance().getContentResolver().openInputStream(Uri.parse(images.get(i).uri));
                            IOUtils.copy(is, fos);
                        } else {
                            Bitmap bitmap = Glide.with(AppBase.getInstance())
                                    .asBitmap()
                                    .load(Uri.parse(image.uri))
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .centerCrop()
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        }
                    }
                    fos.flush();
                    fos.close();
                    // The path is switched only after a full write. On any exception the partial
                    // file is deleted and image.path keeps its original value, so the upload uses
                    // the source file.
                    image.path = bgFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    bgFile.delete();
                }
            }
        }
    }

    /**
     * Returns the first listed operation whose uploadId equals the argument. Entries with a null
     * uploadId are skipped, and a null argument never matches.
     */
    private WhichOperate_PostMomentOSS duplicatedOperate(String uploadId) {
        for (WhichOperate_PostMomentOSS o : mPostingOperates) {
            if (o.uploadId != null && o.uploadId.equals(uploadId)) return o;
        }
        return null;
    }

    /**
     * A failed operation is marked as not posting but stays in mPostingOperates, so a later call
     * with the same uploadId reuses it. failMessage is not read here.
     */
    private void onPostingEnd(WhichOperate_PostMomentOSS o, boolean completed, String failMessage) {

        o.onEnd(completed);

        if (completed) {
            mPostingOperates.remove(o);
        }
    }

    /**
     * Returns early while the operation is posting or after it has completed. onStart sets the
     * flags and resets the retry count before the executor receives the task, and only then are
     * listeners told the item started.
     */
    private void startOperate(WhichOperate_PostMomentOSS which, boolean isRetry) {
        if (which.mIsPosting) return;
        if (which.mCompleted) return;
        WhichOperate_PostMomentOSS o = which;
        which.onStart(() -> TaskEngine.getInstance().getExecutor().execute(o));
        notifyItemStarted(which, null);
    }


    @Override
    public void onOperateError(IModuleItem.IWhichOperate which, Header[] headers, int error) {
        super.onOperateError(which, headers, error);
        Log.d("PostDebug","Operate Error");
        // Only post operations are handled here. Other operations get only the base class handling
        // above.
        if (which.operate().equals("OperatePostMoment")) {
            WhichOperate_PostMomentOSS o = ((WhichOperate_PostMomentOSS) which);
            if (o.mCompleted) {
                AppUtils.LogUtils2.w("ModuleItem_PostMedia onOperateSuccess with already completed upload!");
                return;
            }
            // mRetryTimes starts at 0 after onStart. The first and second errors re-run the whole
            // task, including image rewriting and a new getLimitedInfo call, and the third error
            // reports failure. Without a network the operation fails at once, with no retry.
            if (NetworkInfoUtil.isNetworkAvailable(appContext())) {
                o.mRetryTimes++;
                if (o.mRetryTimes < 3) {
                    //retry
                    TaskEngine.getInstance().getExecutor().execute(o);
                } else {
                    String errorMessage = AppUtils.ErrorUtil.getErrorMessage(error);
                    notifyItemError(which, error, null, null);
                    onPostingEnd(o, false, errorMessage);
                }
            } else {
                String errorMessage = AppUtils.ErrorUtil.getErrorMessage(error);
                notifyItemError(which, error, "Network unavailable", null);
                onPostingEnd(o, false, errorMessage);
            }
        }
    }

    @Override
    public void onOperateProgress(IModuleItem.IWhichOperate which, float progress) {
        if (which.operate().equals("OperatePostMoment")) {
            WhichOperate_PostMomentOSS o = ((WhichOperate_PostMomentOSS) which);
            // Maps the raw fraction into the part of the bar after flowProgressWeight. Example:
            // weight 0.2 and progress 0.5 give 0.2 + 0.8 * 0.5 = 0.6.
            float finalProgress = o.flowProgressWeight + ((1 - o.flowProgressWeight) * progress);
            notifyItemProgress(which, finalProgress, null);
        }
    }

    @Override
    public void onOperateSuccess(IModuleItem.IWhichOperate which, Header[] headers, String tag) {
        super.onOperateSuccess(which, headers, tag);
        Log.d("PostDebug", "Operate Success");
        if (which.operate().equals("OperatePostMoment")) {
            WhichOperate_PostMomentOSS o = ((WhichOperate_PostMomentOSS) which);
            // A late success for an operation that has already finished is logged and ignored, so
            // listeners are not told twice.
            if (o.mCompleted) {
                AppUtils.LogUtils2.w("ModuleItem_PostMedia onOperateSuccess with already completed upload!");
                return;
            }
            notifyItemOperated(which, null);
            onPostingEnd(o, true, null);
        }
    }

    /**
     * The arguments are stored under other names: contentType becomes preUpload, tag becomes
     * tagName and objectType becomes bizType. A repeated uploadId reuses the listed operation and
     * ignores the new arguments.
     */
    public void operate_postMoment(List<Image> images, String uploadId, String contentType, List<ObjectInfo> objectInfo,
                                   String tag, long categoryId, long tagId, String content, Location location, String objectType) {
        WhichOperate_PostMomentOSS existing = duplicatedOperate(uploadId);
        if (existing == null) {
            WhichOperate_PostMomentOSS o = new WhichOperate_PostMomentOSS(images, uploadId,
                    contentType, objectInfo, tag, categoryId, tagId, content, location, objectType);
            mPostingOperates.add(o);
            existing = o;
        }
        startOperate(existing, false);
    }

    /**
     * Clears both flags so that startOperate's guards let the operation run again. A completed
     * operation has already left mPostingOperates, so retrying it runs it without listing it
     * again.
     */
    public void retry(WhichOperate_PostMomentOSS o) {
        if (o != null) {
            o.mIsPosting = false;
            o.mCompleted = false;
            startOperate(o, true);
        }
    }

    /**
     * A single moment post. It holds the request fields and runs on an executor as a Runnable, and
     * its flags and retry count are read and changed by the outer module's callbacks.
     */
    public class WhichOperate_PostMomentOSS implements IModuleItem.IWhichUpload {

        public String path;
        List<Image> images;
        String content;
        String uploadId;
        String preUpload;
        List<ObjectInfo> objects;
        String tagName;
        long categoryId;
        long tagId;
        Location location;
        String bizType;
        /**
         * Errors since the last onStart. onOperateError increments it and gives up when it reaches
         * 3.
         */
        public int mRetryTimes = 0;
        boolean mCompleted;
        boolean mIsPosting;
        /**
         * Reset to 0 at the start of each run and returned by progress(). Upload progress goes to
         * listeners through notifyItemProgress instead of this field.
         */
        int mProgress;
        /**
         * Fraction of the progress bar counted as done before the upload starts. Reported progress
         * is weight + (1 - weight) * fraction.
         */
        float flowProgressWeight;

        WhichOperate_PostMomentOSS(List<Image> images, String uploadId, String preUpload, List<ObjectInfo> objects,
                                   String tagName, long categoryId, long tagId, String content, Location location, String bizType) {
            this.images = images;
            this.uploadId = uploadId;
            this.preUpload = preUpload;
            this.objects = objects;
            this.tagName = tagName;
            this.categoryId = categoryId;
            this.tagId = tagId;
            this.content = content;
            this.location = location;
            this.bizType = bizType;
            // Records the first image's path at construction, before changeImages can replace it.
            if (images != null && images.size() > 0) {
                path = images.get(0).path;
            }
            mCompleted = false;
            mIsPosting = false;
        }

        @Override
        public String operate() {
            return "OperatePostMoment";
        }

        @Override
        public int progress() {
            return mProgress;
        }

        @Override
        public void updateProgress(int tempProgress) {

        }

        @Override
        public void run() {
            // changeImages blocks until every image is rewritten, so postMoment sends the new
            // cache paths. The content id is always empty here.
            mProgress = 0;
            changeImages(images);
            postMoment(images, "", preUpload, objects, tagName, categoryId, tagId, content, location, bizType);
        }

        public void postMoment(List<Image> images, String contentId, String contentType, List<ObjectInfo> objectInfo, String tag, long categoryId, long tagId, String content, Location location, String objectType) {
            MomentApi.getLimitedInfo(contentId, contentType, objectInfo, tag, categoryId, tagId, content, location, objectType)
                    .subscribe(new Consumer<Gson_Result<ResultMomentLimitedInfo>>() {
                        @Override
                        public void accept(Gson_Result<ResultMomentLimitedInfo> voidResult) throws Exception {
                            // Throwing inside the success consumer sends the exception to the
                            // error consumer below, which calls onOperateError and may retry the
                            // whole task.
                            if (voidResult.code != 200) {
                                AppUtils.LogUtils2.e("getLimitedInfo return " + voidResult.code);
                                throw new RuntimeException("getLimitedInfo return " + voidResult.code);
                            }
                            // A post with no images skips storage and reports success at once,
                            // using the uploadId the server returned.
                            if (!images.isEmpty()) {
                                uploadImages(voidResult.data, images);
                            } else {
                                notifyUploadResult(voidResult.data.uploadId, true, "");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Log.d("PostDebug", String.valueOf(throwable.getMessage()));
                            onOperateError(WhichOperate_PostMomentOSS.this, null, 0);
                        }
                    });
        }

        private void uploadImages(ResultMomentLimitedInfo result, List<Image> images) {
            // Moves the blocking storage calls onto the io scheduler, whatever thread delivered
            // getLimitedInfo's result.
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    uploadImageImpl(result, images);
                }
            });
        }

        private void uploadImageImpl(ResultMomentLimitedInfo result, List<Image> images) {
            AppBase appBase = AppBase.getInstance();
            String endpoint = result.endpoint;
            OssStsToken stsToken = result.ossSTSToken;
            OSSClient ossClient = OssClientFactory.createClient(appBase,
                    endpoint,
                    stsToken.stsAccessKey,
                    stsToken.stsAccessKeySecret,
                    stsToken.securityToken);
            String bucket = result.bucket;
            List<Completable> iteratorTasks = new ArrayList<>();
            // objectKeys[i] is paired with images[i], so the number of uploads follows the keys
            // the server returned.
            for (int index = 0; index < result.objectKeys.size(); ++index) {
                Image image = images.get(index);
                String objectKey = result.objectKeys.get(index);
                // Each Completable does a blocking putObject when subscribed. merge subscribes to
                // all of them, so the images upload at the same time on io threads.
                iteratorTasks.add(Completable.create(emitter -> {
                    try {
                        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, image.path);
                        // The storage service fills the ${...} placeholders in the callback body
                        // when it calls the callback URL. The x:uploadId variable is set even when
                        // noCallBack is true.
                        if (!result.noCallBack) {
                            request.setCallbackParam(new HashMap<String, String>() {{
                                put("callbackUrl", Api.getApiBaseUrlAlt() + "oss/uploadCallback");
                                put("callbackBody", "object=${object}&bucket=${bucket}&size=${size}&imageInfo.width=${imageInfo.width}&imageInfo.height=${imageInfo.height}&uploadId=${x:uploadId}");
                            }});
                        }
                        request.setCallbackVars(new HashMap<String, String>() {{
                            put("x:uploadId", result.uploadId);
                        }});
                        request.setProgressCallback((request1, currentSize, totalSize) -> {
                            // Progress is computed per image and not summed, so with several
                            // images the reports from concurrent uploads interleave.
                            float finalProgress = flowProgressWeight + ((1 - flowProgressWeight) * ((float) currentSize / (float) totalSize));
                            notifyItemProgress(this, finalProgress, null);
                        });
                        OSSResult putObjectResult = ossClient.putObject(request);
                        // When another upload has failed, merge disposes this emitter, so no
                        // second signal is sent.
                        if (!emitter.isDisposed()) {
                            if (putObjectResult.getStatusCode() == 200) {
                                Log.d("OssUploadDebug","Code 200 imageKey : "+objectKey);
                                // After a 200 status, the object's existence is also checked. The
                                // local cache file is deleted only once the object is confirmed in
                                // the bucket.
                                if(ossClient.doesObjectExist(bucket, objectKey)) {
                                    File imageFile = new File(image.path);
                                    if (imageFile.exists()) {
                                        imageFile.delete();
                                    }
                                    emitter.onComplete();
                                }else{
                                    emitter.onError(new Throwable("File not exist"));
                                }
                            } else {
                                emitter.onError(new Throwable("Not Post Success : "+putObjectResult.getStatusCode()+""));
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.LogUtils2.e("upload " + image.path + " failed: " + e.getMessage());
                        if (!emitter.isDisposed())
                            emitter.onError(e);
                    }

                }));
            }
            // Completes only after every upload completes. The first error fails the whole merge
            // and disposes the rest. Either result is delivered on the main thread to
            // notifyUploadResult.
            Completable.merge(iteratorTasks).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    WhichOperate_PostMomentOSS.this.notifyUploadResult(result.uploadId, true, "");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    notifyUploadResult(result.uploadId, false, throwable.getMessage());
                }
            });
        }

        private void notifyUploadResult(String uploadId, boolean success, String message) {
            // Status 1 means success and 2 means failure. retry(3) resubscribes up to three more
            // times on error before the error consumer runs, and that consumer only reports the
            // item error.
            MomentApi.notifyMomentUploadResult(uploadId, success ? 1 : 2, message, "1")
                    .retry(3L)
                    .subscribe(new Consumer<Gson_Result<Boolean>>() {
                        @Override
                        public void accept(Gson_Result<Boolean> booleanGson_result) throws Exception {
                            if (success) {
                                // Success goes through onOperateSuccess, which notifies listeners
                                // and removes the operation through onPostingEnd.
                                onOperateSuccess(WhichOperate_PostMomentOSS.this, null, "");
                            } else {
                                // This path reports the error and ends the posting, so
                                // operate_postMoment with the same uploadId or retry can start it again.
                                notifyItemError(WhichOperate_PostMomentOSS.this, 0, message, null);
                                onPostingEnd(WhichOperate_PostMomentOSS.this, false, message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            AppUtils.LogUtils2.e("notifyMomentUploadResult failed");
                            throwable.printStackTrace();
                            notifyItemError(WhichOperate_PostMomentOSS.this, 0, throwable.getMessage(), null);
                        }
                    });
        }

        /**
         * Both request descriptors return null, because this operation makes its own calls through
         * MomentApi and the storage client.
         */
        @Override
        public Map<String, String> paramsOfOperate() {
            return null;
        }

        @Override
        public String urlOfOperate() {
            return null;
        }

        /**
         * Clears mIsPosting so that startOperate can start the operation again, unless completed
         * is true.
         */
        void onEnd(boolean completed) {
            mCompleted = completed;
            mIsPosting = false;
        }

        /**
         * The flags are set before the runnable runs, so another startOperate during execution
         * returns early.
         */
        void onStart(Runnable runnable) {
            mIsPosting = true;
            mCompleted = false;
            mRetryTimes = 0;
            runnable.run();
        }
    }
}
