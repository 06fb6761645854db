/*
 * Binds a settings layout whose LinearLayout root holds nineteen named views: three Switch
 * toggles, eight ImageView icons, seven RelativeLayout rows and one TextView. inflate builds the
 * tree from IdResources.switch_settings_layout and passes it to bind. bind resolves every ID in
 * turn, then hands the views by position to the private constructor. The lookup order, the
 * constructor parameter order and the field declaration order all differ, so only the argument
 * slot links an ID to its field. There is a fourthIcon field but no fourthRow, so icons and rows
 * cannot be paired by ordinal.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class SwitchSettingsBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Filled from settings_eighth_icon, the last lookup, through the parameter toolbarTitle.
     */
    public final ImageView eighthIcon;

    public final RelativeLayout eighthRow;

    /**
     * Filled from the icon_image ID instead of a settings_ ID, unlike the other seven icons.
     * CharmListBinding looks up the same ID.
     */
    public final ImageView firstIcon;

    /**
     * Filled from settings_first_switch, the fourteenth lookup, through the parameter list.
     */
    public final Switch firstSwitch;

    public final RelativeLayout firstRow;

    public final ImageView fifthIcon;

    public final RelativeLayout fifthRow;

    /**
     * Filled from settings_fourth_icon through bottom. No row field has this ordinal.
     */
    public final ImageView fourthIcon;

    public final Switch secondSwitch;

    public final RelativeLayout secondRow;

    public final ImageView seventhIcon;

    public final RelativeLayout seventhRow;

    public final ImageView sixthIcon;

    public final RelativeLayout sixthRow;

    /**
     * The only TextView here, filled from the label_text ID, which CharmListBinding also uses.
     */
    public final TextView statusText;

    public final ImageView thirdIcon;

    /**
     * Found by the first lookup in bind, through the parameter appIcon, even though it is declared
     * among the later fields.
     */
    public final Switch thirdSwitch;

    public final RelativeLayout thirdRow;

    public final ImageView secondIcon;

    /**
     * Parameter names have no link to the fields they fill: appIcon fills thirdSwitch, list fills
     * firstSwitch and localBanText fills statusText. The three Switch parameters share a type, as
     * do the ImageView and RelativeLayout groups. A misplaced argument within a group therefore
     * compiles and binds the wrong view to a field.
     */
    private SwitchSettingsBinding(
            LinearLayout root,
            Switch appIcon,
            ImageView appIcon1,
            RelativeLayout appIcon2,
            ImageView appName,
            RelativeLayout appVersion,
            ImageView backButton,
            RelativeLayout blacklistTxt,
            ImageView bottom,
            Switch clearBtn,
            RelativeLayout layoutDashboard,
            ImageView layoutLiveVoice,
            RelativeLayout layoutMe,
            ImageView layoutWallet,
            Switch list,
            TextView localBanText,
            RelativeLayout scrollview,
            ImageView titleText,
            RelativeLayout toolbar,
            ImageView toolbarTitle
    ) {
        this.root = root;
        this.thirdSwitch = appIcon;
        this.firstIcon = appIcon1;
        this.firstRow = appIcon2;
        this.secondIcon = appName;
        this.secondRow = appVersion;
        this.thirdIcon = backButton;
        this.thirdRow = blacklistTxt;
        this.fourthIcon = bottom;
        this.secondSwitch = clearBtn;
        this.fifthRow = layoutDashboard;
        this.fifthIcon = layoutLiveVoice;
        this.sixthRow = layoutMe;
        this.sixthIcon = layoutWallet;
        this.firstSwitch = list;
        this.statusText = localBanText;
        this.seventhRow = scrollview;
        this.seventhIcon = titleText;
        this.eighthRow = toolbar;
        this.eighthIcon = toolbarTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so the root comes back detached and without container layout
     * params.
     */
    public static SwitchSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwitchSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not the parent, reaches bind. The
        // parent contributes only layout params here.
        View root = inflater.inflate(IdResources.switch_settings_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nineteen lookups run in the written order. The first null from ViewBindings.findChildViewById throws a
     * NullPointerException carrying that resource's name, and no later ID is checked. The
     * LinearLayout cast on the root happens only after all nineteen succeed.
     */
    public static SwitchSettingsBinding bind(View view) {
        // Lookups follow the constructor's parameter order, so an absent settings_third_switch is
        // reported before any other absent view.
        final int id0 = ResourceIds2.settings_third_switch;
        final Switch appIcon = (Switch) ViewBindings.findChildViewById(view, id0);
        if (appIcon == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id0);
            throw new NullPointerException(message);
        }

        // The icon_image ID is shared with other layouts. The lookup is confined to the tree under
        // view, so it finds this layout's icon.
        final int id1 = ResourceIds2.icon_image;
        final ImageView appIcon1 = (ImageView) ViewBindings.findChildViewById(view, id1);
        if (appIcon1 == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id1);
            throw new NullPointerException(message);
        }

        final int id2 = ResourceIds2.settings_first_row;
        final RelativeLayout appIcon2 = (RelativeLayout) ViewBindings.findChildViewById(view, id2);
        if (appIcon2 == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id2);
            throw new NullPointerException(message);
        }

        final int id3 = ResourceIds2.settings_second_icon;
        final ImageView appName = (ImageView) ViewBindings.findChildViewById(view, id3);
        if (appName == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id3);
            throw new NullPointerException(message);
        }

        final int id4 = ResourceIds2.settings_second_row;
        final RelativeLayout appVersion = (RelativeLayout) ViewBindings.findChildViewById(view, id4);
        if (appVersion == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id4);
            throw new NullPointerException(message);
        }

        final int id5 = ResourceIds2.settings_third_icon;
        final ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, id5);
        if (backButton == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id5);
            throw new NullPointerException(message);
        }

        final int id6 = ResourceIds2.settings_third_row;
        final RelativeLayout blacklistTxt = (RelativeLayout) ViewBindings.findChildViewById(view, id6);
        if (blacklistTxt == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id6);
            throw new NullPointerException(message);
        }

        final int id7 = ResourceIds2.settings_fourth_icon;
        final ImageView bottom = (ImageView) ViewBindings.findChildViewById(view, id7);
        if (bottom == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id7);
            throw new NullPointerException(message);
        }

        // The second switch is resolved ninth. It fills the ninth constructor slot, counting after
        // the root.
        final int id8 = ResourceIds2.settings_second_switch;
        final Switch clearBtn = (Switch) ViewBindings.findChildViewById(view, id8);
        if (clearBtn == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id8);
            throw new NullPointerException(message);
        }

        final int id9 = ResourceIds2.settings_fifth_row;
        final RelativeLayout layoutDashboard = (RelativeLayout) ViewBindings.findChildViewById(view, id9);
        if (layoutDashboard == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id9);
            throw new NullPointerException(message);
        }

        final int id10 = ResourceIds2.settings_fifth_icon;
        final ImageView layoutLiveVoice = (ImageView) ViewBindings.findChildViewById(view, id10);
        if (layoutLiveVoice == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id10);
            throw new NullPointerException(message);
        }

        final int id11 = ResourceIds2.settings_sixth_row;
        final RelativeLayout layoutMe = (RelativeLayout) ViewBindings.findChildViewById(view, id11);
        if (layoutMe == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id11);
            throw new NullPointerException(message);
        }

        final int id12 = ResourceIds2.settings_sixth_icon;
        final ImageView layoutWallet = (ImageView) ViewBindings.findChildViewById(view, id12);
        if (layoutWallet == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id12);
            throw new NullPointerException(message);
        }

        // The first switch is resolved fourteenth, after all the rows and icons from the first
        // through the sixth.
        final int id13 = ResourceIds2.settings_first_switch;
        final Switch list = (Switch) ViewBindings.findChildViewById(view, id13);
        if (list == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id13);
            throw new NullPointerException(message);
        }

        // The only TextView lookup, so statusText is typed as a plain TextView and accepts any
        // subclass.
        final int id14 = ResourceIds2.label_text;
        final TextView localBanText = (TextView) ViewBindings.findChildViewById(view, id14);
        if (localBanText == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id14);
            throw new NullPointerException(message);
        }

        final int id15 = ResourceIds2.settings_seventh_row;
        final RelativeLayout scrollview = (RelativeLayout) ViewBindings.findChildViewById(view, id15);
        if (scrollview == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id15);
            throw new NullPointerException(message);
        }

        final int id16 = ResourceIds2.settings_seventh_icon;
        final ImageView titleText = (ImageView) ViewBindings.findChildViewById(view, id16);
        if (titleText == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id16);
            throw new NullPointerException(message);
        }

        final int id17 = ResourceIds2.settings_eighth_row;
        final RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(view, id17);
        if (toolbar == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id17);
            throw new NullPointerException(message);
        }

        final int id18 = ResourceIds2.settings_eighth_icon;
        final ImageView toolbarTitle = (ImageView) ViewBindings.findChildViewById(view, id18);
        if (toolbarTitle == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id18);
            throw new NullPointerException(message);
        }

        // Counting after the root, slot 1 (appIcon) fills thirdSwitch, slot 9 (clearBtn) fills
        // secondSwitch, and slot 14 (list) fills firstSwitch. A root that is not a LinearLayout
        // throws ClassCastException here.
        return new SwitchSettingsBinding((LinearLayout) view, appIcon, appIcon1, appIcon2, appName, appVersion, backButton, blacklistTxt, bottom, clearBtn, layoutDashboard, layoutLiveVoice, layoutMe, layoutWallet, list, localBanText, scrollview, titleText, toolbar, toolbarTitle);
    }
}
