package imagetransition;

/** The transition Glide hands with a loaded image: {@link transition.ImageTransition} under this package's name. */
public interface ImageTransition<R> extends transition.ImageTransition<R> {

    /** Wraps Glide's transition; null stays null. */
    static <R> ImageTransition<R> of(com.bumptech.glide.request.transition.Transition<R> transition) {
        if (transition == null || transition instanceof ImageTransition) {
            return (ImageTransition<R>) transition;
        }
        return transition::transition;
    }
}
