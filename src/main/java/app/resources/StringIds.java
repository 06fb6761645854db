/*
 * Exposes string resource ids in two ways. Thirteen are numbered, non-final static ints with
 * literal values. Five are static final ints named after their resources and copied from the
 * R.string class of another package.
 */
package app.resources;

public abstract class StringIds
{

	public static int string1 = 2131820559;
	public static int string2 = 2131820546;
	public static int string3 = 2131820549;
	public static int string4 = 2131820553;
	public static int string5 = 2131820554;
	public static int string6 = 2131820556;
	public static int string7 = 2131820555;
	public static int string8 = 2131820557;
	public static int string9 = 2131820558;
	public static int string10 = 2131820560;
	public static int string11 = 2131820561;
	public static int string12 = 2131820562;
	public static int string13 = 2131820566;

    // Named ids that callers read, each naming its resource.
    public static final int byText = com.pelvefen.masti.R.string.byText;
    /**
     * Like byText above, these are final, so unlike the numbered fields they cannot be reassigned.
     * Each holds whatever value its same-named R.string field holds.
     */
    public static final int default_seat_name = com.pelvefen.masti.R.string.default_seat_name;
    public static final int giftFormat = com.pelvefen.masti.R.string.giftFormat;
    public static final int openedText = com.pelvefen.masti.R.string.openedText;
    public static final int randomText = com.pelvefen.masti.R.string.randomText;
}
