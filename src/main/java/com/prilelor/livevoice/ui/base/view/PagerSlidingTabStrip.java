/*
 * Draws a scrolling row of tabs bound to a ViewPager. setViewPager registers a PageListener, and
 * notifyDataSetChanged builds one tab per adapter page, each a horizontal LinearLayout holding an
 * optional icon and a title TextView. The listener feeds two positions. onPageScrolled sets
 * currentPosition and its offset, which onDraw uses to slide the indicator and scrollToChild uses
 * to keep the tab centred. onPageSelected sets selectedPosition, which updateTabStyles uses to
 * style the chosen tab's text. Style setters either redraw, restyle the tabs or, for the width
 * mode, rebuild them.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.utils.ImageLoader;

import java.util.List;

/**
 * A row of tabs, one per page of a ViewPager, with an indicator under the selected tab that
 * follows the scrolling, an underline across the strip and dividers between the tabs. The
 * selected tab's text takes its own size, colour and background.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Receives the index of a clicked tab before the pager is moved to that page.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * This is the scroll view's single child; it holds the tabs in adapter order, so a child's
     * index equals its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * URLs indexed by tab position; an empty entry or a list that is too short gives that tab no
     * icon.
     */
    private List<String> tabIcons;
    private OnTabClickListener tabClickListener;
    /**
     * This is the page a swipe starts from. Together with currentPositionOffset, which runs from 0
     * to 1, it places the indicator between this tab and the next.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The tab styled as chosen; it changes only on page selection or a rebuild, never mid-swipe.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int selectedTextSize;
    private int defaultTextColor = 0xFF666666;
    private int selectedTextColor = 0xFF000000;
    private int tabBackground;
    /**
     * Both background fields hold 0 for none; the setters store only ids that resolve as
     * resources.
     */
    private int selectedTabTextBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport makes the tab container at least as wide as the strip, which lets expanded
        // tabs share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator, underline and dividers are all
        // drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // These sizes are pixels for this display; at density 2.0 the indicator is 6px, the
        // underline 2px, the divider padding 24px and the tab padding 32px.
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(16);
        // Converting from sp follows the user's font scale. The selected size starts equal, so
        // until it is changed the selected tab differs only by colour.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedTextSize = textSize;
        dividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * The int cast rounds down; dp(1) at density 1.5 gives 1px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Precondition: the pager must already have its adapter, because the tabs are built from
        // it right away.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /** Attaches the pager and shows an icon (URL) before each tab's title. */
    public void attachViewPager(ViewPager pager, List<String> icons) {
        // The icons are stored before setViewPager because the tabs are built inside it.
        this.tabIcons = icons;
        setViewPager(pager);
    }

    /** Sets whether the tabs share the width, then rebuilds them with the icons. */
    public void setExpandedAndPopulate(boolean expand, List<String> icons) {
        this.shouldExpand = expand;
        this.tabIcons = icons;
        // Before a pager is attached, only the settings are stored, and setViewPager builds the
        // tabs with them later.
        if (pager != null) notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * This needs a pager, so call it only after setViewPager. It rebuilds every tab from scratch,
     * so icons, click handlers and layout params follow the current settings.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab label.
            addTab(i, title == null ? "" : title.toString());
        }
        // Both positions restart at the pager's page, so the indicator and the styling agree after
        // a rebuild.
        selectedPosition = currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        if (tabIcons != null && position < tabIcons.size() && !tabIcons.get(position).isEmpty()) {
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
            ImageLoader.loadKeyedUrl(getContext(), tabIcons.get(position), icon);
        }
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        // The title is added last, and textOf relies on that to find it whether or not an icon
        // comes before it.
        tab.addView(text);
        tab.setFocusable(true);
        tab.setOnClickListener(v -> {
            if (tabClickListener != null) tabClickListener.onTabClick(position);
            // Tabs are clicked in order listener first, then pager; the page change then reaches
            // PageListener, which restyles and moves the indicator.
            pager.setCurrentItem(position);
        });
        // Expanded tabs get width 0 and weight 1 so they split the container evenly; otherwise
        // each tab is as wide as its content.
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    /**
     * The casts assume every child was built by addTab.
     */
    private TextView textOf(View tab) {
        LinearLayout l = (LinearLayout) tab;
        return (TextView) l.getChildAt(l.getChildCount() - 1);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            TextView text = textOf(tab);
            boolean selected = i == selectedPosition;
            // Every tab is reset on each pass, so a tab that loses the selection also loses the
            // selected text size and background.
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            } else {
                tab.setBackgroundColor(Color.TRANSPARENT);
            }
            // These sizes are pixels, as the size setters take them.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : textSize);
            text.setTextColor(selected ? selectedTextColor : defaultTextColor);
            if (selected && selectedTabTextBackground != 0) {
                text.setBackgroundResource(selectedTabTextBackground);
            } else {
                text.setBackground(null);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) return;
        int x = child.getLeft() + offset;
        // The offset is in pixels into the tab. For any case except the first tab at rest, the
        // strip scrolls so the tab's middle sits in the strip's middle. For example, tab left 300,
        // tab width 100 and strip width 400 give x = 300 - (200 - 50) = 150. HorizontalScrollView
        // clamps x to its scroll range.
        if (position > 0 || offset > 0) x -= getWidth() / 2 - child.getWidth() / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || count == 0) return;
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft(), right = current.getRight();
        // Mid-swipe, the indicator's edges are blended toward the next tab. With offset 0.25, the
        // current tab spanning 0..100 and the next spanning 100..250, left = 25 and right =
        // 0.25*250 + 0.75*100 = 137.5.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        rectPaint.setColor(underlineColor);
        // The underline spans the tab container and is never thicker than 1dp, whatever
        // underlineHeight holds.
        canvas.drawRect(0, height - Math.min(underlineHeight, dp(1)), tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // One divider is drawn at the right edge of each tab except the last, inset by
        // dividerPadding at the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page to the left of the swipe, and the offset runs from 0 to 1
            // toward the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            // The strip scrolls along with the swipe, turning the fraction into pixels of the
            // current tab's width.
            if (child != null) scrollToChild(position, (int) (positionOffset * child.getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the swipe settles, the strip re-centres on the pager's current page with no
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) scrollToChild(pager.getCurrentItem(), 0);
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // This only restyles; the indicator's position comes from onPageScrolled.
            updateTabStyles();
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Layout params are fixed when tabs are added, so changing the mode needs a rebuild.
        if (pager != null) notifyDataSetChanged();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * The colour and height setters only redraw, since onDraw reads these fields on every pass.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorHeight(int px) {
        this.indicatorHeight = px;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineHeight(int px) {
        this.underlineHeight = px;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * The text setters restyle the existing tabs in place, without rebuilding them.
     */
    public void setTextSize(int px) {
        this.textSize = px;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setSelectedTextSize(int px) {
        this.selectedTextSize = px;
        updateTabStyles();
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setDefaultTextColor(int color) {
        this.defaultTextColor = color;
        updateTabStyles();
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /** A drawable resource for every tab; 0 (or a colour value that is no resource) leaves them clear. */
    public void setTabBackground(int resId) {
        this.tabBackground = isResource(resId) ? resId : 0;
        updateTabStyles();
    }

    public void setSelectedTabTextBackground(int resId) {
        this.selectedTabTextBackground = isResource(resId) ? resId : 0;
        updateTabStyles();
    }

    private boolean isResource(int resId) {
        // Asks Resources for the id's name; an id the app's resources do not know throws
        // NotFoundException and counts as no resource.
        if (resId == 0) return false;
        try {
            getResources().getResourceName(resId);
            return true;
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }
}
