/*
 * Maps fourteen drawable names to the ids held in R.drawable, so screens can reach backgrounds,
 * button shapes and the default avatar through one holder. Each field is a static int copied once,
 * when the class is first initialized, and nothing else is stored here.
 */
package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class DrawableResources {

    /**
     * The private constructor keeps the class a holder of constants only; no instance is ever
     * created and there is no state to share.
     */
    private DrawableResources() {
    }

    /**
     * Each field has the same name as its R.drawable entry, so renaming a drawable resource means
     * renaming the field too, or this line stops compiling.
     */
    public static final int bg_day_last = com.pelvefen.masti.R.drawable.bg_day_last;
    public static final int bg_day_number = com.pelvefen.masti.R.drawable.bg_day_number;
    public static final int bg_day_number_last = com.pelvefen.masti.R.drawable.bg_day_number_last;
    public static final int bg_extra_text = com.pelvefen.masti.R.drawable.bg_extra_text;
    public static final int bg_normal_pink_btn = com.pelvefen.masti.R.drawable.bg_normal_pink_btn;
    public static final int bg_normal_round_btn_gray = com.pelvefen.masti.R.drawable.bg_normal_round_btn_gray;
    public static final int bg_shape_oval_solid_737373 = com.pelvefen.masti.R.drawable.bg_shape_oval_solid_737373;
    public static final int bg_shape_oval_solid_ff7a00 = com.pelvefen.masti.R.drawable.bg_shape_oval_solid_ff7a00;
    public static final int bg_sign_in_day_normal = com.pelvefen.masti.R.drawable.bg_sign_in_day_normal;
    public static final int bg_sign_in_day_selected = com.pelvefen.masti.R.drawable.bg_sign_in_day_selected;
    public static final int bg_store_unuse = com.pelvefen.masti.R.drawable.bg_store_unuse;
    public static final int bg_store_use = com.pelvefen.masti.R.drawable.bg_store_use;
    public static final int default_avatar = com.pelvefen.masti.R.drawable.default_avatar;
    public static final int dialog_corner_bg_gray = com.pelvefen.masti.R.drawable.dialog_corner_bg_gray;
}
