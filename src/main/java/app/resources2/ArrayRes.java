package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ArrayRes {

    private ArrayRes() {
    }

    public static final int OooO00o = com.pelvefen.masti.R.array.OooO00o;
    public static final int OooO0OO = com.pelvefen.masti.R.array.OooO0OO;
    public static final int gift_counts = com.pelvefen.masti.R.array.gift_counts;
    public static final int lucky_gift_counts = com.pelvefen.masti.R.array.lucky_gift_counts;
    public static final int report_reasons = com.pelvefen.masti.R.array.report_reasons;
}
