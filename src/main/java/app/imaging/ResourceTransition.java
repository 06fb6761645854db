package app.imaging;

/** The transition Glide hands with a loaded image: {@link transition.ImageTransition} under this name. */
public interface ResourceTransition<R> extends transition.ImageTransition<R> {
}
