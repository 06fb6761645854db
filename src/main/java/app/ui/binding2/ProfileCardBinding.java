/*
 * Wraps an inflated profile card layout, rooted at a RelativeLayout, in a holder whose public
 * final fields point at its required child views. inflate builds the view tree and delegates to
 * bind, which resolves each child by resource id in a fixed, nested order and reaches the private
 * constructor only if all lookups succeed. On the first missing child, bind stops and throws a
 * NullPointerException carrying that child's resource name. Unlike some sibling holders, every
 * field here comes from its own lookup, with no field mirroring another.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import resources.LayoutResources;

/**
 * Obtainable only through bind or inflate, since the constructor is private; the fields are fixed
 * at construction.
 */
public final class ProfileCardBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the view given to bind, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final RobotoRegularTextView descriptionText;
    public final ImageView avatarImage;
    public final RelativeLayout headerLayout;
    public final RelativeLayout footerLayout;
    public final RobotoBoldTextView titleText;
    public final ImageView badgeImage;
    public final LinearLayout listLayout;
    public final RobotoRegularTextView emptyText;
    public final LinearLayout contentLayout;
    public final NestedScrollView scrollView;
    public final ProgressBar loadingBar;
    public final RecyclerView firstListView;
    public final RecyclerView secondListView;
    public final RecyclerView thirdListView;
    public final RobotoRegularTextView subtitleText;
    public final RobotoMediumTextView actionText;
    public final View separatorView;
    /**
     * Declared as a plain TextView, so the layout may use any TextView subclass for this id, while
     * the neighbouring text fields require a specific typeface subclass.
     */
    public final TextView statusText;
    public final RelativeLayout bottomLayout;
    public final RobotoRegularTextView captionText;

    /**
     * Parameter order must match the single call at the end of bind, since several parameters
     * share a type and a swapped argument would compile without error.
     */
    private ProfileCardBinding(RelativeLayout rootView, RobotoRegularTextView descriptionText, ImageView avatarImage, RelativeLayout headerLayout, RelativeLayout footerLayout, RobotoBoldTextView titleText, ImageView badgeImage, LinearLayout listLayout, RobotoRegularTextView emptyText, LinearLayout contentLayout, NestedScrollView scrollView, ProgressBar loadingBar, RecyclerView firstListView, RecyclerView secondListView, RecyclerView thirdListView, RobotoRegularTextView subtitleText, RobotoMediumTextView actionText, View separatorView, TextView statusText, RelativeLayout bottomLayout, RobotoRegularTextView captionText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.avatarImage = avatarImage;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.listLayout = listLayout;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.loadingBar = loadingBar;
        this.firstListView = firstListView;
        this.secondListView = secondListView;
        this.thirdListView = thirdListView;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.separatorView = separatorView;
        this.statusText = statusText;
        this.bottomLayout = bottomLayout;
        this.captionText = captionText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed so it can provide layout parameters, but attachToRoot is false and
     * attaching is done by hand only when z is true. A null viewGroup works only with z false,
     * because addView is called on it directly otherwise.
     */
    public static ProfileCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(LayoutResources.profileCard, viewGroup, false);
        if (z) { viewGroup.addView(view); }
        // bind runs after any addView, so if a required child is missing and z is true, the view
        // stays attached to viewGroup when the exception is thrown.
        return bind(view);
    }

    /**
     * Resolves the required children in a chain where each lookup runs only if the previous one
     * found something; the first null skips every remaining lookup and drops to the error code
     * after the nested blocks.
     */
    public static ProfileCardBinding bind(View view) {

        // id is overwritten before each lookup, so at the point of failure it holds exactly the id
        // that returned null.
        int id = ResourceIds2.descriptionText;
        // findChildViewById looks among the children of view and their descendants, never at view
        // itself. Each cast expects the layout's type for that id; a mismatched type throws
        // ClassCastException here, not the missing-view error.
        RobotoRegularTextView descriptionText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
        if (descriptionText != null) {

            id = ResourceIds2.avatarImage;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (avatarImage != null) {

                id = ResourceIds2.headerLayout;
                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (headerLayout != null) {

                    // The footer, title, scroll view, second list and subtitle lookups use ids
                    // carrying a profile prefix, while the field names drop it; a renamed id must
                    // be changed in this lookup, not in the field.
                    id = ResourceIds2.profileFooterLayout;
                    RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (footerLayout != null) {

                        id = ResourceIds2.profileTitleText;
                        RobotoBoldTextView titleText = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {

                            id = ResourceIds2.badgeImage;
                            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (badgeImage != null) {

                                id = ResourceIds2.listLayout;
                                LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (listLayout != null) {

                                    id = ResourceIds2.emptyText;
                                    RobotoRegularTextView emptyText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                                    if (emptyText != null) {

                                        id = ResourceIds2.contentLayout;
                                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (contentLayout != null) {

                                            id = ResourceIds2.profileScrollView;
                                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                            if (scrollView != null) {

                                                id = ResourceIds2.loadingBar;
                                                ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                if (loadingBar != null) {

                                                    id = ResourceIds2.firstListView;
                                                    RecyclerView firstListView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                    if (firstListView != null) {

                                                        id = ResourceIds2.profileSecondListView;
                                                        RecyclerView secondListView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                        if (secondListView != null) {

                                                            id = ResourceIds2.thirdListView;
                                                            RecyclerView thirdListView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                            if (thirdListView != null) {

                                                                id = ResourceIds2.profileSubtitleText;
                                                                RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                                                                if (subtitleText != null) {

                                                                    id = ResourceIds2.actionText;
                                                                    RobotoMediumTextView actionText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (actionText != null) {

                                                                        id = ResourceIds2.separatorView;
                                                                        // Stored as a plain View with no cast, so only an
                                                                        // absent id can stop it.
                                                                        View separatorView = ViewBindings.findChildViewById(view, id);
                                                                        if (separatorView != null) {

                                                                            id = ResourceIds2.statusText;
                                                                            TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (statusText != null) {

                                                                                id = ResourceIds2.bottomLayout;
                                                                                RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (bottomLayout != null) {

                                                                                    id = ResourceIds2.captionText;
                                                                                    // Last lookup; all the views gathered so far are
                                                                                    // discarded if this one is missing, since nothing is
                                                                                    // stored until the constructor runs.
                                                                                    RobotoRegularTextView captionText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (captionText != null) {
                                                                                        // Reached only when all lookups succeeded. The root
                                                                                        // cast assumes the layout's top element is a
                                                                                        // RelativeLayout, otherwise a ClassCastException
                                                                                        // occurs here.
                                                                                        return new ProfileCardBinding((RelativeLayout) view, descriptionText, avatarImage, headerLayout, footerLayout, titleText, badgeImage, listLayout, emptyText, contentLayout, scrollView, loadingBar, firstListView, secondListView, thirdListView, subtitleText, actionText, separatorView, statusText, bottomLayout, captionText);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a lookup returned null. For example, if the views through loadingBar
        // are found but firstListView is missing, id still equals ResourceIds2.firstListView, and
        // getResourceName expands it into that resource's full name.
        String missingId = view.getResources().getResourceName(id);
        // A failed bind always ends in this exception, so a returned holder has every field
        // non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
