package com.prilelor.base.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import app.network.okhttp.OkHttpModelLoader;
import decode.BitmapFormat;
import diskcache.InternalDiskCacheFactory;
import glide.config.ComponentRegistrar;
import model.ImageUrl;
import request.ImageRequestOptions;

/**
 * Glide setup: dense screens get a larger cache and full-colour decoding, other screens smaller
 * ones.
 */
public class MyGlideModule implements ComponentRegistrar {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // A null builder leaves every default in place, but context must be non-null.
        if (builder != null) {
            int density = context.getResources().getDisplayMetrics().densityDpi;
            // densityDpi above 320 means denser than xhdpi.
            if (density > 320) {
                // 104857600 is 100 * 1024 * 1024, twice the 52428800 used below.
                builder.OooO0Oo(new InternalDiskCacheFactory(context, 104857600L));
                builder.OooO0OO(new ImageRequestOptions().setDecodeFormat(BitmapFormat.PREFER_ARGB_8888));
                return;
            }
            builder.OooO0Oo(new InternalDiskCacheFactory(context, 52428800L));
            builder.OooO0OO(new ImageRequestOptions().setDecodeFormat(BitmapFormat.PREFER_RGB_565));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.OooOo0(ImageUrl.class, InputStream.class, new OkHttpModelLoader.OkHttpLoaderFactory());
    }
}
