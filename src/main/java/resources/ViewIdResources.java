package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ViewIdResources {

    private ViewIdResources() {
    }

    public static final int previewImage = com.pelvefen.masti.R.id.previewImage;
    public static final int saveText = com.pelvefen.masti.R.id.saveText;
}
