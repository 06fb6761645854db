package imagetargets;

/** A Glide target for a loaded image: {@link imagetarget.ResourceCallback} under this package's name. */
public abstract class ResourceCallback<T> extends imagetarget.ResourceCallback<T> {

    public ResourceCallback() {
        super();
    }

    public ResourceCallback(int width, int height) {
        super(width, height);
    }
}
