/*
 * Binds the views of a room list layout whose root is a LinearLayout. inflate and
 * inflateWithParent build the view tree and delegate to bind. bind resolves twelve required
 * children by id in a fixed order and passes them to the private constructor. Lookups stop at the
 * first child that cannot be found, and an exception naming that resource is thrown, so every
 * public field of a returned object is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class RoomListBinding implements ViewBinding {
    /**
     * Typed as LinearLayout, so getRoot needs no cast. bind enforces that type when it casts
     * rootView.
     */
    private final LinearLayout root;
    public final ImageView image;
    public final RobotoRegularTextView titleText;
    public final LinearLayout container;
    public final CircleImageView avatar;
    public final RobotoRegularTextView subtitleText;
    public final RelativeLayout headerLayout;
    public final LinearLayout footerLayout;
    public final ProgressBar progressBar;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final RobotoRegularTextView hintText;
    public final RelativeLayout bottomLayout;

    private RoomListBinding(LinearLayout root, ImageView image, RobotoRegularTextView titleText, LinearLayout container, CircleImageView avatar,
            RobotoRegularTextView subtitleText, RelativeLayout headerLayout, LinearLayout footerLayout, ProgressBar progressBar,
            TextView emptyText, RecyclerView recyclerView, RobotoRegularTextView hintText, RelativeLayout bottomLayout) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
        this.container = container;
        this.avatar = avatar;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.hintText = hintText;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    /**
     * Convenience form with no parent and no attachment. The returned root is detached and must be
     * added to a container by the caller.
     */
    public static RoomListBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static RoomListBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment off and adds the view afterwards only when asked; parent must
        // be non-null if attachToParent is true.
        View root = inflater.inflate(IdResources.roomListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RoomListBinding bind(View rootView) {
        int id;
        // A missing view breaks out of this block so its resource name can be reported.
        lookup: {
        // Same id name as in ProfileDetailBinding and TabPagerBinding6, but here it must resolve
        // to an ImageView in this layout, or the cast throws.
        id = ResourceIds2.topView;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
          break lookup;
        }

        id = ResourceIds2.roomListTitleText;
        RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break lookup;
        }

        id = ResourceIds2.roomListContainer;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break lookup;
        }

        id = ResourceIds2.roomListAvatar;
        CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
          break lookup;
        }

        id = ResourceIds2.roomListSubtitleText;
        RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break lookup;
        }

        id = ResourceIds2.roomListHeaderLayout;
        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
          break lookup;
        }

        id = ResourceIds2.roomListFooterLayout;
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
          break lookup;
        }

        id = ResourceIds2.roomListProgressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
          break lookup;
        }

        id = ResourceIds2.labelText;
        // Cast only to the base TextView type, so any TextView subclass carrying this id is
        // accepted.
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
          break lookup;
        }

        id = ResourceIds2.roomListRecyclerView;
        // The list view is required like the others: if it is absent, no binding is returned even
        // though the surrounding views were found.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break lookup;
        }

        id = ResourceIds2.roomListHintText;
        RobotoRegularTextView hintText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) {
          break lookup;
        }

        id = ResourceIds2.roomListBottomLayout;
        RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout == null) {
          break lookup;
        }

        // Reached only after all twelve lookups succeed. A root that is not a LinearLayout fails
        // this cast with a ClassCastException.
        return new RoomListBinding((LinearLayout) rootView, image, titleText, container, avatar, subtitleText, headerLayout, footerLayout, progressBar, emptyText, recyclerView, hintText, bottomLayout
        );
    }
    // For example, if the lookup for progressBar returns null, id still holds roomListProgressBar
    // and that resource's full name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
