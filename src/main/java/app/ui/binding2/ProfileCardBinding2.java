/*
 * Gives typed access to seventeen child views of the profile_card layout, whose root is a
 * RelativeLayout. inflate builds the layout from LayoutIds.profile_card and passes it to bind.
 * bind looks up each child by ID in a fixed order, with one nested null check per lookup, and
 * throws at the first ID it cannot find. Only a complete set reaches the private constructor, so
 * every public field of a built instance refers to a found view.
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
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class ProfileCardBinding2 implements ViewBinding {
    /**
     * Kept with its concrete RelativeLayout type so getRoot can return it without a cast. It is
     * the view passed to bind, not a looked-up child.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Five fields (nameText, subtitleText, descriptionText, infoText, footerText) share
     * RobotoRegularTextView and three share RobotoBoldTextView. The cast cannot tell these apart,
     * so only the IDs decide which view lands in which field.
     */
    @NonNull
    public final RobotoRegularTextView nameText;

    @NonNull
    public final RobotoBoldTextView levelText;

    @NonNull
    public final RobotoBoldTextView rankText;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final RobotoRegularTextView subtitleText;

    /**
     * avatarImage and secondAvatarImage are both CircleImageView, so exchanging
     * profile_avatar_image and profile_second_avatar_image in the layout would swap them silently.
     */
    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RobotoMediumTextView headerText;

    @NonNull
    public final CircleImageView secondAvatarImage;

    /**
     * effectView and animationView are both SVGAImageView, taken from profile_effect_view and
     * profile_animation_view. A mix-up of those IDs would swap the fields rather than fail.
     */
    @NonNull
    public final SVGAImageView effectView;

    @NonNull
    public final RobotoBoldTextView priceText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final SVGAImageView animationView;

    @NonNull
    public final RobotoRegularTextView descriptionText;

    @NonNull
    public final RobotoRegularTextView infoText;

    @NonNull
    public final RobotoRegularTextView footerText;

    /**
     * Only assigns and runs no checks, so it relies on bind having confirmed that all seventeen
     * views are non-null.
     */
    private ProfileCardBinding2(@NonNull final RelativeLayout root, @NonNull final RobotoRegularTextView nameText,
            @NonNull final RobotoBoldTextView levelText, @NonNull final RobotoBoldTextView rankText,
            @NonNull final ImageView badgeImage, @NonNull final ImageView coverImage,
            @NonNull final RobotoRegularTextView subtitleText, @NonNull final CircleImageView avatarImage,
            @NonNull final LinearLayout container, @NonNull final RobotoMediumTextView headerText,
            @NonNull final CircleImageView secondAvatarImage, @NonNull final SVGAImageView effectView,
            @NonNull final RobotoBoldTextView priceText, @NonNull final ImageView iconImage,
            @NonNull final SVGAImageView animationView, @NonNull final RobotoRegularTextView descriptionText,
            @NonNull final RobotoRegularTextView infoText, @NonNull final RobotoRegularTextView footerText) {
        this.root = root;
        this.nameText = nameText;
        this.levelText = levelText;
        this.rankText = rankText;
        this.badgeImage = badgeImage;
        this.coverImage = coverImage;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.container = container;
        this.headerText = headerText;
        this.secondAvatarImage = secondAvatarImage;
        this.effectView = effectView;
        this.priceText = priceText;
        this.iconImage = iconImage;
        this.animationView = animationView;
        this.descriptionText = descriptionText;
        this.infoText = infoText;
        this.footerText = footerText;
    }

    @NonNull
    public static ProfileCardBinding2 bind(@NonNull final View rootView) {
        // id is updated before every lookup so that, when a check fails, it still holds the ID
        // that was missing for the message after the nested block.
        int id = ViewIds.profile_name_text;
        // findChildViewById searches the children of rootView, not rootView itself, and returns
        // null on no match. The declared local type is the cast target, so a view of a different
        // class under this ID throws ClassCastException here instead of null.
        final RobotoRegularTextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText != null) {
            id = ViewIds.profile_level_text;
            final RobotoBoldTextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText != null) {
                id = ViewIds.profile_rank_text;
                final RobotoBoldTextView rankText = ViewBindings.findChildViewById(rootView, id);
                if (rankText != null) {
                    id = ViewIds.profile_badge_image;
                    final ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                    if (badgeImage != null) {
                        id = ViewIds.profile_cover_image;
                        final ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
                        if (coverImage != null) {
                            id = ViewIds.profile_subtitle_text;
                            final RobotoRegularTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = ViewIds.profile_avatar_image;
                                final CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                                if (avatarImage != null) {
                                    // container is the only LinearLayout looked up. The order of
                                    // these lookups affects only which missing ID is reported when
                                    // several are absent, not the values stored.
                                    id = ViewIds.profile_container;
                                    final LinearLayout container = ViewBindings.findChildViewById(rootView, id);
                                    if (container != null) {
                                        id = ViewIds.profile_header_text;
                                        final RobotoMediumTextView headerText = ViewBindings.findChildViewById(rootView, id);
                                        if (headerText != null) {
                                            id = ViewIds.profile_second_avatar_image;
                                            final CircleImageView secondAvatarImage = ViewBindings.findChildViewById(rootView, id);
                                            if (secondAvatarImage != null) {
                                                id = ViewIds.profile_effect_view;
                                                final SVGAImageView effectView = ViewBindings.findChildViewById(rootView, id);
                                                if (effectView != null) {
                                                    id = ViewIds.profile_price_text;
                                                    final RobotoBoldTextView priceText = ViewBindings.findChildViewById(rootView, id);
                                                    if (priceText != null) {
                                                        id = ViewIds.profile_icon_image;
                                                        final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                                        if (iconImage != null) {
                                                            id = ViewIds.profile_animation_view;
                                                            final SVGAImageView animationView = ViewBindings.findChildViewById(rootView, id);
                                                            if (animationView != null) {
                                                                id = ViewIds.profile_description_text;
                                                                final RobotoRegularTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                                                                if (descriptionText != null) {
                                                                    id = ViewIds.profile_info_text;
                                                                    final RobotoRegularTextView infoText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (infoText != null) {
                                                                        id = ViewIds.profile_footer_text;
                                                                        final RobotoRegularTextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (footerText != null) {
                                                                            // Reached only after all seventeen lookups succeed.
                                                                            // The cast requires rootView itself to be a
                                                                            // RelativeLayout.
                                                                            return new ProfileCardBinding2((RelativeLayout) rootView, nameText, levelText, rankText, badgeImage, coverImage, subtitleText, avatarImage, container, headerText, secondAvatarImage, effectView, priceText, iconImage, animationView, descriptionText, infoText, footerText);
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
        // Every failed check falls through to here. Example: nameText through container are found
        // but headerText is not, so id equals ViewIds.profile_header_text, and getResourceName
        // expands it to a "package:id/entry" string for the message. Later lookups are never
        // tried, so only that one ID is named.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileCardBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root, while passing parent still
        // gives it layout params suited to that parent. bind therefore always receives the
        // inflated RelativeLayout.
        final View rootView = inflater.inflate(LayoutIds.profile_card, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it with
        // no check.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Returns the RelativeLayout that bind received as rootView, satisfying ViewBinding.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
