/*
 * Provides a no-op builder-options hook for Glide and reports manifest parsing as enabled.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideConfigModule extends GlideModuleBase {
    public void applyOptions(Context context, GlideBuilder options) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}
