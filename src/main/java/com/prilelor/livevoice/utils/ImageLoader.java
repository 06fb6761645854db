/*
 * Loads images through Glide from URLs, files, URIs, resource ids or any other model, into an
 * ImageView or a caller-supplied Target. Every entry point first asks the private with() helper
 * for a RequestManager, and returns without loading when it gets null. Methods that take an
 * ImageView also return when the view is null; methods that take a Target do not check the target.
 * Many public methods are aliases that forward to the shared helpers into() and rounded(), or to
 * one another, so changing a helper changes every alias that uses it. The rounding variants crop
 * or fit first and then round the corners, with radii given in dp and turned into pixels per call.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Image loading over Glide: URLs, files, URIs and resource ids into views or targets. A null
 * context, or an activity that is finishing or destroyed, loads nothing.
 */
public abstract class ImageLoader {

    /**
     * Called by loadResIdWithCallback on the view's thread once the resource has been delivered;
     * it gets no arguments and cannot tell which load finished.
     */
    public interface OnLoadedCallback {
        void onLoaded();
    }

    /**
     * Returns null for a null context, or when the context resolves to an activity that is
     * finishing or destroyed. Callers treat null as "load nothing".
     */
    @Nullable
    private static RequestManager with(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        // Walks down a copy of the reference so that the caller's own context, not the unwrapped
        // one, is later passed to Glide.
        Context c = context;
        // Unwraps nested wrappers until it reaches an activity or a context that is not a wrapper,
        // so a themed or other wrapper around an activity is still checked for being finishing or
        // destroyed.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            // Stops on a null base or a wrapper that returns itself as its base, which would
            // otherwise loop forever.
            if (base == null || base == c) break;
            c = base;
        }
        // Any context that does not resolve to an activity, such as the application context, skips
        // this check and always gets a manager.
        if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) {
            return null;
        }
        // Glide is given the original context, so Glide itself decides which lifecycle the request
        // is bound to.
        return Glide.with(context);
    }

    /**
     * Converts through ScreenMetrics and keeps only the integer result, so every radius below is
     * in whole pixels.
     */
    private static int px(Context context, int dp) {
        return ScreenMetrics.dpToPx(context, (float) dp);
    }

    /**
     * Plain load with no placeholder or transform. The model may be a String, Uri, File, Integer
     * resource id or anything else Glide accepts.
     */
    private static void into(@Nullable Context context, Object model, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        rm.load(model).into(view);
    }

    // ---- URLs into views ----

    public static void loadKeyedUrl(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadKeyedUrl2(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadUrlKeyed(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadTagImage(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadUrlForActivity(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        loadUrlWithPlaceholder(context, url, placeholder, view);
    }

    public static void loadUrlWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // The same resource is used for the placeholder and the error drawable, so a failed or
        // null URL leaves the placeholder showing.
        rm.load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** A circle crop of the URL, with the placeholder while loading and on failure. */
    public static void loadRoundedUrlWithContext(Context context, String url, int placeholder, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // CircleCrop crops to a square and masks it to a circle, whatever the view's own scale
        // type.
        rm.load(url).placeholder(placeholder).error(placeholder).transform(new CircleCrop()).into(view);
    }

    public static void loadRoundedUrlWithContext2(Context context, String url, int placeholder, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        rm.load(url).placeholder(placeholder).error(placeholder).centerCrop().into(view);
    }

    public static void loadRoundedUrlKeyed(Context context, String url, int placeholder, ImageView view) {
        loadRoundedUrlWithContext(context, url, placeholder, view);
    }

    /** Center crop with corners of radiusDp, the placeholder while loading and on failure. */
    public static void loadRoundedKeyedUrl(Context context, String url, int placeholder, ImageView view, int radiusDp) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // Math.max(1, …) keeps the radius at least one pixel, since Glide's RoundedCorners rejects
        // a radius that is not positive. With radiusDp of 0 the corners are still rounded by 1 px.
        // CenterCrop runs first, so the corners are rounded on the cropped image.
        rm.load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, px(context, radiusDp)))).into(view);
    }

    public static void loadRoundedUrl(Context context, String url, ImageView view, int radiusDp) {
        rounded(context, url, view, radiusDp);
    }

    public static void loadRoundedUrlActivity(Context context, String url, ImageView view, int radiusDp) {
        rounded(context, url, view, radiusDp);
    }

    public static void loadRoundedUrlFragment(Fragment fragment, String url, ImageView view, int radiusDp) {
        // A fragment that is not attached has no context, so the call is dropped before reaching
        // with().
        if (fragment == null || fragment.getContext() == null) return;
        rounded(fragment.getContext(), url, view, radiusDp);
    }

    /** Fit center, then corners of radiusDp. */
    public static void loadRoundedUrlFit(Context context, String url, ImageView view, int radiusDp) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // FitCenter keeps the whole image, so the rounded corners belong to the fitted bitmap and
        // may sit inside the view bounds rather than at its edges.
        rm.load(url).transform(new FitCenter(), new RoundedCorners(Math.max(1, px(context, radiusDp)))).into(view);
    }

    /** Rounds only the corners that are true, in the order top-left, top-right, bottom-left, bottom-right. */
    public static void loadRoundedUrlCorners(Context context, String url, ImageView view, int radiusDp,
                                             boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // The radius is not clamped here: a corner whose flag is false gets 0, and
        // GranularRoundedCorners accepts zeros.
        float r = px(context, radiusDp);
        // GranularRoundedCorners takes its radii as top-left, top-right, bottom-right,
        // bottom-left, which is why the bottom flags are passed in swapped order relative to this
        // method's parameters. With radiusDp 10 and only topLeft and bottomLeft true, the first
        // and fourth arguments get the pixel radius and the other two get 0.
        rm.load(url).transform(new CenterCrop(), new GranularRoundedCorners(topLeft ? r : 0, topRight ? r : 0,
                bottomRight ? r : 0, bottomLeft ? r : 0)).into(view);
    }

    /**
     * Shared by the rounded-URL and rounded-file methods: center crop, then equal corners of at
     * least 1 px on all four sides.
     */
    private static void rounded(Context context, Object model, ImageView view, int radiusDp) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        rm.load(model).transform(new CenterCrop(), new RoundedCorners(Math.max(1, px(context, radiusDp)))).into(view);
    }

    /** Shows the placeholder while loading and the error image on failure, then runs onFailure. */
    public static void loadUrlWithFailureCallback(Context context, String url, ImageView view, int placeholder,
                                                  int errorRes, int radiusDp, Runnable onFailure) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // Placeholder and error drawables are separate here, unlike most methods in this class.
        rm.load(url).placeholder(placeholder).error(errorRes)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, px(context, radiusDp))))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Runs on each failed load, including a null URL. Returning false lets
                        // Glide still put the error drawable into the view.
                        if (onFailure != null) onFailure.run();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false on success lets Glide set the drawable on the view as
                        // usual.
                        return false;
                    }
                }).into(view);
    }

    /** The svga player takes svga URLs; anything else (or an empty URL) shows the fallback image. */
    public static void loadSvgaOrImage(Context context, String url, String fallback, ImageView view) {
        // A non-empty URL that is not svga loads directly. An svga URL or an empty URL falls to
        // the fallback. If both fail the test, nothing is loaded and the view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(url) && !CommonUtils.isSvgaUrl(url)) {
            into(context, url, view);
        } else if (!TextUtils.isEmpty(fallback)) {
            into(context, fallback, view);
        }
    }

    public static void preload(Context context, String url, int width, int height) {
        RequestManager rm = with(context);
        if (rm == null || TextUtils.isEmpty(url)) return;
        // A side passed as Integer.MIN_VALUE asks for the original size on that axis. Any other
        // value is used as the preload size in pixels, and the result stays in Glide's cache for a
        // later load with matching options.
        rm.load(url).preload(width == Integer.MIN_VALUE ? Target.SIZE_ORIGINAL : width,
                height == Integer.MIN_VALUE ? Target.SIZE_ORIGINAL : height);
    }

    // ---- URLs into targets ----

    public static void loadKeyedUrlCallback(Context context, String url, Target<Drawable> target) {
        RequestManager rm = with(context);
        // Unlike the view methods, a null target is not checked here and goes straight to Glide.
        if (rm == null) return;
        rm.load(url).into(target);
    }

    public static void loadUrlKeyedCallback(Context context, String url, Target<Drawable> target) {
        loadKeyedUrlCallback(context, url, target);
    }

    public static void loadDrawable(Context context, String url, Target<Drawable> target) {
        loadKeyedUrlCallback(context, url, target);
    }

    public static void loadRoundedUrlCallback(Context context, String url, int placeholder, Target<Drawable> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        rm.load(url).placeholder(placeholder).error(placeholder).into(target);
    }

    public static void loadRoundedUrlActivityCallback(Context context, String url, Target<Drawable> target, int radiusDp) {
        RequestManager rm = with(context);
        if (rm == null) return;
        rm.load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, px(context, radiusDp)))).into(target);
    }

    /** The URL decoded as a bitmap. */
    public static void loadDrawableUrl(Context context, String url, Target<Bitmap> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        // asBitmap makes Glide decode to a Bitmap, so animated sources such as GIFs arrive as a
        // single still frame.
        rm.asBitmap().load(url).into(target);
    }

    public static void loadDrawableUrlForActivity(Context context, String url, Target<Bitmap> target) {
        loadDrawableUrl(context, url, target);
    }

    /** The URL decoded as a bitmap of the given size (the original size where a side is 0 or less). */
    public static void loadUrlSizedCallback(Context context, String url, int width, int height, Target<Bitmap> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        // A side of 0 or less becomes SIZE_ORIGINAL. For example, a width of 200 and a height of 0
        // scales to a 200 px width while keeping the source height.
        rm.asBitmap().load(url).override(width > 0 ? width : Target.SIZE_ORIGINAL,
                height > 0 ? height : Target.SIZE_ORIGINAL).into(target);
    }

    public static void loadCircleSized(Context context, String url, int width, int height, Target<Bitmap> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        rm.asBitmap().load(url).override(width > 0 ? width : Target.SIZE_ORIGINAL,
                height > 0 ? height : Target.SIZE_ORIGINAL).transform(new CircleCrop()).into(target);
    }

    /** Downloads the URL to Glide's disk cache and hands over the cached file. */
    public static void loadUrl(Context context, String url, Target<File> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        // downloadOnly skips decoding: the target receives the cached file on disk, and no
        // transform or placeholder applies.
        rm.downloadOnly().load(url).into(target);
    }

    public static void loadUrlForActivity(Context context, String url, Target<File> target) {
        loadUrl(context, url, target);
    }

    public static void downloadFile(Context context, String url, Target<File> target) {
        loadUrl(context, url, target);
    }

    public static void loadUriCallback(Context context, Uri uri, Target<File> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        // Same as loadUrl but for a Uri model, so a local content or file Uri also comes back as a
        // file from Glide.
        rm.downloadOnly().load(uri).into(target);
    }

    // ---- files and URIs ----

    public static void loadFile(Context context, File file, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // Files use an explicit center crop, whereas URLs loaded through into() keep Glide's
        // default handling for the view.
        rm.load(file).centerCrop().into(view);
    }

    public static void loadFileFit(Context context, File file, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        rm.load(file).fitCenter().into(view);
    }

    public static void loadRoundedFile(Context context, File file, ImageView view, int radiusDp) {
        rounded(context, file, view, radiusDp);
    }

    public static void loadRoundedFileFit(Context context, File file, ImageView view, int radiusDp) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        rm.load(file).transform(new FitCenter(), new RoundedCorners(Math.max(1, px(context, radiusDp)))).into(view);
    }

    public static void loadUri(Context context, Uri uri, ImageView view) {
        into(context, uri, view);
    }

    public static void loadUriRounded(Context context, Uri uri, int placeholder, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // Uses a fixed 8 dp radius with the same drawable for placeholder and error.
        rm.load(uri).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(px(context, 8))).into(view);
    }

    // ---- resources ----

    public static void loadResId(Context context, int resId, ImageView view) {
        into(context, resId, view);
    }

    public static void loadResIdForActivity(Activity activity, int resId, ImageView view) {
        into(activity, resId, view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        into(context, resId, view);
    }

    public static void loadResIdCallback(Context context, int resId, Target<Drawable> target) {
        RequestManager rm = with(context);
        if (rm == null) return;
        rm.load(resId).into(target);
    }

    /** Loads the resource into the view and calls back once it is shown. */
    public static void loadResIdWithCallback(Context context, int resId, OnLoadedCallback callback, ImageView view) {
        RequestManager rm = with(context);
        if (rm == null || view == null) return;
        // The listener only reports success. A failed load never calls back.
        rm.load(resId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Glide calls onResourceReady before it hands the drawable to the view, so posting
                // the callback to the view defers it until the drawable has been set. Returning
                // false keeps Glide's normal display.
                if (callback != null) view.post(callback::onLoaded);
                return false;
            }
        }).into(view);
    }

    public static void loadResIdGray(Context context, int resId, ImageView view, boolean gray) {
        loadObjectGray(context, resId, view, gray);
    }

    /** Loads the model (URL, resource id, file) and greys the view out when gray is true. */
    public static void loadObjectGray(Context context, Object model, ImageView view, boolean gray) {
        if (view == null) return;
        // The colour filter is set before the load starts, so the placeholder and the loaded image
        // are both affected. A saturation of 0 turns every pixel grey.
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Clears any filter a reused view kept from an earlier gray call. Without this, a
            // recycled list item could stay greyed out.
            view.clearColorFilter();
        }
        into(context, model, view);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap, Context context) {
        // Without a context the system resources are used, so the drawable's density may differ
        // from the app's display density.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return new BitmapDrawable(res, bitmap);
    }
}
