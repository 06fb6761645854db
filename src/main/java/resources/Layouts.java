package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Layouts {

    private Layouts() {
    }

    public static final int reward_dialog_view = com.pelvefen.masti.R.layout.reward_dialog_view;
    public static final int sign_in_dialog_view = com.pelvefen.masti.R.layout.sign_in_dialog_view;
}
