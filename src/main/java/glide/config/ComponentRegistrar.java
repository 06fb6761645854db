package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * configure applies builder options, and register adds components to the registry.
 */
public interface ComponentRegistrar {
    void configure(Context context, GlideBuilder options);

    void register(Context context, Glide glide, Registry registry);
}
