package callback;

/** A Glide target for a loaded image: {@link target.ResourceCallback} under this package's name. */
public abstract class ResourceCallback<T> extends target.ResourceCallback<T> {

    public ResourceCallback() {
        super();
    }

    public ResourceCallback(int width, int height) {
        super(width, height);
    }
}
