package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Colors {

    private Colors() {
    }

    public static final int trans_transparent = com.pelvefen.masti.R.color.trans_transparent;
}
