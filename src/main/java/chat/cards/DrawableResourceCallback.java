package chat.cards;

/** A Glide target for a loaded image used by the chat cards: {@link com.bumptech.glide.request.target.SimpleTarget} under this package's name. */
public abstract class DrawableResourceCallback<T> extends com.bumptech.glide.request.target.SimpleTarget<T> {

    public DrawableResourceCallback() {
        super();
    }
}
