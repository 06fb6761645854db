/*
 * Wraps an inflated view tree and keeps direct references to its child views, each found once by
 * id, so callers use fields instead of repeated lookups. The static bind method looks up three
 * children and passes them to the private constructor. The constructor then finds two more through
 * ChildViews.require. getRoot returns the outer RelativeLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The mic list of a room, with the relation marks drawn over it. */
public final class RoomRankBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView micList;

    @NonNull
    public final RelativeLayout micListLayout;

    @NonNull
    public final SVGAImageView relationIcon;

    /** The rank strip above the seats, and the line under it. */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final View divider;

    private RoomRankBinding(RelativeLayout rootView, RecyclerView micList, RelativeLayout micListLayout, SVGAImageView relationIcon) {
        this.rootView = rootView;
        this.micList = micList;
        this.micListLayout = micListLayout;
        this.relationIcon = relationIcon;
        // bind does not check these two children. The constructor finds them itself, after the
        // other three lookups have passed, so whatever ChildViews.require does on a missing id
        // happens here.
        this.contentLayout = app.ui.base.ChildViews.require(rootView, R.id.roomRankBinding_contentLayout);
        this.divider = app.ui.base.ChildViews.require(rootView, R.id.roomRankBinding_divider);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomRankBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so the code after the labeled block
        // can name the view that was absent.
        int id;
        // Each missing view breaks out of this block. The method returns only when all three are
        // found, so the throw below runs only after a failed lookup.
        missingId: {
            id = R.id.roomRankBinding_micList;
            RecyclerView micList = ViewBindings.findChildViewById(rootView, id);
            if (micList == null) {
                break missingId;
            }
            id = R.id.roomRankBinding_micListLayout;
            RelativeLayout micListLayout = ViewBindings.findChildViewById(rootView, id);
            if (micListLayout == null) {
                break missingId;
            }
            id = R.id.roomRankBinding_relationIcon;
            SVGAImageView relationIcon = ViewBindings.findChildViewById(rootView, id);
            if (relationIcon == null) {
                break missingId;
            }
            // The cast requires the root to be a RelativeLayout. Any other view type fails here
            // with a ClassCastException.
            return new RoomRankBinding((RelativeLayout) rootView, micList, micListLayout, relationIcon);
        }
        // Turns the numeric id into its resource name, so the exception message shows a readable
        // view id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
