package res;

/** Resource ids of the app, under the names that its screens read them by. */
public final class LayoutId {

    private LayoutId() {
    }

    public static final int editField = com.pelvefen.masti.R.id.editField;
    public static final int form = com.pelvefen.masti.R.id.form;
}
