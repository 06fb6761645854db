package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Strings {

    private Strings() {
    }

    public static final int comp_sign_in = com.pelvefen.masti.R.string.comp_sign_in;
    public static final int comp_signed = com.pelvefen.masti.R.string.comp_signed;
    public static final int save_image = com.pelvefen.masti.R.string.save_image;
}
