/*
 * Binds a tab-and-pager layout with a tab strip and a view pager, plus the layouts around them.
 * inflate and inflateWithParent create the view tree and hand it to bind. bind finds six required
 * children by id in order and builds the object. The first missing child triggers an exception
 * naming its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class TabPagerBinding6 implements ViewBinding {
    /**
     * Set from rootView in bind, which casts it to RelativeLayout; any other root type fails
     * there.
     */
    private final RelativeLayout root;
    public final RelativeLayout topLayout;
    public final LinearLayout middleLayout;
    public final RelativeLayout tabContainer;
    public final PagerSlidingTabStrip tabStrip;
    public final RelativeLayout bottomLayout;
    public final RtlViewPager viewPager;

    private TabPagerBinding6(RelativeLayout root, RelativeLayout topLayout, LinearLayout middleLayout, RelativeLayout tabContainer,
            PagerSlidingTabStrip tabStrip, RelativeLayout bottomLayout, RtlViewPager viewPager) {
        this.root = root;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.tabContainer = tabContainer;
        this.tabStrip = tabStrip;
        this.bottomLayout = bottomLayout;
        this.viewPager = viewPager;
    }

    @Override
    public RelativeLayout getRoot() { return root; }

    /**
     * Uses no parent, so the root's own layout parameters from the layout file are not applied
     * until it is added somewhere.
     */
    public static TabPagerBinding6 inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static TabPagerBinding6 inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView after inflation, not by the inflater, so a null parent is
        // only allowed when attachToParent is false.
        View root = inflater.inflate(IdResources.tabPagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding6 bind(View rootView) {
        int id;
        // A missing view breaks out of this block so its resource name can be reported.
        lookup: {
        // The same id name is cast to RelativeLayout here and to ImageView in other bindings of
        // this package, so each layout decides its type.
        id = ResourceIds2.topView;
        RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (topLayout == null) {
          break lookup;
        }

        id = ResourceIds2.tabMiddleLayout;
        LinearLayout middleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (middleLayout == null) {
          break lookup;
        }

        id = ResourceIds2.tabContainer;
        RelativeLayout tabContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabContainer == null) {
          break lookup;
        }

        id = ResourceIds2.tabStrip;
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) ViewBindings.findChildViewById(rootView, id);
        if (tabStrip == null) {
          break lookup;
        }

        id = ResourceIds2.tabBottomLayout;
        RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout == null) {
          break lookup;
        }

        id = ResourceIds2.tabViewPager;
        // The pager is looked up last, so it is reported only if every other required view was
        // found first.
        RtlViewPager viewPager = (RtlViewPager) ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
          break lookup;
        }

        // Reached only when all six lookups returned non-null views, so no public field of the
        // result is null.
        return new TabPagerBinding6((RelativeLayout) rootView, topLayout, middleLayout, tabContainer, tabStrip, bottomLayout, viewPager
        );
    }
    // After a break, id holds the id of the failed lookup, and its resource name completes the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
