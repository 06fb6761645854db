/*
 * Configures Glide at startup. applyOptions sizes the disk cache and picks the default bitmap
 * decode format from screen density. registerComponents sends GlideUrl loads through an
 * OkHttp-backed loader factory.
 */
package com.prilelor.base.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import app.network.okhttp.OkHttpModelLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import glide.config.ComponentRegistrar;

public class MyGlideModule implements ComponentRegistrar {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (builder != null) {
            int density = context.getResources().getDisplayMetrics().densityDpi;
            // Above 320 dpi the disk cache gets 100 MiB (104857600 bytes) and decodes use
            // ARGB_8888. At 320 dpi or below the cache gets 50 MiB and decodes use RGB_565, which
            // has no alpha channel.
            if (density > 320) {
                builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 104857600L));
                builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
                // Returning here stops the low-density settings below from overwriting these.
                return;
            }
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 52428800L));
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace removes any loaders already registered for GlideUrl to InputStream, so network
        // image fetches go only through this factory.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpModelLoader.OkHttpLoaderFactory());
    }
}
