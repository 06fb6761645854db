package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int card_turn_end = com.pelvefen.masti.R.anim.card_turn_end;
    public static final int card_turn_start = com.pelvefen.masti.R.anim.card_turn_start;
    public static final int combo_button_anim = com.pelvefen.masti.R.anim.combo_button_anim;
    public static final int entrance = com.pelvefen.masti.R.anim.entrance;
    public static final int fadeIn = com.pelvefen.masti.R.anim.fadeIn;
    public static final int topDialogIn = com.pelvefen.masti.R.anim.topDialogIn;
    public static final int topDialogOut = com.pelvefen.masti.R.anim.topDialogOut;
}
