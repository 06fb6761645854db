/*
 * Gives subclasses an empty registerComponents hook to override for registering Glide components.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideModuleBase {
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
