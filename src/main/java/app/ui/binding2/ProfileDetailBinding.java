/*
 * Binds the views of a profile detail layout, including one nested layout that gets its own
 * binding object. inflate and inflateWithParent build the view tree and pass its root to bind.
 * bind finds each required child by id in a fixed order and builds the object through the private
 * constructor. The first child that cannot be found ends the lookups and causes an exception
 * naming its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class ProfileDetailBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView image;
    public final RecyclerView listView;
    public final RobotoRegularTextView titleText;
    public final ImageView icon;
    public final RobotoRegularTextView subtitleText;
    public final RecyclerView secondaryList;
    public final RobotoRegularTextView infoText;
    /**
     * Wraps the included view in a separate binding rather than exposing it as a plain view; its
     * contents come from RootOnlyBinding.bind.
     */
    public final RootOnlyBinding includedBinding;
    public final NestedScrollView scrollView;
    public final RobotoRegularTextView footerText;
    public final LinearLayout footerLayout;

    private ProfileDetailBinding(RelativeLayout root, ImageView image, RecyclerView listView, RobotoRegularTextView titleText, ImageView icon,
            RobotoRegularTextView subtitleText, RecyclerView secondaryList, RobotoRegularTextView infoText, RootOnlyBinding includedBinding,
            NestedScrollView scrollView, RobotoRegularTextView footerText, LinearLayout footerLayout) {
        this.root = root;
        this.image = image;
        this.listView = listView;
        this.titleText = titleText;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.secondaryList = secondaryList;
        this.infoText = infoText;
        this.includedBinding = includedBinding;
        this.scrollView = scrollView;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
    }

    @Override
    public RelativeLayout getRoot() { return root; }

    /**
     * Passes a null parent, so the inflated root has no parent layout parameters until whoever
     * adds it to a container supplies some.
     */
    public static ProfileDetailBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static ProfileDetailBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then calls addView when requested; attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(IdResources.profileDetailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileDetailBinding bind(View rootView) {
        int id;
        // A missing view breaks out of this block so its resource name can be reported.
        lookup: {
        // Looked up as an ImageView here, while other bindings in this package cast the same id
        // name to other types, so the cast only holds for this layout.
        id = ResourceIds2.topView;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
          break lookup;
        }

        id = ResourceIds2.profileListView;
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
          break lookup;
        }

        id = ResourceIds2.profileTitleText;
        RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break lookup;
        }

        id = ResourceIds2.profileIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
          break lookup;
        }

        id = ResourceIds2.profileSubtitleText;
        RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break lookup;
        }

        id = ResourceIds2.profileSecondaryList;
        RecyclerView secondaryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (secondaryList == null) {
          break lookup;
        }

        id = ResourceIds2.profileInfoText;
        RobotoRegularTextView infoText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (infoText == null) {
          break lookup;
        }

        id = ResourceIds2.profileIncludedView;
        // Fetched as a plain View first so a missing include is reported through the same null
        // check as every other lookup.
        View includedView = ViewBindings.findChildViewById(rootView, id);
        if (includedView == null) {
          break lookup;
        }
        // Only reached with a non-null view. Any exception from the nested bind propagates out of
        // this method unchanged.
        RootOnlyBinding includedBinding = RootOnlyBinding.bind(includedView);

        id = ResourceIds2.profileScrollView;
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
          break lookup;
        }

        // Shares its id name with RoomListBinding, but here the view is cast to
        // RobotoRegularTextView.
        id = ResourceIds2.labelText;
        RobotoRegularTextView footerText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
          break lookup;
        }

        id = ResourceIds2.profileFooterLayout;
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
          break lookup;
        }

        // The root must be a RelativeLayout, or this cast throws a ClassCastException after all
        // children were found.
        return new ProfileDetailBinding((RelativeLayout) rootView, image, listView, titleText, icon, subtitleText, secondaryList, infoText, includedBinding, scrollView, footerText, footerLayout
        );
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
