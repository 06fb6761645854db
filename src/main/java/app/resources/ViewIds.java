/*
 * Exposes view ids in two ways. Forty-eight are numbered, non-final static ints with literal
 * values that any code may reassign. Ten are static final ints named after their views, each
 * copied from the R.id field of the same name.
 */
package app.resources;

public abstract class ViewIds
{

	/**
	 * Numbered fields are not in value order: view1, at 2131296364, is larger than view2 through
	 * view9. An id must be found by its value, not by assuming that order.
	 */
	public static int view1 = 2131296364;
	public static int view2 = 2131296343;
	public static int view3 = 2131296344;
	public static int view4 = 2131296345;
	public static int view5 = 2131296348;
	public static int view6 = 2131296353;
	public static int view7 = 2131296349;
	public static int view8 = 2131296361;
	public static int view9 = 2131296363;
	public static int view10 = 2131296377;
	public static int view11 = 2131296410;
	public static int view12 = 2131296645;
	public static int view13 = 2131296858;
	public static int view14 = 2131296857;
	public static int view15 = 2131296936;
	public static int view16 = 2131296937;
	public static int view17 = 2131296999;
	public static int view18 = 2131296998;
	public static int view19 = 2131297114;
	/**
	 * view20 is again out of step: it is larger than view21 through view24, though smaller than
	 * view25.
	 */
	public static int view20 = 2131297854;
	public static int view21 = 2131297547;
	public static int view22 = 2131297197;
	public static int view23 = 2131297626;
	public static int view24 = 2131297649;
	public static int view25 = 2131298241;
	public static int view26 = 2131297973;
	public static int view27 = 2131298761;
	public static int view28 = 2131298763;
	public static int view29 = 2131298762;
	public static int view30 = 2131298777;
	public static int view31 = 2131298780;
	public static int view32 = 2131299013;
	public static int view33 = 2131298792;
	public static int view34 = 2131298783;
	public static int view35 = 2131298785;
	public static int view36 = 2131298790;
	public static int view37 = 2131298793;
	public static int view38 = 2131298796;
	public static int view39 = 2131298949;
	public static int view40 = 2131298909;
	public static int view41 = 2131298956;
	public static int view42 = 2131299011;
	public static int view43 = 2131299167;
	public static int view44 = 2131299103;
	public static int view45 = 2131299102;
	public static int view46 = 2131299166;
	public static int view47 = 2131299170;
	public static int view48 = 2131299196;

    // Named ids that callers read, each naming its resource.
    public static final int chatText = com.pelvefen.masti.R.id.chatText;
    /**
     * Like chatText above, these are final and cannot be reassigned at run time, unlike the
     * numbered fields. They change only with the R.id fields they copy.
     */
    public static final int level_consumption = com.pelvefen.masti.R.id.level_consumption;
    public static final int level_item = com.pelvefen.masti.R.id.level_item;
    public static final int level_text = com.pelvefen.masti.R.id.level_text;
    public static final int messageView = com.pelvefen.masti.R.id.messageView;
    public static final int seat_avatar = com.pelvefen.masti.R.id.seat_avatar;
    public static final int seat_background = com.pelvefen.masti.R.id.seat_background;
    public static final int seat_chip_effect = com.pelvefen.masti.R.id.seat_chip_effect;
    public static final int seat_name = com.pelvefen.masti.R.id.seat_name;
    public static final int systemText = com.pelvefen.masti.R.id.systemText;
}
