/*
 * Wraps Glide to load images into views, preload them into the cache, and download them to files,
 * optionally with a drawn text watermark. Each view loader and preloadImage first drops the
 * request when the context is null or a finishing Activity. After that check, they differ only in
 * cache strategy, sizing, placeholder, crop and whether a callback is told. SafeUrlKey and
 * extractFileName let a request be cached by the URL's file name, and CircleCropTransform cuts a
 * centred circle for the callback-driven round loader. Watermarking loads a bitmap, passes it
 * through addWatermark and then drawTextOnBitmap, and writes the result with saveBitmapAsPng.
 */
package com.prilelor.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.FileCopier;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.request.target.SimpleTarget;

import app.theme.IconRes;

import com.bumptech.glide.request.transition.Transition;

public abstract class ImageLoadUtils {

    /**
     * Signals that a callback-based load has ended. It is called on both success and failure, so
     * it carries no result and the caller cannot tell which happened.
     */
    public interface LoadCallback {
        void onComplete();
    }

    /**
     * Synchronously fetches url through Glide's download-only path and copies the downloaded file
     * to savePath. Nothing is returned, and failures end in the report below rather than reaching
     * the caller.
     */
    public static void downloadImage(String id, String url, String savePath, int width, int height) {
        try {
            File targetFile = new File(savePath);
            // get() blocks until Glide has the source file, so this must run off the main thread.
            // Glide rejects a main-thread get(), and that error also lands in the catch.
            FileCopier.copy(Glide.with(AppBase.getInstance())
                    .load(url)
                    .downloadOnly(width, height)
                    .get(), targetFile);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported under a fixed event name with the id and message joined by
            // underscores; id "7" gives "download_image_7_" followed by the exception message.
            UsageApiImpl.get().report(
                AppBase.getInstance(),
                "event_splash_exception_error",
                "download_image_" + id + "_" + e.getMessage()
            );
        }
    }

    /**
     * Shows a local file centre-cropped, with caching in both memory and disk turned off, so a
     * file replaced at the same path is read again each time instead of served from cache.
     */
    public static void loadFileImage(Context context, File file, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Stops before Glide.with for an Activity that is finishing, so no request is tied to a
        // screen that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The same CenterCrop instance serves still images directly and GIFs frame by frame
        // through GifDrawableTransformation. Being optional, a resource type with no matching
        // transformation is shown uncropped instead of failing.
        CenterCrop zoomTransform = new CenterCrop();
        Glide.with(context)
                .load(file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Load failures are sent to usage reporting under the profile-head event
                        // with Glide's message.
                        UsageApiImpl.get().report(context,
                                "event_profile_head_choose_error",
                                e.getMessage());
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(IconRes.chatIconRes)
                .optionalTransform(zoomTransform)
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(zoomTransform))
                .into(imageView);
    }

