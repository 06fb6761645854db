package o000O0o;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import o000Ooo.o00O0O_2;

/** A Glide target for a loaded image, handing the transition as o00O0O_2 (see {@link target.ResourceCallback}). */
public abstract class OooOo_2<T> extends target.ResourceCallback<T> {

    public OooOo_2() {
        super();
    }

    public OooOo_2(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(@NonNull T resource, @Nullable o00O0O_2<? super T> transition);

    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable transition.ImageTransition<? super T> transition) {
        onResourceReady(resource, (o00O0O_2<? super T>) o00O0O_2.of((com.bumptech.glide.request.transition.Transition) transition));
    }
}
