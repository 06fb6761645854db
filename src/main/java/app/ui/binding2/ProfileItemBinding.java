/*
 * Binds a row layout with a LinearLayout root to eight required descendants, running from a
 * leading text view and a divider through an icon, two text lines and a round image to a label.
 * inflate builds the row from IdResources.profileItemLayout and passes it to bind, which checks
 * the ResourceIds2 ids one by one and throws on the first gap. The five ids it shares with
 * AvatarItemBinding.bind carry the same view types, so any view tree this bind accepts also passes
 * that one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class ProfileItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RobotoRegularTextView avatar;

    public final CircleImageView detail;

    public final View divider;

    public final NenoRobotoRegularTextView image;

    public final LinearLayout parent;

    /**
     * subtitle and title share a type with avatar, so only the id used in each lookup tells the
     * three text views apart.
     */
    public final RobotoRegularTextView subtitle;

    public final RobotoRegularTextView title;

    public final ImageView verb;

    /**
     * Argument order follows bind's lookups: itemText, itemDivider, itemContainer, itemIcon,
     * itemSubtitle, itemTitle, itemAvatar and itemLabel fill avatar, divider, parent, verb,
     * subtitle, title, detail and image.
     */
    private ProfileItemBinding(LinearLayout linearLayout, RobotoRegularTextView robotoRegularTextView, View view, LinearLayout linearLayout2, ImageView imageView, RobotoRegularTextView robotoRegularTextView2, RobotoRegularTextView robotoRegularTextView3, CircleImageView circleImageView, NenoRobotoRegularTextView nenoRobotoRegularTextView) {
        this.rootView = linearLayout;
        this.avatar = robotoRegularTextView;
        this.divider = view;
        this.parent = linearLayout2;
        this.verb = imageView;
        this.subtitle = robotoRegularTextView2;
        this.title = robotoRegularTextView3;
        this.detail = circleImageView;
        this.image = nenoRobotoRegularTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ProfileItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the parent only supplies layout parameters; when z is true,
        // viewGroup must not be null.
        View view = layoutInflater.inflate(IdResources.profileItemLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ProfileItemBinding bind(View view) {
        // id always holds the last looked-up view id, so a missing view is reported by its own id
        int id = ResourceIds2.itemText;
        RobotoRegularTextView robotoRegularTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
        if (robotoRegularTextView != null) {
            id = ResourceIds2.itemDivider;
            View childViewById = ViewBindings.findChildViewById(view, id);
            if (childViewById != null) {
                id = ResourceIds2.itemContainer;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ResourceIds2.itemIcon;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = ResourceIds2.itemSubtitle;
                        RobotoRegularTextView robotoRegularTextView2 = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                        if (robotoRegularTextView2 != null) {
                            id = ResourceIds2.itemTitle;
                            // For example, with the first five views present and itemTitle absent,
                            // id is itemTitle at the throw below, so the message names it and
                            // itemAvatar and itemLabel are never queried.
                            RobotoRegularTextView robotoRegularTextView3 = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                            if (robotoRegularTextView3 != null) {
                                id = ResourceIds2.itemAvatar;
                                CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(view, id);
                                if (circleImageView != null) {
                                    id = ResourceIds2.itemLabel;
                                    NenoRobotoRegularTextView nenoRobotoRegularTextView = (NenoRobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                                    if (nenoRobotoRegularTextView != null) {
                                        // The root cast comes after all eight children are found,
                                        // so a root that is not a LinearLayout raises
                                        // ClassCastException rather than the missing-view
                                        // exception.
                                        return new ProfileItemBinding((LinearLayout) view, robotoRegularTextView, childViewById, linearLayout, imageView, robotoRegularTextView2, robotoRegularTextView3, circleImageView, nenoRobotoRegularTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Every null lookup ends here; getResourceName turns the numeric id back into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
