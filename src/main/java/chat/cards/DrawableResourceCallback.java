package chat.cards;

/** A Glide target for a loaded image used by the chat cards: {@link target.ResourceCallback} under this package's name. */
public abstract class DrawableResourceCallback<T> extends target.ResourceCallback<T> {

    public DrawableResourceCallback() {
        super();
    }
}
