package imageload;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import imagedata.ImageDataSource;
import imagetarget.ImageTarget;

/**
 * A Glide request listener that is handed the source as ImageDataSource and the target as
 * ImageTarget (null when the request loads into another kind of target, e.g. an ImageView).
 * Returning true means the callback handled the result itself.
 */
public abstract class ImageLoadCallback implements RequestListener<Object>, ImageResultHandler {

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        return ((ImageResultHandler) this).onResourceReady(resource, model, asImageTarget(target), ImageDataSource.of(dataSource), isFirstResource);
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        return ((ImageResultHandler) this).onLoadFailed(e, model, asImageTarget(target), isFirstResource);
    }

    @SuppressWarnings("unchecked")
    private static ImageTarget<Object> asImageTarget(Target<?> target) {
        return target instanceof ImageTarget ? (ImageTarget<Object>) target : null;
    }
}

/** The ImageTarget / ImageDataSource forms of the two results, which the callback's users write. */
interface ImageResultHandler {
    boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource);

    boolean onLoadFailed(GlideException e, Object model, ImageTarget target, boolean isFirstResource);
}
