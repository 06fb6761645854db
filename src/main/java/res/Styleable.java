/*
 * Re-exports the styleable arrays and attribute indices for the ScrollTabpage and
 * RoundRectImageView declarations, dropping the declaration and stp_/rriv_ prefixes from the index
 * names. A view passes an array to obtainStyledAttributes and reads each value by its index into
 * the returned TypedArray. Each index is therefore valid only with the array of its own
 * declaration.
 */
package res;

/** The attributes of the tab strip (ScrollTabpage) and the rounded image view, by the names their views read. */
public final class Styleable {

    /**
     * The constructor is private because the class only holds constants.
     */
    private Styleable() {
    }

    /**
     * This array form is what gets passed to obtainStyledAttributes, and the int fields below are
     * positions in the TypedArray it returns.
     */
    public static final int[] ScrollTabpageStyleable = com.pelvefen.masti.R.styleable.ScrollTabpage;
    public static final int[] RoundRectImageViewStyleable = com.pelvefen.masti.R.styleable.RoundRectImageView;
    /**
     * This index belongs to RoundRectImageViewStyleable, while every index below it belongs to
     * ScrollTabpageStyleable.
     */
    public static final int roundRadius = com.pelvefen.masti.R.styleable.RoundRectImageView_rriv_roundRadius;
    /**
     * The short names drop the stp_ prefix, so paddingLeft and the others here are the tab strip's
     * own attributes, not the View padding attributes.
     */
    public static final int animateIndicator = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_animateIndicator;
    public static final int dividerBottomMargin = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_dividerBottomMargin;
    public static final int dividerColor = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_dividerColor;
    public static final int dividerTopMargin = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_dividerTopMargin;
    public static final int dividerWidth = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_dividerWidth;
    public static final int indicatorHeight = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_indicatorHeight;
    public static final int indicatorLeftMargin = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_indicatorLeftMargin;
    public static final int indicatorResId = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_indicatorResId;
    public static final int indicatorRightMargin = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_indicatorRightMargin;
    public static final int indicatorWidth = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_indicatorWidth;
    public static final int layoutMode = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_layoutMode;
    public static final int paddingBottom = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_paddingBottom;
    public static final int paddingLeft = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_paddingLeft;
    public static final int paddingRight = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_paddingRight;
    public static final int paddingTop = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_paddingTop;
    public static final int showDividers = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_showDividers;
    public static final int tabHorizontalPadding = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_tabHorizontalPadding;
    public static final int tabLeftMargin = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_tabLeftMargin;
    public static final int tabPadding = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_tabPadding;
    public static final int tabRightMargin = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_tabRightMargin;
    public static final int textColors = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_textColors;
    public static final int textSize = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_textSize;
    /**
     * Like every ScrollTabpage index here, this is valid only with the TypedArray from
     * ScrollTabpageStyleable.
     */
    public static final int visibleCount = com.pelvefen.masti.R.styleable.ScrollTabpage_stp_visibleCount;
}
