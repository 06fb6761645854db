/*
 * Gives typed access to the twelve child views of the avatar_row layout, whose root is a
 * LinearLayout. inflate builds the layout from LayoutIds.avatar_row and passes it to bind. bind
 * looks up each child by ID in a fixed order and throws at the first ID it cannot find. Only when
 * every lookup succeeds does the private constructor run, so each public field of a built instance
 * holds a found view, and getRoot returns the view bind was given.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class AvatarRowBinding implements ViewBinding {
    /**
     * Typed as LinearLayout rather than View so getRoot can narrow its return type. It is rootView
     * itself, not one of the looked-up children.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final LinearLayout leftContainer;

    @NonNull
    public final RobotoMediumTextView nameText;

    @NonNull
    public final LinearLayout middleContainer;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final CircleImageView avatar2Image;

    @NonNull
    public final LinearLayout rightContainer;

    @NonNull
    public final RobotoMediumTextView scoreText;

    @NonNull
    public final CircleImageView avatar3Image;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final RobotoMediumTextView countText;

    /**
     * Only stores the views and runs no checks of its own, so it relies on bind having rejected
     * every null before calling it.
     */
    private AvatarRowBinding(@NonNull final LinearLayout root, @NonNull final RobotoMediumTextView titleText,
            @NonNull final CircleImageView avatarImage, @NonNull final LinearLayout leftContainer,
            @NonNull final RobotoMediumTextView nameText, @NonNull final LinearLayout middleContainer,
            @NonNull final ImageView badgeImage, @NonNull final CircleImageView avatar2Image,
            @NonNull final LinearLayout rightContainer, @NonNull final RobotoMediumTextView scoreText,
            @NonNull final CircleImageView avatar3Image, @NonNull final LinearLayout bottomContainer,
            @NonNull final RobotoMediumTextView countText) {
        this.root = root;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.leftContainer = leftContainer;
        this.nameText = nameText;
        this.middleContainer = middleContainer;
        this.badgeImage = badgeImage;
        this.avatar2Image = avatar2Image;
        this.rightContainer = rightContainer;
        this.scoreText = scoreText;
        this.avatar3Image = avatar3Image;
        this.bottomContainer = bottomContainer;
        this.countText = countText;
    }

    @NonNull
    public static AvatarRowBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup so that, on failure, it still holds the ID that was
        // not found, and the code after the nested checks can name it in the message.
        int id = ViewIds.avatar_row_title_text;
        // findChildViewById searches the children of rootView, not rootView itself, and returns
        // null when nothing matches. The declared local type is the cast target, so a view of
        // another class under this ID throws ClassCastException here instead of returning null.
        final RobotoMediumTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.avatar_row_avatar_image;
            final CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage != null) {
                id = ViewIds.avatar_row_left_container;
                final LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
                if (leftContainer != null) {
                    id = ViewIds.avatar_row_name_text;
                    final RobotoMediumTextView nameText = ViewBindings.findChildViewById(rootView, id);
                    if (nameText != null) {
                        id = ViewIds.avatar_row_middle_container;
                        final LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
                        if (middleContainer != null) {
                            id = ViewIds.avatar_row_badge_image;
                            final ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                            if (badgeImage != null) {
                                id = ViewIds.avatar_row_avatar2_image;
                                // avatarImage, avatar2Image and avatar3Image share one view class
                                // and differ only by ID, so swapping those IDs in the layout would
                                // swap the fields without any error.
                                final CircleImageView avatar2Image = ViewBindings.findChildViewById(rootView, id);
                                if (avatar2Image != null) {
                                    id = ViewIds.avatar_row_right_container;
                                    final LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (rightContainer != null) {
                                        id = ViewIds.avatar_row_score_text;
                                        final RobotoMediumTextView scoreText = ViewBindings.findChildViewById(rootView, id);
                                        if (scoreText != null) {
                                            id = ViewIds.avatar_row_avatar3_image;
                                            final CircleImageView avatar3Image = ViewBindings.findChildViewById(rootView, id);
                                            if (avatar3Image != null) {
                                                id = ViewIds.avatar_row_bottom_container;
                                                final LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
                                                if (bottomContainer != null) {
                                                    id = ViewIds.avatar_row_count_text;
                                                    final RobotoMediumTextView countText = ViewBindings.findChildViewById(rootView, id);
                                                    if (countText != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null. The cast requires rootView itself to be
                                                        // a LinearLayout, otherwise a ClassCastException is
                                                        // thrown.
                                                        return new AvatarRowBinding((LinearLayout) rootView, titleText, avatarImage, leftContainer, nameText, middleContainer, badgeImage, avatar2Image, rightContainer, scoreText, avatar3Image, bottomContainer, countText);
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
        // Every failed check falls through to here. Example: titleText, avatarImage and
        // leftContainer are found but nameText is not, so id equals ViewIds.avatar_row_name_text.
        // getResourceName turns it into a "package:id/entry" string that is appended to the
        // message. Only the first missing view is reported, because later lookups are never tried.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AvatarRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root rather than parent, and
        // passing parent still lets the inflater build layout params that suit it. Attaching is
        // done below instead, so bind always gets the inflated root.
        final View rootView = inflater.inflate(LayoutIds.avatar_row, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
