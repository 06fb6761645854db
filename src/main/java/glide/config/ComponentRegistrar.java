package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * applyOptions applies builder options, and registerComponents adds components to the registry.
 */
public interface ComponentRegistrar {
    void applyOptions(Context context, GlideBuilder options);

    void registerComponents(Context context, Glide glide, Registry registry);
}
