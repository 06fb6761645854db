/*
 * Holds color resource ids as static int constants, copied from the app's generated R.color class
 * when this class is first loaded. It has no methods and no state beyond these constants, so
 * reading a field costs nothing at runtime.
 */
package app.resources2;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ColorRes {

    /**
     * Private and empty, so the class is never instantiated.
     */
    private ColorRes() {
    }

    /**
     * The four names starting with O keep the resource names exactly as R.color has them; only the
     * resource files tell which colors they are.
     */
    public static final int OooO0OO = com.pelvefen.masti.R.color.OooO0OO;
    public static final int OooO0oo = com.pelvefen.masti.R.color.OooO0oo;
    public static final int OooOO0 = com.pelvefen.masti.R.color.OooOO0;
    public static final int OooOOo = com.pelvefen.masti.R.color.OooOOo;
    /**
     * Each field points at the R.color entry of the same name. Renaming a color resource needs the
     * matching field renamed too, or the build fails.
     */
    public static final int accentColor = com.pelvefen.masti.R.color.accentColor;
    /**
     * acceptedColor and rejectedColor are separate resources, so each state's color changes
     * independently.
     */
    public static final int acceptedColor = com.pelvefen.masti.R.color.acceptedColor;
    public static final int area_shade = com.pelvefen.masti.R.color.area_shade;
    public static final int button_text_enabled = com.pelvefen.masti.R.color.button_text_enabled;
    public static final int cleanChatColor = com.pelvefen.masti.R.color.cleanChatColor;
    public static final int colorDefault = com.pelvefen.masti.R.color.colorDefault;
    public static final int colorNotice = com.pelvefen.masti.R.color.colorNotice;
    public static final int colorPlaying = com.pelvefen.masti.R.color.colorPlaying;
    /**
     * colorPrimary, primary and primaryColor are three separate resources with their own ids.
     * Changing one leaves the others as they are.
     */
    public static final int colorPrimary = com.pelvefen.masti.R.color.colorPrimary;
    public static final int colorSecondary = com.pelvefen.masti.R.color.colorSecondary;
    public static final int colorSelected = com.pelvefen.masti.R.color.colorSelected;
    public static final int colorStatusBar = com.pelvefen.masti.R.color.colorStatusBar;
    public static final int colorToolbar = com.pelvefen.masti.R.color.colorToolbar;
    public static final int colorUnselected = com.pelvefen.masti.R.color.colorUnselected;
    public static final int contentText = com.pelvefen.masti.R.color.contentText;
    public static final int dialogBackground = com.pelvefen.masti.R.color.dialogBackground;
    public static final int follow_text = com.pelvefen.masti.R.color.follow_text;
    /**
     * follow_text and follow_text_color are separate entries; a screen gets whichever name it
     * reads.
     */
    public static final int follow_text_color = com.pelvefen.masti.R.color.follow_text_color;
    public static final int gift_free_count_text = com.pelvefen.masti.R.color.gift_free_count_text;
    public static final int gift_name_text = com.pelvefen.masti.R.color.gift_name_text;
    public static final int gift_price_text = com.pelvefen.masti.R.color.gift_price_text;
    public static final int goodsLevelNormal = com.pelvefen.masti.R.color.goodsLevelNormal;
    public static final int goodsLevelSelected = com.pelvefen.masti.R.color.goodsLevelSelected;
    public static final int guardTabAccent = com.pelvefen.masti.R.color.guardTabAccent;
    public static final int indicatorColor = com.pelvefen.masti.R.color.indicatorColor;
    public static final int medal_title_color = com.pelvefen.masti.R.color.medal_title_color;
    public static final int passwordBorder = com.pelvefen.masti.R.color.passwordBorder;
    public static final int passwordText = com.pelvefen.masti.R.color.passwordText;
    public static final int pk_time_normal_text = com.pelvefen.masti.R.color.pk_time_normal_text;
    public static final int price_text_normal = com.pelvefen.masti.R.color.price_text_normal;
    /**
     * ColorResources also copies primary and refresh_color from R.color, so both classes hand out
     * the same ids for those two names.
     */
    public static final int primary = com.pelvefen.masti.R.color.primary;
    public static final int primaryColor = com.pelvefen.masti.R.color.primaryColor;
    public static final int processTextColor = com.pelvefen.masti.R.color.processTextColor;
    public static final int quaratro_highlight = com.pelvefen.masti.R.color.quaratro_highlight;
    public static final int quaratro_pk_name = com.pelvefen.masti.R.color.quaratro_pk_name;
    /**
     * refreshColor, refreshPrimary, refresh_color and refresh_primary are four distinct resources,
     * though their names look alike.
     */
    public static final int refreshColor = com.pelvefen.masti.R.color.refreshColor;
    public static final int refreshPrimary = com.pelvefen.masti.R.color.refreshPrimary;
    public static final int refresh_color = com.pelvefen.masti.R.color.refresh_color;
    public static final int refresh_primary = com.pelvefen.masti.R.color.refresh_primary;
    public static final int rejectedColor = com.pelvefen.masti.R.color.rejectedColor;
    public static final int relation_text_color = com.pelvefen.masti.R.color.relation_text_color;
    public static final int roomUpgradeText = com.pelvefen.masti.R.color.roomUpgradeText;
    /**
     * The tab colors are many resources with similar names (tabSelected, tab_selected,
     * tabTextSelected, tabSelectedText and more). Pick by the exact name a screen reads, because
     * each has its own id.
     */
    public static final int tabBackground = com.pelvefen.masti.R.color.tabBackground;
    public static final int tabSelected = com.pelvefen.masti.R.color.tabSelected;
    public static final int tabSelectedText = com.pelvefen.masti.R.color.tabSelectedText;
    public static final int tabTextColorLinear = com.pelvefen.masti.R.color.tabTextColorLinear;
    public static final int tabTextColorRelative = com.pelvefen.masti.R.color.tabTextColorRelative;
    public static final int tabTextNormal = com.pelvefen.masti.R.color.tabTextNormal;
    public static final int tabTextSelected = com.pelvefen.masti.R.color.tabTextSelected;
    public static final int tabUnselected = com.pelvefen.masti.R.color.tabUnselected;
    public static final int tab_normal = com.pelvefen.masti.R.color.tab_normal;
    public static final int tab_selected = com.pelvefen.masti.R.color.tab_selected;
    public static final int textColor = com.pelvefen.masti.R.color.textColor;
    /**
     * textCommitted and textPending are separate entries, so the two states can be styled apart.
     */
    public static final int textCommitted = com.pelvefen.masti.R.color.textCommitted;
    public static final int textPending = com.pelvefen.masti.R.color.textPending;
    /**
     * transparent and transparentBackground are the app's own resources, not the framework's
     * android.R.color.transparent.
     */
    public static final int transparent = com.pelvefen.masti.R.color.transparent;
    public static final int transparentBackground = com.pelvefen.masti.R.color.transparentBackground;
    public static final int treasure_percent_full = com.pelvefen.masti.R.color.treasure_percent_full;
    public static final int underlineColor = com.pelvefen.masti.R.color.underlineColor;
    /**
     * Fields are sorted by name in ASCII order, where digits and capitals come before lowercase
     * letters. That is why the O names come first and refreshColor precedes refresh_color. A new
     * color needs a resource and a field with the same name, placed in that order.
     */
    public static final int userNameColor = com.pelvefen.masti.R.color.userNameColor;
}
