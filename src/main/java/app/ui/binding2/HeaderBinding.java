/*
 * Binds a RelativeLayout panel with thirteen children: a close button, the badge icon, name and
 * description, three level texts, a row of three slot images and an experience container with its
 * text. bind looks them up in field order and stops at the first one missing, throwing with its
 * resource name, so a returned binding has every field set. Nothing is inflated here; the caller
 * supplies a root that already holds these views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The badge detail panel: badge, its levels, slots and experience. */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Only the view is bound here; what a click does is set by the caller.
     */
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView badgeName;

    @NonNull
    public final TextView badgeDesc;

    /**
     * The three level texts are separate fields rather than a list, so code that shows levels
     * addresses them by number.
     */
    @NonNull
    public final TextView levelItem1;

    @NonNull
    public final TextView levelItem2;

    @NonNull
    public final TextView levelItem3;

    /**
     * slotRow is the container and slot1 to slot3 are bound on their own; they are found anywhere
     * below the root, not only inside this row.
     */
    @NonNull
    public final LinearLayout slotRow;

    /**
     * Like every field, set once by bind and never reassigned, since all are final.
     */
    @NonNull
    public final ImageView slot1;

    @NonNull
    public final ImageView slot2;

    @NonNull
    public final ImageView slot3;

    /**
     * expContainer and expText are looked up independently, so the text is found even if the
     * layout moves it outside this container.
     */
    @NonNull
    public final LinearLayout expContainer;

    @NonNull
    public final TextView expText;

    /**
     * Private, taking all thirteen views in the same order bind finds them; only bind calls it.
     */
    private HeaderBinding(RelativeLayout rootView, ImageView closeButton, ImageView badgeIcon, TextView badgeName, TextView badgeDesc, TextView levelItem1, TextView levelItem2, TextView levelItem3, LinearLayout slotRow, ImageView slot1, ImageView slot2, ImageView slot3, LinearLayout expContainer, TextView expText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.badgeIcon = badgeIcon;
        this.badgeName = badgeName;
        this.badgeDesc = badgeDesc;
        this.levelItem1 = levelItem1;
        this.levelItem2 = levelItem2;
        this.levelItem3 = levelItem3;
        this.slotRow = slotRow;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.expContainer = expContainer;
        this.expText = expText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Runs thirteen lookups in a fixed order, each typed to the field it fills, and returns one
     * binding only when none came back null.
     */
    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, skipping the constructor and landing on the
        // shared error path with id set to the failing view.
        missingId: {
            id = R.id.headerBinding_closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.headerBinding_badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }
            id = R.id.headerBinding_badgeName;
            TextView badgeName = ViewBindings.findChildViewById(rootView, id);
            if (badgeName == null) {
                break missingId;
            }
            id = R.id.headerBinding_badgeDesc;
            TextView badgeDesc = ViewBindings.findChildViewById(rootView, id);
            if (badgeDesc == null) {
                break missingId;
            }
            id = R.id.headerBinding_levelItem1;
            TextView levelItem1 = ViewBindings.findChildViewById(rootView, id);
            if (levelItem1 == null) {
                break missingId;
            }
            id = R.id.headerBinding_levelItem2;
            TextView levelItem2 = ViewBindings.findChildViewById(rootView, id);
            if (levelItem2 == null) {
                break missingId;
            }
            id = R.id.headerBinding_levelItem3;
            TextView levelItem3 = ViewBindings.findChildViewById(rootView, id);
            if (levelItem3 == null) {
                break missingId;
            }
            // A LinearLayout lookup: a view with this id of another type fails its cast rather
            // than being reported as missing.
            id = R.id.headerBinding_slotRow;
            LinearLayout slotRow = ViewBindings.findChildViewById(rootView, id);
            if (slotRow == null) {
                break missingId;
            }
            // With slotRow found but slot1 absent, the search stops here and the message names
            // slot1; slot2, slot3 and the experience views are not checked.
            id = R.id.headerBinding_slot1;
            ImageView slot1 = ViewBindings.findChildViewById(rootView, id);
            if (slot1 == null) {
                break missingId;
            }
            id = R.id.headerBinding_slot2;
            ImageView slot2 = ViewBindings.findChildViewById(rootView, id);
            if (slot2 == null) {
                break missingId;
            }
            id = R.id.headerBinding_slot3;
            ImageView slot3 = ViewBindings.findChildViewById(rootView, id);
            if (slot3 == null) {
                break missingId;
            }
            id = R.id.headerBinding_expContainer;
            LinearLayout expContainer = ViewBindings.findChildViewById(rootView, id);
            if (expContainer == null) {
                break missingId;
            }
            // The last lookup; passing it means all thirteen children were found.
            id = R.id.headerBinding_expText;
            TextView expText = ViewBindings.findChildViewById(rootView, id);
            if (expText == null) {
                break missingId;
            }
            // The cast requires the root to be a RelativeLayout; another root type throws
            // ClassCastException even though every child was found.
            return new HeaderBinding((RelativeLayout) rootView, closeButton, badgeIcon, badgeName, badgeDesc, levelItem1, levelItem2, levelItem3, slotRow, slot1, slot2, slot3, expContainer, expText);
        }
        // getResourceName gives the full name for the failing id, so the exception reads as the
        // fixed prefix followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
