/*
 * Binds the tab_pager layout, a LinearLayout holding a pager and a tab layout, and exposes both as
 * fields. Either inflate overload ends in bind. bind requires both views, looking for the pager
 * first, and throws a NullPointerException naming the missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class TabPagerBinding2 implements ViewBinding {
    public final RtlViewPager viewPager;
    public final TabLayout tabLayout;
    private final LinearLayout root;

    private TabPagerBinding2(final LinearLayout root,
                final RtlViewPager viewPager, final TabLayout tabLayout) {
        this.root = root;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TabPagerBinding2 inflate(final LayoutInflater inflater) {
        // A null parent means no container supplies layout parameters, and with attachToParent
        // false nothing is attached.
        return inflate(inflater, null, false);
    }

    public static TabPagerBinding2 inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(IdResources.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding2 bind(final View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.view_pager;
            final RtlViewPager viewPager = (RtlViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager != null) {
                id = ResourceIds2.tab_layout;
                final TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                if (tabLayout != null) {
                    // The root is cast to LinearLayout. Binding a view whose root is another type
                    // therefore throws ClassCastException rather than the NullPointerException
                    // used for missing children.
                    return new TabPagerBinding2((LinearLayout) rootView, viewPager, tabLayout);
                }
            }
        }
        // If the pager is missing, id still holds view_pager and tab_layout is never searched, so
        // only the first absence is reported.
        final String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
