/*
 * Horizontally scrolling tab bar made of radio buttons, optionally separated by divider views,
 * with a sliding indicator bar. readAttrs builds the fixed structure once from XML attributes: a
 * container holding a RadioGroup and, when animation is on, the indicator. buildTabs or
 * setTabsWithIcons then fill the group with buttons whose ids are their tab positions, and
 * relayoutTabs sizes everything so that visibleCount tabs fill the view width. A check change in
 * the group drives moveIndicator, the marquee on the selected tab and the selection callback. Tab
 * width depends on the current width, so relayoutTabs runs again on size and layout changes.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.util.TypeFaceUtils;

import app.resources2.ColorRes;
import res.Styleable;

public class ScrollTabpage extends HorizontalScrollView {
    /**
     * A value of 0 selects a vertical LinearLayout container with the indicator under the tabs;
     * any other value selects a RelativeLayout with the indicator behind the tabs and dividers
     * turned off.
     */
    private int layoutMode;
    private int tabHorizontalPadding;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int tabLeftMargin;
    private int tabRightMargin;
    private float textSize;
    private int textColor;
    /**
     * When non-null, this state list takes precedence over textColor for every tab.
     */
    private ColorStateList textColors;
    private int dividerColor;
    private int dividerWidth;
    private int dividerTopMargin;
    private int dividerBottomMargin;
    private boolean showDividers;
    // also decides whether the indicator view is created at all
    private boolean animateIndicator = true;
    private int indicatorResId;
    private int indicatorColor;
    private int indicatorHeight;
    private int indicatorLeftMargin;
    private int indicatorRightMargin;
    /**
     * Number of tabs sharing the view width; tabs beyond it are reached by scrolling.
     */
    private int visibleCount;
    private int tabCount;
    /**
     * Computed by relayoutTabs from the current width; it stays 0 until then, which also makes
     * every moveIndicator offset 0.
     */
    private int tabWidth;
    private RadioGroup tabGroup;

    private View indicator;
    /**
     * The tab currently running its marquee, kept so the next selection can switch it back to end
     * ellipsis.
     */
    private CusRadioButton selectedButton;

    private OnTabSelectedListener selectedListener;
    private ViewPager viewPager;

    public static interface OnTabSelectedListener {
        public void onTabSelected(ScrollTabpage sender, int index);
    }

    public ScrollTabpage(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public ScrollTabpage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(context, attrs);
    }

    /**
     * Slides the indicator under tab newposition and scrolls so the tab before it sits at the left
     * edge. Each tab step is tabWidth plus the divider width and both margins: with tabWidth 214,
     * divider 2 and no margins, tab 3 gives offset 648 and scroll 432.
     */
    private void moveIndicator(int newposition) {
        int dw = 0;
        if (showDividers) {
            dw = dividerWidth;
        }
        int newOffset = newposition * (tabWidth + dw + tabLeftMargin + tabRightMargin);
        if (newOffset < 0) {
            newOffset = 0;
        }
        // The animation starts at the previous offset, and fillAfter keeps the indicator drawn at
        // the new one, because the indicator's layout position itself never moves.
        if (animateIndicator) {
            TranslateAnimation anim = new TranslateAnimation(lastScrollX, newOffset, 0, 0);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            anim.setFillAfter(true);
            indicator.startAnimation(anim);
        }

        lastScrollX = newOffset;

        // Scrolling one step short of the indicator keeps the previous tab in view on the left;
        // tabs 0 and 1 both clamp to 0.
        int scrollX = newOffset - tabWidth - dw - tabLeftMargin - tabRightMargin;
        if (scrollX < 0) {
            scrollX = 0;
        }

        final int smoothX = scrollX;
        // Posted to the message queue, so the scroll runs after the current call and after any
        // work queued before it.
        post(new Runnable() {

            @Override
            public void run() {
                smoothScrollTo(smoothX, 0);
            }
        });

    }

    /**
     * Last indicator offset, not the view's scroll position; it is the start point of the next
     * animation.
     */
    private int lastScrollX = 0;

    /**
     * Rounds half up: 3dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
     */
    private int dpToPx(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called from each constructor. It reads attributes, or uses fixed defaults when attrs is
     * null, then builds the container, the RadioGroup and the optional indicator and installs the
     * check listener, all before any tabs exist.
     */
    private void readAttrs(Context context, AttributeSet attrs) {
        int indicatorWidth = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ScrollTabpageStyleable);
            tabHorizontalPadding = a.getDimensionPixelSize(Styleable.tabHorizontalPadding, 0);
            animateIndicator = a.getBoolean(Styleable.animateIndicator, true);
            visibleCount = a.getInt(Styleable.visibleCount, 5);
            layoutMode = a.getInt(Styleable.layoutMode, 0); // default linear
            // layout
            indicatorWidth = a.getDimensionPixelSize(Styleable.indicatorWidth, dpToPx(10));
            indicatorHeight = a.getDimensionPixelSize(Styleable.indicatorHeight, dpToPx(3));
            indicatorLeftMargin = a.getDimensionPixelSize(Styleable.indicatorLeftMargin, dpToPx(8));
            indicatorRightMargin = a.getDimensionPixelSize(Styleable.indicatorRightMargin, dpToPx(8));
            // Without a drawable resource, the same attribute is read as a color and the indicator
            // gets a plain colored background.
            indicatorResId = a.getResourceId(Styleable.indicatorResId, -1);
            if (indicatorResId == -1) {
                indicatorColor = a.getColor(Styleable.indicatorResId, Color.parseColor("#ffa200"));

            }
            // -1 with no value present is treated as "not set". The attribute is then tried as a
            // resource id, and finally a fixed default color is used.
            dividerColor = a.getColor(Styleable.dividerColor, -1);
            if (dividerColor == -1 && !a.hasValue(Styleable.dividerColor)) {
                dividerColor = a.getResourceId(Styleable.dividerColor, -1);
            }
            if (dividerColor == -1 && !a.hasValue(Styleable.dividerColor)) {
                dividerColor = Color.parseColor("#ddc4a2");
            }
            showDividers = a.getBoolean(Styleable.showDividers, false);
            dividerWidth = a.getDimensionPixelSize(Styleable.dividerWidth, dpToPx(1));
            dividerTopMargin = a.getDimensionPixelSize(Styleable.dividerTopMargin, dpToPx(8));
            dividerBottomMargin = a.getDimensionPixelSize(Styleable.dividerBottomMargin, dpToPx(8));
            // A positive tabPadding applies to all four sides and overrides the individual padding
            // attributes.
            int padding = a.getDimensionPixelSize(Styleable.tabPadding, 0);
            if (padding > 0) {
                paddingLeft = padding;
                paddingRight = padding;
                paddingTop = padding;
                paddingBottom = padding;
            } else {
                paddingLeft = a.getDimensionPixelSize(Styleable.paddingLeft, 0);
                paddingRight = a.getDimensionPixelSize(Styleable.paddingRight, 0);
                paddingTop = a.getDimensionPixelSize(Styleable.paddingTop, 0);
                paddingBottom = a.getDimensionPixelSize(Styleable.paddingBottom, 0);
            }
            tabLeftMargin = a.getDimensionPixelSize(Styleable.tabLeftMargin, 0);
            tabRightMargin = a.getDimensionPixelSize(Styleable.tabRightMargin, 0);
            // The size is read in pixels and divided by the scaled density, so setTextSize, which
            // takes sp, gets the authored value back: 45px at scaled density 3 gives 15.
            float sd = getResources().getDisplayMetrics().scaledDensity;
            textSize = a.getDimension(Styleable.textSize, 15 * sd) / sd;
            textColors = a.getColorStateList(Styleable.textColors);
            if (textColors == null) {
                // Used only when no state list exists: a single color, and if that is unset too, a
                // built-in state list chosen by layoutMode.
                textColor = a.getColor(Styleable.textColors, -1);
                if (textColor == -1) {
                    textColors = getResources()
                            .getColorStateList(
                                    layoutMode == 0 ? ColorRes.tabTextColorLinear : ColorRes.tabTextColorRelative);
                }
            }

            a.recycle();
        } else {
            // Without attributes, fixed defaults apply, including dividers on and a 16dp indicator
            // width.
            animateIndicator = true;
            visibleCount = 5;
            layoutMode = 0;
            indicatorWidth = dpToPx(16);
            indicatorHeight = dpToPx(3);
            indicatorLeftMargin = dpToPx(8);
            indicatorRightMargin = dpToPx(8);
            indicatorResId = -1;
            indicatorColor = Color.parseColor("#ffc000");
            showDividers = true;
            dividerWidth = dpToPx(1);
            dividerTopMargin = dpToPx(8);
            dividerBottomMargin = dpToPx(8);
            dividerColor = Color.parseColor("#ddc4a2");
            paddingLeft = 0;
            paddingRight = 0;
            paddingTop = 0;
            paddingBottom = 0;
            tabLeftMargin = 0;
            tabRightMargin = 0;
            textSize = 15;
            textColor = Color.parseColor("#bda58a");
            textColors = getResources().getColorStateList(ColorRes.tabTextColorLinear);

        }

        setHorizontalScrollBarEnabled(false);


        ViewGroup viewgroup = null;
        if (layoutMode == 0) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            viewgroup = ll;
        } else {
            viewgroup = new RelativeLayout(context);
            // Dividers are forced off in relative mode, so relayoutTabs and moveIndicator count no
            // divider width there.
            showDividers = false;
        }

        addView(viewgroup, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabGroup = new RadioGroup(context);
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        viewgroup.addView(tabGroup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // With animation off, no indicator view is created and the field stays null; relayoutTabs
        // and moveIndicator touch it only under this same flag.
        if (animateIndicator) {
            indicator = new View(context);
            if (indicatorResId > 0) {
                indicator.setBackgroundResource(indicatorResId);
            } else {
                indicator.setBackgroundColor(indicatorColor);
            }
            if (layoutMode == 0) {
                viewgroup
                        .addView(indicator, new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight));
            } else {
                // The indicator is inserted at index 0 and the tab group is then brought to front,
                // so the indicator draws behind the tabs.
                viewgroup.addView(indicator, 0, new RelativeLayout.LayoutParams(indicatorWidth,
                        indicatorHeight));
                viewgroup.bringChildToFront(tabGroup);
            }
        }

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int index) {
                // The index is the checked button's id, which the tab builders set to the tab's
                // position, so it serves directly as the tab index.
                moveIndicator(index);

                CusRadioButton r = (CusRadioButton) tabGroup.findViewById(index);
                if (r != null) {
                    if (selectedButton != null) {
                        // The previous tab falls back to end ellipsis, while the new one runs an
                        // endless marquee, which only scrolls while the view is in the selected
                        // state.
                        selectedButton.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    r.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    r.setMarqueeRepeatLimit(-1);
                    r.setSelected(true);
                    selectedButton = r;
                }

                if (selectedListener != null) {
                    selectedListener.onTabSelected(ScrollTabpage.this, index);
                }
            }
        });


        // Sample tabs so the layout editor preview shows a filled bar.
        if (isInEditMode()) {
            setTabs(new String[]{"Tab1", "Tab2", "Tab3", "Tab4", "Tab5"});
        }
    }

    /**
     * Sizes tabs from the current width. With width 1080, visibleCount 5, divider 2 and no
     * margins, each tab gets (1080 − 4·2)/5 = 214, minus tabHorizontalPadding. The tab group is
     * then made tabCount tabs plus gaps wide, so 7 tabs give 214·7 + 2·6 = 1510 and the bar
     * scrolls.
     */
    private void relayoutTabs() {
        int w = getWidth();

        int dw = 0;
        if (showDividers) {
            dw = dividerWidth;
        }

        tabWidth = (w - (visibleCount - 1) * (dw + tabLeftMargin + tabRightMargin)) / visibleCount;
        tabWidth = tabWidth - tabHorizontalPadding;

        int totalWidth = tabWidth * tabCount + (dw + tabLeftMargin + tabRightMargin) * (tabCount - 1);

        if (layoutMode == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth,
                    LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tabGroup.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(totalWidth,
                    LayoutParams.MATCH_PARENT);
            tabGroup.setLayoutParams(params);
        }

        // Children alternate tab and divider when dividers are on, and any child that is not a
        // RadioButton is treated as a divider. The first tab drops its left margin and the last
        // its right, matching the gap count used for totalWidth.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            View child = tabGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                if (i == 0) {
                    params.leftMargin = 0;
                    params.rightMargin = tabRightMargin;
                } else if (i == tabGroup.getChildCount() - 1) {
                    params.leftMargin = tabLeftMargin;
                    params.rightMargin = 0;
                } else {
                    params.leftMargin = tabLeftMargin;
                    params.rightMargin = tabRightMargin;
                }
                child.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = dividerTopMargin;
                params.bottomMargin = dividerBottomMargin;
                child.setLayoutParams(params);
            }
        }

        if (animateIndicator) {
            // A drawable indicator takes its intrinsic height, plus margins that center its
            // intrinsic width in the tab: tabWidth 214 and drawable width 40 give margins of 87
            // each and a 40px bar.
            if (indicatorResId > 0) {
                Drawable d = ContextCompat.getDrawable(getContext(), indicatorResId);
                int iw = d.getIntrinsicWidth();
                indicatorHeight = d.getIntrinsicHeight();
                indicatorLeftMargin = (tabWidth - iw) / 2;
                indicatorRightMargin = (tabWidth - iw) / 2;
            }
            // In both modes, the width set at creation is replaced by tabWidth minus the margins;
            // in relative mode the indicator also fills the full height behind the tabs.
            if (layoutMode == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth
                        - indicatorLeftMargin - indicatorRightMargin, indicatorHeight);
                params.leftMargin = indicatorLeftMargin;
                params.rightMargin = indicatorRightMargin;
                indicator.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabWidth
                        - indicatorLeftMargin - indicatorRightMargin, LayoutParams.MATCH_PARENT);
                params.leftMargin = indicatorLeftMargin;
                params.rightMargin = indicatorRightMargin;
                indicator.setLayoutParams(params);
            }
        }
    }

    /**
     * Rebuilds the tabs while keeping the current visibleCount.
     */
    public void setTabs(String[] tabs) {
        setTabsWithCount(tabs, visibleCount);
    }

    public void setTabsWithCount(String[] tabs, int visibleCount) {
        buildTabs(tabs, null, visibleCount);
    }

    /**
     * Every tab fits the width here, so the bar never scrolls. When drawables is non-null, it
     * needs an entry per tab, each shown left of the text with a 5dp gap.
     */
    public void setTabsWithIcons(String[] tabs, int drawables[], ViewPager viewPager) {
        this.viewPager = viewPager;
        tabCount = tabs.length;
        visibleCount = Math.max(tabCount, 1);

        tabGroup.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            CusRadioButton rb = new CusRadioButton(getContext());
            rb.setId(i);
            rb.setChecked(i == 0);
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rb.setBackground(null);
            rb.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if (drawables != null) {
                rb.setCompoundDrawablePadding(ScreenMetrics.dpToPx(getContext(), 5.0F));
                rb.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawables[i]), null, null, null);
            }
            rb.setGravity(Gravity.CENTER);
            rb.setSingleLine();
            if (i == 0) {
                rb.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                rb.setMarqueeRepeatLimit(-1);
                rb.setSelected(true);
                selectedButton = rb;
            } else {
                rb.setEllipsize(TextUtils.TruncateAt.END);
            }
            rb.setText(tabs[i]);
            rb.setTextSize(textSize);
            rb.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
            if (textColors != null) {
                rb.setTextColor(textColors);
            } else {
                rb.setTextColor(textColor);
            }
            tabGroup.addView(rb);
            if (showDividers && i < tabCount - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = dividerTopMargin;
                params.bottomMargin = dividerBottomMargin;
                View dv = new View(getContext());
                dv.setBackgroundColor(dividerColor);
                tabGroup.addView(dv, params);
            }
        }

        relayoutTabs();
    }


    /**
     * Replaces all tabs, and null tabs leaves the group empty. A visibleCount of zero or less fits
     * all tabs in the width, with at least one slot. The first tab is created checked and running
     * its marquee, and each id equals its position, which the check listener and
     * setCurrentItemIndex rely on.
     */
    public void buildTabs(String[] tabs, String[] drawables, int visibleCount) {
        if (tabs == null) {
            tabCount = 0;
        } else {
            tabCount = tabs.length;
        }

        if (visibleCount <= 0) {
            this.visibleCount = Math.max(tabCount, 1);
        } else {
            this.visibleCount = visibleCount;
        }

        tabGroup.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            CusRadioButton rb = new CusRadioButton(getContext());
            rb.setId(i);
            rb.setChecked(i == 0);
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rb.setBackground(null);
            rb.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            rb.setGravity(Gravity.CENTER);
            rb.setSingleLine();
            if (i == 0) {
                rb.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                rb.setMarqueeRepeatLimit(-1);
                rb.setSelected(true);
                selectedButton = rb;
            } else {
                rb.setEllipsize(TextUtils.TruncateAt.END);
            }
            rb.setText(tabs[i]);
            rb.setTextSize(textSize);
            rb.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
            if (textColors != null) {
                rb.setTextColor(textColors);
            } else {
                rb.setTextColor(textColor);
            }
            tabGroup.addView(rb);
            // No divider follows the last tab, so n tabs get n − 1 dividers, matching
            // relayoutTabs' gap count.
            if (showDividers && i < tabCount - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = dividerTopMargin;
                params.bottomMargin = dividerBottomMargin;
                View dv = new View(getContext());
                dv.setBackgroundColor(dividerColor);
                tabGroup.addView(dv, params);
            }
        }

        relayoutTabs();
    }

    /**
     * Returns the checked button's id, which is its tab index, or -1 when nothing is checked.
     */
    public int getCurrentItemIndex() {
        return tabGroup.getCheckedRadioButtonId();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only on real layout changes are the tabs resized and the indicator moved to the checked
        // tab, because its offset depends on tabWidth.
        if (changed) {
            relayoutTabs();
            int index = getCurrentItemIndex();
            if (index >= 0) {
                moveIndicator(index);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resizes tabs for the new width before the base class handles the change.
        relayoutTabs();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A click on the button checks it, which fires the group listener and with it the indicator
     * move, the marquee and the selection callback; an index with no tab button does nothing.
     */
    public void setCurrentItemIndex(int index) {
        View v = tabGroup.findViewById(index);
        if (v != null && v instanceof RadioButton) {
            v.performClick();
        }
    }

    /**
     * Holds one listener at a time: a new call replaces the previous one, and null clears it.
     */
    public void setOnSelectedListener(OnTabSelectedListener l) {
        selectedListener = l;
    }
}
