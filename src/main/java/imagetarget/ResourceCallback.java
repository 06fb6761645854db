package imagetarget;

/** A Glide target for a loaded image (see {@link target.ResourceCallback}). */
public abstract class ResourceCallback<T> extends target.ResourceCallback<T> {

    public ResourceCallback() {
        super();
    }

    public ResourceCallback(int width, int height) {
        super(width, height);
    }
}
