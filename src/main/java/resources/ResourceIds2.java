package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ResourceIds2 {

    private ResourceIds2() {
    }

    public static final int colorPrimary = com.pelvefen.masti.R.color.colorPrimary;
}
