package imagetarget;

/** A Glide target for a loaded image (see {@link ResourceCallback}). */
public abstract class ImageTarget<T> extends ResourceCallback<T> {

    public ImageTarget() {
        super();
    }

    public ImageTarget(int width, int height) {
        super(width, height);
    }
}
