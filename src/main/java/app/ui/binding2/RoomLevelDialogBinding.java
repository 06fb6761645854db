/*
 * Gives typed access to thirteen child views of a layout whose root is a DialogRoomLevelView,
 * including a RecyclerView, an SVGAImageView and a RoundRectImageView. There is no inflate method
 * here, so the caller must pass bind a view that already exists and is itself a
 * DialogRoomLevelView. bind looks up each child by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. Only when all thirteen are present does
 * the private constructor store them.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.RoundRectImageView;
import com.prilelor.livevoice.ui.view.roomlevel.DialogRoomLevelView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.NenoRobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.ViewIds;

public final class RoomLevelDialogBinding implements ViewBinding {
    /**
     * Kept as the DialogRoomLevelView class, so getRoot exposes that type's own methods without a
     * cast at the call site.
     */
    @NonNull
    private final DialogRoomLevelView root;

    @NonNull
    public final SVGAImageView effectView;

    @NonNull
    public final NenoRobotoBoldTextView levelText;

    @NonNull
    public final LinearLayout rankContainer;

    @NonNull
    public final ImageView badgeImage;

    /**
     * bind only finds this RecyclerView. Nothing in this class sets an adapter or layout manager
     * on it.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final LinearLayout footerContainer;

    /**
     * Declared as plain TextView, so any TextView subclass at room_level_title_text passes the
     * cast. valueText, levelText and descriptionText, by contrast, require their specific
     * subclasses.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final RobotoBoldTextView valueText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RoundRectImageView cardImage;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final RobotoRegularTextView descriptionText;

    /**
     * Only assigns and runs no checks, relying on bind to have rejected every null first.
     */
    private RoomLevelDialogBinding(@NonNull final DialogRoomLevelView root,
            @NonNull final SVGAImageView effectView, @NonNull final NenoRobotoBoldTextView levelText,
            @NonNull final LinearLayout rankContainer, @NonNull final ImageView badgeImage,
            @NonNull final RecyclerView listView, @NonNull final LinearLayout headerContainer,
            @NonNull final LinearLayout footerContainer, @NonNull final TextView titleText,
            @NonNull final RobotoBoldTextView valueText, @NonNull final ImageView iconImage,
            @NonNull final RoundRectImageView cardImage, @NonNull final FrameLayout frame,
            @NonNull final RobotoRegularTextView descriptionText) {
        this.root = root;
        this.effectView = effectView;
        this.levelText = levelText;
        this.rankContainer = rankContainer;
        this.badgeImage = badgeImage;
        this.listView = listView;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.titleText = titleText;
        this.valueText = valueText;
        this.iconImage = iconImage;
        this.cardImage = cardImage;
        this.frame = frame;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static RoomLevelDialogBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup so that, on failure, it names the view that was
        // missing. findChildViewById searches below rootView only and returns null on no match. A
        // view of the wrong class under an ID throws ClassCastException at the assignment instead.
        int id = ViewIds.room_level_effect_view;
        final SVGAImageView effectView = ViewBindings.findChildViewById(rootView, id);
        if (effectView != null) {
            id = ViewIds.room_level_level_text;
            final NenoRobotoBoldTextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText != null) {
                id = ViewIds.room_level_rank_container;
                final LinearLayout rankContainer = ViewBindings.findChildViewById(rootView, id);
                if (rankContainer != null) {
                    id = ViewIds.room_level_badge_image;
                    final ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                    if (badgeImage != null) {
                        id = ViewIds.room_level_list_view;
                        final RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                        if (listView != null) {
                            id = ViewIds.room_level_header_container;
                            final LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
                            if (headerContainer != null) {
                                id = ViewIds.room_level_footer_container;
                                final LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
                                if (footerContainer != null) {
                                    id = ViewIds.room_level_title_text;
                                    final TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                    if (titleText != null) {
                                        id = ViewIds.room_level_value_text;
                                        final RobotoBoldTextView valueText = ViewBindings.findChildViewById(rootView, id);
                                        if (valueText != null) {
                                            id = ViewIds.room_level_icon_image;
                                            final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                            if (iconImage != null) {
                                                id = ViewIds.room_level_card_image;
                                                final RoundRectImageView cardImage = ViewBindings.findChildViewById(rootView, id);
                                                if (cardImage != null) {
                                                    id = ViewIds.room_level_frame;
                                                    // frame and the three LinearLayout containers are
                                                    // looked up like any other child. If any is missing,
                                                    // the binding fails as a whole, even though no text
                                                    // or image is set on them here.
                                                    final FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                                                    if (frame != null) {
                                                        id = ViewIds.room_level_description_text;
                                                        final RobotoRegularTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                                                        if (descriptionText != null) {
                                                            // Reached only when all thirteen lookups succeed.
                                                            // The cast requires rootView to be a
                                                            // DialogRoomLevelView, otherwise a
                                                            // ClassCastException is thrown.
                                                            return new RoomLevelDialogBinding((DialogRoomLevelView) rootView, effectView, levelText, rankContainer, badgeImage, listView, headerContainer, footerContainer, titleText, valueText, iconImage, cardImage, frame, descriptionText);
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
        // Every failed check falls through to here. Example: effectView, levelText and
        // rankContainer are found but badgeImage is not, so id is ViewIds.room_level_badge_image,
        // and getResourceName turns it into a "package:id/entry" string for the message. Later
        // lookups are skipped, so only the first missing ID appears.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same DialogRoomLevelView that bind cast and stored, typed so callers need no
     * further cast.
     */
    @Override
    @NonNull
    public DialogRoomLevelView getRoot() {
        return root;
    }
}