    /**
     * Loads imageUrl at full size as a Bitmap, stamps watermarkText at the bottom right and writes
     * it as PNG to savePath. Load failures are not handled here, so nothing is written and nothing
     * is reported.
     */
    public static void downloadWithWatermark(String imageUrl, String savePath, String watermarkText,
                                             int textSizeDp, int color, int xMarginDp) {
        Glide.with(AppBase.getInstance())
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // xMarginDp is passed for both offsets, so the text sits the same distance
                        // from the right and bottom edges.
                        Bitmap watermarked = addWatermark(
                                AppBase.getInstance(),
                                resource,
                                watermarkText,
                                textSizeDp,
                                color,
                                xMarginDp,
                                xMarginDp);
                        // Runs in the Glide ready callback, so the PNG encoding and file write
                        // happen on the thread that delivers it.
                        saveBitmapAsPng(watermarked, savePath);
                    }
                });
    }

    /**
     * Loads with high request priority and caches the decoded, transformed result on disk rather
     * than the source bytes.
     */
    public static void loadImageHighPriority(Context context, String url, ImageView imageView) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadImageTransformed(Context context, String url, ImageView imageView) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        CenterCrop zoomTransform = new CenterCrop();
        // Centre-crops both still images and GIF frames, with Glide's default caching.
        Glide.with(context)
                .load(url)
                .optionalTransform(zoomTransform)
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(zoomTransform))
                .into(imageView);
    }

    /**
     * Loads a static bitmap, so a GIF shows only one frame, decoded at the given width and height.
     * CenterInside fits it without cropping, then RoundedCorners rounds it by 4dp in that order.
     * DATA caches the original downloaded bytes, so other sizes can be decoded from them later.
     */
    public static void loadThumbnailWithCorner(Context context, String url, ImageView imageView,
                                               int width, int height) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(width, height)
                .placeholder(IconRes.defaultIconRes)
                .transform(new MultiTransformation<>(
                        new CenterInside(),
                        new RoundedCorners(ScreenMetrics.dpToPx(context, 4.0F))))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Loads url through CircleCropTransform into a custom target, so Glide does not set the view
     * itself; the drawable is set manually on success.
     */
    public static void loadCircleImageWithCallback(Context context, ImageView imageView,
                                                   String url, LoadCallback callback) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .transform(new CircleCropTransform(context))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure only the callback runs and the view keeps whatever it showed
                        // before.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The callback fires before the drawable is set, so code in onComplete
                        // still sees the previous image in the view.
                        if (callback != null) {
                            callback.onComplete();
                        }
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Same centre crop as loadImageTransformed, plus the chat placeholder while loading and DATA
     * caching of the source bytes.
     */
    public static void loadCroppedImage(Context context, String url, ImageView imageView) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        CenterCrop zoomTransform = new CenterCrop();
        Glide.with(context)
                .load(url)
                .placeholder(IconRes.chatIconRes)
                .optionalTransform(zoomTransform)
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(zoomTransform))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Plain load with Glide's default options and no transformation or placeholder.
     */
    public static void loadImageBasic(Context context, String url, ImageView imageView) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Like loadCircleImageWithCallback without the circle crop. The callback runs on both
     * outcomes, the view is only updated on success, and the decoded result is cached on disk.
     */
    public static void loadImageWithCallback(Context context, String url, ImageView imageView,
                                             LoadCallback callback) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Decodes at width × height and centre-crops to exactly that size, caching the transformed
     * result.
     */
    public static void loadSizedImage(Context context, String url, ImageView imageView, int width, int height) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * The same resource is used as the placeholder and as the error image, so a failed load leaves
     * that image showing.
     */
    public static void loadImageWithPlaceholder(Context context, String url, int placeholderRes, ImageView imageView) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    /**
     * Any two URLs with the same file name, for example "a/x.png?v=1" and "b/x.png", resolve to
     * the same cache key and can show each other's cached image. The listener is taken from
     * listenerRef at call time and attached as a raw RequestListener.
     */
    public static void loadImageWithCacheKey(Context context, String url, ImageView imageView, WeakReference listenerRef) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        // The request is built from SafeUrlKey, so the URL's file name, not the full URL, is what
        // getCacheKey reports.
        Glide.with(context)
                .load(new SafeUrlKey(url))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener((RequestListener) listenerRef.get())
                .into(imageView);
    }

    /**
     * Same pipeline as loadFileImage but for a content or file Uri, with caching off so a
     * reselected image is always reread.
     */
    public static void loadUriImage(Context context, Uri imageUri, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CenterCrop zoomTransform = new CenterCrop();
        Glide.with(context)
                .load(imageUri)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        UsageApiImpl.get().report(context,
                                "event_profile_head_choose_error",
                                e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(IconRes.chatIconRes)
                .optionalTransform(zoomTransform)
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(zoomTransform))
                .into(imageView);
    }

    // 提取文件名
    public static String extractFileName(String url) {
        // Blank input, as judged by MimeUtils.isBlank, yields an empty string rather than null.
        if (MimeUtils.isBlank(url)) {
            return "";
        }

        String path = url;
        // 去掉问号后面的部分
        if (url.contains("?")) {
            // Only the part before the last "?" is kept, so "a/b.png?v=2" becomes "a/b.png".
            int questionMarkIndex = url.lastIndexOf("?");
            path = url.substring(0, questionMarkIndex);
        }

        // 从路径中提取文件名（最后一个/后面的部分）
        if (path.contains("/")) {
            int lastSlashIndex = path.lastIndexOf("/");
            // Requires at least one character after the last slash: "a/b.png" gives "b.png", while
            // "a/dir/" falls through.
            if (lastSlashIndex + 1 < path.length()) {
                return path.substring(lastSlashIndex + 1);
            }
        }

        // Returns the original url, query included, when there is no slash or nothing follows it.
        // For example, "b.png?v=2" comes back unchanged and "a/dir/?x" is returned whole.
        return url;
    }

    // 以URL中的文件名作为缓存key的URL
    public static class SafeUrlKey extends GlideUrl {
        /**
         * Computed once in the constructor from the URL and returned as the cache key.
         */
        private String fileName;

        /**
         * The full URL still goes to GlideUrl, so the network fetch uses it unchanged; only the
         * cache identity changes.
         */
        public SafeUrlKey(String url) {
            super(url);
            // 使用URL的文件名部分作为缓存key
            this.fileName = extractFileName(url);
        }

        /**
         * Glide keys its caches on this value, so it is the file name alone rather than the URL.
         */
        @Override
        public String getCacheKey() {
            return fileName;
        }

        @Override
        public String toString() {
            // Returns the parent's getCacheKey, not the extracted fileName field.
            return super.getCacheKey();
        }
    }

    /**
     * Fills Glide's cache with the image decoded at width × height and centre-cropped. A later
     * view load hits that entry only if it uses the same path, size, crop and RESOURCE strategy,
     * as loadSizedImage does.
     */
    public static void preloadImage(Context context, String imagePath, int width, int height) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(imagePath)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .preload();
    }

    /**
     * Default load that caches the decoded, transformed result on disk.
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {
        // 检查Context是否有效
        if (context == null) {
            return;
        }
        
        // 检查Activity是否已销毁
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Writes bitmap to imagePath as PNG and returns the File, even if the write failed, since IO
     * errors are only printed.
     */
    public static File saveBitmapAsPng(Bitmap bitmap, String imagePath) {
        File file = new File(imagePath);
        try (FileOutputStream fOut = new FileOutputStream(file);
             BufferedOutputStream os = new BufferedOutputStream(fOut)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);// 把位图输出到指定的文件中
            // 刷新此缓冲区的输出流
            os.flush();
            // 关闭此输出流并释放与此流有关的所有系统资源
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Scales the text size by the ratio of image width to the cached screen height, then places
     * the text's bottom-right corner near the image's bottom-right. For example, density 2, 12dp,
     * width 1080 and height 2160 give scale 0.5 and a 12px text size.
     */
    public static Bitmap addWatermark(Context context, Bitmap src, String text,
                                      int textSizeDp, int color, int xOffsetDp, int yOffsetDp) {
        double width = src.getWidth();
        // Both values are read as doubles so the ratio below is fractional instead of truncated by
        // integer division.
        double height = ScreenMetrics.getCachedHeight(context);
        double scale = width / height;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // text size in pixels
        paint.setTextSize((float) (context.getResources().getDisplayMetrics().density * textSizeDp * scale));

        // draw text at the bottom right corner
        Rect bounds = new Rect();
        // Measuring the text first lets x subtract its width so the text ends at the right margin.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Canvas.drawText treats y as the baseline, so descenders such as "g" can extend below
        // this line toward the edge.
        int x = src.getWidth() - bounds.width() -
                ScreenMetrics.dpToPx(context, xOffsetDp);
        int y = src.getHeight() - ScreenMetrics.dpToPx(context, yOffsetDp);

        return drawTextOnBitmap(src, text, paint, bounds, x, y);
    }

    /**
     * Draws gText onto a mutable copy and returns that copy, leaving the passed bitmap unchanged.
     */
    private static Bitmap drawTextOnBitmap(Bitmap bitmap, String gText, Paint paint, Rect bounds, int x, int y) {

        // getConfig can be null for formats with no public config, and copy needs a concrete one.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The Canvas draws into the copy made just above, which was created mutable because a
        // Canvas cannot draw into an immutable bitmap.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(gText, x, y, paint);
        return bitmap;
    }

    /**
     * Glide 圆形裁剪 Transform
     */
    private static class CircleCropTransform extends BitmapTransformation {
        /**
         * The context is accepted but not stored or used.
         */
        public CircleCropTransform(Context context) {
            super();
        }

        /**
         * Ignores outWidth and outHeight; the output is a square whose side is the source's
         * shorter dimension.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                   int outWidth, int outHeight) {
            return createCircleBitmap(pool, toTransform);
        }

        private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Centres the square on the longer axis: a 300×200 source gives size 200, x = 50, y =
            // 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // createBitmap copies that centred square region out of the source for use as the
            // shader image.
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled bitmap of the right size when one is available and falls back to a
            // new one. Both use ARGB_4444, which keeps alpha for the corners outside the circle at
            // 4 bits per channel.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP makes the shader repeat edge pixels if drawing ever goes past the square,
            // though the circle stays inside it.
            BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // Centre and radius are both half the side, so the circle touches all four edges of
            // the result.
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);

            return result;
        }

        /**
         * Writes a fixed string, so every instance shares one disk cache key; this matches equals
         * and hashCode, which also treat all instances as the same.
         */
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                messageDigest.update("com.prilelor.base.util.ImageLoadUtils.CircleTransform".getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Any two instances compare equal, which lets Glide's memory cache match requests that use
         * a new transform each time.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof CircleCropTransform;
        }

        /**
         * A constant hash stays consistent with equals, which makes every instance equal.
         */
        @Override
        public int hashCode() {
            return -1527114481;
        }
    }

}
