package transition;

import com.bumptech.glide.request.transition.Transition;

/** The transition Glide hands with a loaded image (Glide's Transition under the app's name). */
public interface ImageTransition<R> extends Transition<R> {

    /** Wraps Glide's transition; null stays null. */
    static <R> ImageTransition<R> of(Transition<R> transition) {
        if (transition == null || transition instanceof ImageTransition) {
            return (ImageTransition<R>) transition;
        }
        return transition::transition;
    }
}
