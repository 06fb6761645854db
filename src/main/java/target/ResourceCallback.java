package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import transition.ImageTransition;

/**
 * A Glide target that hands the loaded image to onResourceReady (with the transition under the
 * app's name). Subclasses may override onLoadFailed and onLoadCleared; both do nothing here.
 */
public abstract class ResourceCallback<T> extends CustomTarget<T> {

    public ResourceCallback() {
        super();
    }

    public ResourceCallback(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(@NonNull T resource, @Nullable ImageTransition<? super T> transition);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady(resource, (ImageTransition<? super T>) ImageTransition.of((Transition) transition));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
