package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target that hands the loaded image to onResourceReady. Subclasses may override onLoadFailed and onLoadCleared; both do nothing here.
 */
public abstract class ResourceCallback<T> extends CustomTarget<T> {

    public ResourceCallback() {
        super();
    }

    public ResourceCallback(int width, int height) {
        super(width, height);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
