/*
 * Binds a tabbed pager layout with a RelativeLayout root to an ImageView, a ViewPager and a
 * TabLayout, looked up in that order. inflate builds it from IdResources.tabPagerLayout and hands
 * it to bind, which throws on the first child that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class TabPagerBinding5 implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView empty;

    public final ViewPager group;

    public final TabLayout tvTip;

    /**
     * Arguments follow lookup order: tabPagerIcon goes into empty, tabViewPager into group and
     * tabLayout into tvTip.
     */
    private TabPagerBinding5(RelativeLayout relativeLayout, ImageView imageView, ViewPager viewPager, TabLayout tabLayout) {
        this.rootView = relativeLayout;
        this.empty = imageView;
        this.group = viewPager;
        this.tvTip = tabLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static TabPagerBinding5 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is attached manually below only when z is true, which then needs a non-null
        // viewGroup.
        View view = layoutInflater.inflate(IdResources.tabPagerLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static TabPagerBinding5 bind(View view) {
        // id always holds the last looked-up view id, so a missing view is reported by its own id
        int id = ResourceIds2.tabPagerIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ResourceIds2.tabViewPager;
            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
            if (viewPager != null) {
                id = ResourceIds2.tabLayout;
                // If the icon and the pager exist but tabLayout does not, the exception names
                // tabLayout.
                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                if (tabLayout != null) {
                    // The RelativeLayout cast runs last, after all three lookups succeed.
                    return new TabPagerBinding5((RelativeLayout) view, imageView, viewPager, tabLayout);
                }
            }
        }
        // getResourceName converts the id held at the failing step into its name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
