/*
 * Binds a RelativeLayout panel holding two RecyclerViews and an SVGAImageView. inflate inflates
 * the layout resource and passes the root to bind. bind resolves the three children by id and
 * throws on the first one missing, naming it. The constructor takes the recyclers before the
 * animation, an order that differs from the field declarations, so arguments must follow the
 * parameter list.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.svgaplayer.SVGAImageView;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class RecyclerPanelBinding implements ViewBinding {
    /**
     * Private; returned by getRoot, typed by bind's RelativeLayout cast.
     */
    private final RelativeLayout rootView;

    public final SVGAImageView animation;

    public final RecyclerView firstRecycler;

    public final RecyclerView secondRecycler;

    /**
     * Parameter order differs from field order; bind passes the views in this parameter order.
     */
    private RecyclerPanelBinding(RelativeLayout rootView, RecyclerView firstRecycler,
                                RecyclerView secondRecycler, SVGAImageView animation) {
        this.rootView = rootView;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.animation = animation;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root has no parent-derived layout params.
     */
    public static RecyclerPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater size the root's layout params. addView then attaches only
     * on request, and needs a non-null parent then.
     */
    public static RecyclerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                     boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.recyclerPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks first recycler, second recycler, then animation. With both recyclers missing,
     * panelFirstRecycler is reported.
     */
    public static RecyclerPanelBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.panelFirstRecycler;
            RecyclerView firstRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (firstRecycler == null) {
                break missingId;
            }

            id = ViewIds.panelSecondRecycler;
            RecyclerView secondRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (secondRecycler == null) {
                break missingId;
            }

            id = ViewIds.panelAnimation;
            SVGAImageView animation = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the root is a RelativeLayout.
            return new RecyclerPanelBinding((RelativeLayout) rootView, firstRecycler, secondRecycler,
                    animation);
        }
        // Reports the failing id by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
