package o000O0o;

/** A Glide target for a loaded image (see {@link target.ResourceCallback}). */
public abstract class OooOo_2<T> extends target.ResourceCallback<T> {

    public OooOo_2() {
        super();
    }

    public OooOo_2(int width, int height) {
        super(width, height);
    }
}
