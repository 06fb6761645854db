package o000Ooo;

/** The transition Glide hands with a loaded image: {@link transition.ImageTransition} under this name. */
public interface o00O0O_2<R> extends transition.ImageTransition<R> {

    /** Wraps Glide's transition; null stays null. */
    static <R> o00O0O_2<R> of(com.bumptech.glide.request.transition.Transition<R> transition) {
        if (transition == null || transition instanceof o00O0O_2) {
            return (o00O0O_2<R>) transition;
        }
        return transition::transition;
    }
}
