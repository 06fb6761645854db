package imagetarget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import imagetransition.ImageTransition;

/** A Glide target for a loaded image, handing the transition as imagetransition.ImageTransition (see {@link target.ResourceCallback}). */
public abstract class ResourceCallback<T> extends target.ResourceCallback<T> {

    public ResourceCallback() {
        super();
    }

    public ResourceCallback(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(@NonNull T resource, @Nullable ImageTransition<? super T> transition);

    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable transition.ImageTransition<? super T> transition) {
        onResourceReady(resource, (ImageTransition<? super T>) ImageTransition.of((com.bumptech.glide.request.transition.Transition) transition));
    }
}
