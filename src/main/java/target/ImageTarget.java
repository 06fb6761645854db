package target;

/** A Glide target for a loaded image (see {@link target.ResourceCallback}). */
public abstract class ImageTarget<T> extends target.ResourceCallback<T> {

    public ImageTarget() {
        super();
    }

    public ImageTarget(int width, int height) {
        super(width, height);
    }
}
