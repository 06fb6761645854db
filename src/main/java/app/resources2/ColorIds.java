package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int rewardRowEven = com.pelvefen.masti.R.color.rewardRowEven;
    public static final int rewardRowOdd = com.pelvefen.masti.R.color.rewardRowOdd;
}
