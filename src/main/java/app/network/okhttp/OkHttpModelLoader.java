/*
 * Plugs OkHttp into Glide for GlideUrl models. The factory builds loaders, each loader builds one
 * OkHttpFetcher per request, and all of them share one Call.Factory. The no-argument factory
 * constructor uses a process-wide OkHttpClient, built lazily with a custom DNS resolver and HTTP
 * event listener, while the other constructor accepts any Call.Factory.
 */
package app.network.okhttp;

import com.prilelor.apisdk.dns.FunDns;
import com.prilelor.livevoice.utils.retrofit.HttpEventListener;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Model loader that serves every GlideUrl through an OkHttpFetcher built on the shared or supplied
 * call factory.
 */
public class OkHttpModelLoader implements ModelLoader {
    private final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        // The model must be an GlideUrl; any other type throws ClassCastException.
        return buildUrlLoadData((GlideUrl) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        // Casts the same way as buildLoadData, so a non-GlideUrl throws here instead of returning
        // false. Every GlideUrl is accepted.
        return handlesUrl((GlideUrl) model);
    }

    public ModelLoader.LoadData buildUrlLoadData(GlideUrl glideUrl, int width, int height, Options options) {
        // The URL itself serves as the LoadData's cache key.
        return new ModelLoader.LoadData(glideUrl, new OkHttpFetcher(callFactory, glideUrl));
    }

    public boolean handlesUrl(GlideUrl model) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpModelLoader}s.
     */
    public static class OkHttpLoaderFactory implements ModelLoaderFactory {

        /**
         * volatile so that the double-checked locking below publishes a fully built client to
         * other threads.
         */
        private static volatile Call.Factory sharedClient;
        private final Call.Factory callFactory;

        public OkHttpLoaderFactory() {
            this(getSharedCallFactory());
        }


        private static Call.Factory getSharedCallFactory() {
            // The first check skips the lock once the client exists; the second, inside the lock,
            // stops two threads from both building one.
            if (sharedClient == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient.Builder()
                                .eventListenerFactory(HttpEventListener.FACTORY)
                                .dns(new FunDns())
                                .build();
                    }
                }
            }

            return sharedClient;
        }

        public OkHttpLoaderFactory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpModelLoader(callFactory);
        }
    }
}
