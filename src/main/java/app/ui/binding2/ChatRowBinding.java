/*
 * A typed holder for the views of the chat row layout, built either by inflating that layout or by
 * binding an existing view tree. inflate creates the row and then calls bind, which looks up every
 * required child by id in a fixed order and passes the results to the private constructor. If a
 * lookup fails, bind stops at that point and throws with the resource name of the id it could not
 * find, so a returned binding always has every field set. The root view must be a RelativeLayout,
 * because bind casts it to that type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.NenoRobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class ChatRowBinding implements ViewBinding {
    /**
     * The fields are public and final and are assigned once by the constructor. The NonNull marks
     * hold because bind refuses to build a binding when any lookup returns null.
     */
    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final NenoRobotoMediumTextView nameView;

    @NonNull
    public final CircleImageView avatarView;

    @NonNull
    public final RobotoRegularTextView subtitleView;

    @NonNull
    public final ImageView badgeIconView;

    @NonNull
    public final RobotoRegularTextView titleView;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout iconContainer;
    /**
     * The first and second groups are looked up from the row root, like every other view, not from
     * inside their own containers.
     */
    @NonNull
    public final RelativeLayout firstContainer;

    @NonNull
    public final LinearLayout firstActions;
    @NonNull
    public final NenoRobotoMediumTextView firstNameView;
    @NonNull
    public final CircleImageView firstAvatarView;
    @NonNull
    public final RobotoRegularTextView firstSubtitleView;
    @NonNull
    public final ImageView firstBadgeView;
    @NonNull
    public final RelativeLayout secondContainer;

    @NonNull
    public final LinearLayout secondActions;
    @NonNull
    public final NenoRobotoMediumTextView secondNameView;
    @NonNull
    public final CircleImageView secondAvatarView;


    /**
     * Kept private and exposed through getRoot, which narrows the interface return type to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    /**
     * Takes the views in a different order from the field declarations. A new view must be added
     * to this parameter list and to the call in bind at matching positions. Several parameters
     * share a type, so a swapped argument would still compile but would bind the wrong view.
     */
    private ChatRowBinding(@NonNull RelativeLayout rootView,
                           @NonNull RobotoRegularTextView titleView,
                           @NonNull ImageView iconView,
                           @NonNull RelativeLayout iconContainer,
                           @NonNull LinearLayout actionContainer,
                           @NonNull NenoRobotoMediumTextView nameView,
                           @NonNull CircleImageView avatarView,
                           @NonNull RobotoRegularTextView subtitleView,
                           @NonNull ImageView badgeIconView,
                           @NonNull RelativeLayout firstContainer,
                           @NonNull LinearLayout firstActions,
                           @NonNull NenoRobotoMediumTextView firstNameView,
                           @NonNull CircleImageView firstAvatarView,
                           @NonNull RobotoRegularTextView firstSubtitleView,
                           @NonNull ImageView firstBadgeView,
                           @NonNull RelativeLayout secondContainer,
                           @NonNull LinearLayout secondActions,
                           @NonNull NenoRobotoMediumTextView secondNameView,
                           @NonNull CircleImageView secondAvatarView
                           ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.iconContainer = iconContainer;
        this.actionContainer = actionContainer;
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.subtitleView = subtitleView;
        this.badgeIconView = badgeIconView;
        this.firstContainer = firstContainer;
        this.firstActions = firstActions;
        this.firstNameView = firstNameView;
        this.firstAvatarView = firstAvatarView;
        this.firstSubtitleView = firstSubtitleView;
        this.firstBadgeView = firstBadgeView;
        this.secondContainer = secondContainer;
        this.secondActions = secondActions;
        this.secondNameView = secondNameView;
        this.secondAvatarView = secondAvatarView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls addView
     * on it.
     */
    @NonNull
    public static ChatRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, so the call returns the row root rather than
        // the parent. Passing parent still lets the root get layout params from it, and attaching,
        // when asked for, is done by hand right after.
        View root = inflater.inflate(LayoutIds.item_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a required child is missing, and ClassCastException when
     * rootView is not a RelativeLayout.
     */
    @NonNull
    public static ChatRowBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Every null check breaks out of this labelled block, which skips the return and falls
        // through to the exception at its end.
        missingId:
        {
            id = ViewIds.title_view;
            // findChildViewById searches the descendants of rootView, and if an id occurs more
            // than once, the first match in the tree is used.
            RobotoRegularTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // For example, if title_view and icon_view are found but icon_container is not, id is
            // left at icon_container, the block exits here, and the message names that resource.
            id = ViewIds.icon_container;
            RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = ViewIds.action_container;
            LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }


            // The lookup order decides which id is reported when several are absent, since only
            // the first one that fails reaches the message.
            id = ViewIds.name_view;
            NenoRobotoMediumTextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = ViewIds.avatar_view;
            CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = ViewIds.subtitle_view;
            RobotoRegularTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.badge_icon_view;
            ImageView badgeIconView = ViewBindings.findChildViewById(rootView, id);
            if (badgeIconView == null) {
                break missingId;
            }

            // The first and second groups are checked after the main row views, so their absence
            // is reported only once all the main views are present.
            id = ViewIds.first_container;
            RelativeLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = ViewIds.first_action_container;
            LinearLayout firstActions = ViewBindings.findChildViewById(rootView, id);
            if (firstActions == null) {
                break missingId;
            }


            id = ViewIds.first_name_view;
            NenoRobotoMediumTextView firstNameView = ViewBindings.findChildViewById(rootView, id);
            if (firstNameView == null) {
                break missingId;
            }

            id = ViewIds.first_avatar_view;
            CircleImageView firstAvatarView = ViewBindings.findChildViewById(rootView, id);
            if (firstAvatarView == null) {
                break missingId;
            }

            id = ViewIds.first_subtitle_view;
            RobotoRegularTextView firstSubtitleView = ViewBindings.findChildViewById(rootView, id);
            if (firstSubtitleView == null) {
                break missingId;
            }

            id = ViewIds.first_badge_icon_view;
            ImageView firstBadgeView = ViewBindings.findChildViewById(rootView, id);
            if (firstBadgeView == null) {
                break missingId;
            }


            id = ViewIds.second_container;
            RelativeLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = ViewIds.second_action_container;
            LinearLayout secondActions = ViewBindings.findChildViewById(rootView, id);
            if (secondActions == null) {
                break missingId;
            }


            id = ViewIds.second_name_view;
            NenoRobotoMediumTextView secondNameView = ViewBindings.findChildViewById(rootView, id);
            if (secondNameView == null) {
                break missingId;
            }

            id = ViewIds.second_avatar_view;
            CircleImageView secondAvatarView = ViewBindings.findChildViewById(rootView, id);
            if (secondAvatarView == null) {
                break missingId;
            }


            // The cast throws ClassCastException if rootView is not a RelativeLayout. The
            // arguments follow the constructor's parameter order, which here matches the lookup
            // order above.
            return new ChatRowBinding((RelativeLayout) rootView,
                    titleView,
                    iconView,
                    iconContainer,
                    actionContainer,
                    nameView,
                    avatarView,
                    subtitleView,
                    badgeIconView,
                    firstContainer,
                    firstActions,
                    firstNameView,
                    firstAvatarView,
                    firstSubtitleView,
                    firstBadgeView,
                    secondContainer,
                    secondActions,
                    secondNameView,
                    secondAvatarView
                    );
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message, and it throws Resources.NotFoundException itself
        // if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
