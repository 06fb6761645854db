/*
 * Holds the three required children of a tab-and-pager layout rooted at a LinearLayout. inflate
 * creates the view and calls bind, which finds the icon, the tab strip and the pager in that order
 * and throws a NullPointerException naming the first id it cannot find. Three fields are second
 * names for the same three views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;

import app.resources2.ResourceIds2;
import resources.LayoutResources;

public final class TabPagerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView iconImage;

    /**
     * Same ImageView as iconImage.
     */
    public final ImageView icon;
    public final TabLayout tabLayout;
    /**
     * Same TabLayout as tabLayout; both names refer to one view.
     */
    public final TabLayout customGiftTab;
    public final RtlViewPager viewPager;
    /**
     * Same RtlViewPager as viewPager.
     */
    public final RtlViewPager pager;

    private TabPagerBinding(LinearLayout rootView, ImageView iconImage, TabLayout tabLayout, RtlViewPager viewPager) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.icon = iconImage;
        this.tabLayout = tabLayout;
        this.customGiftTab = tabLayout;
        this.viewPager = viewPager;
        this.pager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When z is true the view is added to viewGroup before bind runs, so a missing child throws
     * after attachment, and viewGroup must then be non-null.
     */
    public static TabPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(LayoutResources.tabPager, viewGroup, false);
        if (z) { viewGroup.addView(view); }
        return bind(view);
    }

    public static TabPagerBinding bind(View view) {

        int id = ResourceIds2.tabIconImage;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {

            id = ResourceIds2.pagerTabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
            if (tabLayout != null) {

                id = ResourceIds2.viewPager;
                RtlViewPager viewPager = (RtlViewPager) ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                    return new TabPagerBinding((LinearLayout) view, iconImage, tabLayout, viewPager);
                }
            }
        }
        // id still holds the lookup that returned null, for example ResourceIds2.viewPager when
        // only the pager is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
