package chat.cards;

/** A Glide target for a loaded image used by the chat cards: {@link com.bumptech.glide.request.target.SimpleTarget} under this package's name. */
public abstract class ResourceReadyListener<T> extends com.bumptech.glide.request.target.SimpleTarget<T> {

    public ResourceReadyListener() {
        super();
    }
}
