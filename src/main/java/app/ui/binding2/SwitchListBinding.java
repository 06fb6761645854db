/*
 * Gives typed access to the views of the switchList layout: an icon, nine row containers each
 * followed by a Switch, and a footer text, all under a LinearLayout root. inflate builds the tree
 * from IdResources.switchList and hands it to bind. bind finds the twenty children by id and stops
 * with an exception at the first one not found. The private constructor is reached only from bind,
 * so each field holds a checked, non-null view. Rows and switches are separate fields, and nothing
 * here connects a row to its switch.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchListBinding implements ViewBinding {
    /**
     * Root of the tree, kept as the LinearLayout that bind cast it to.
     */
    private final LinearLayout root;

    public final ImageView iconImage;

    /**
     * First of nine row containers. Each settingRowN is followed by settingSwitchN in field,
     * constructor and lookup order, up to N = 9.
     */
    public final LinearLayout settingRow1;

    public final Switch settingSwitch1;

    public final LinearLayout settingRow2;

    public final Switch settingSwitch2;

    public final LinearLayout settingRow3;

    public final Switch settingSwitch3;

    public final LinearLayout settingRow4;

    public final Switch settingSwitch4;

    public final LinearLayout settingRow5;

    public final Switch settingSwitch5;

    public final LinearLayout settingRow6;

    public final Switch settingSwitch6;

    public final LinearLayout settingRow7;

    public final Switch settingSwitch7;

    public final LinearLayout settingRow8;

    public final Switch settingSwitch8;

    public final LinearLayout settingRow9;

    public final Switch settingSwitch9;

    /**
     * Filled from the view with id ResourceIds2.statusText, not from an id named after the footer.
     */
    public final TextView footerText;

    /**
     * Private, with twenty-one parameters in a fixed order: root, iconImage, then the row and the
     * switch for each of the nine settings, then footerText. bind passes them in exactly this
     * order, so adding a setting means changing the fields, this constructor and bind together.
     */
    private SwitchListBinding(LinearLayout root, ImageView iconImage, LinearLayout settingRow1,
            Switch settingSwitch1, LinearLayout settingRow2, Switch settingSwitch2,
            LinearLayout settingRow3, Switch settingSwitch3, LinearLayout settingRow4,
            Switch settingSwitch4, LinearLayout settingRow5, Switch settingSwitch5,
            LinearLayout settingRow6, Switch settingSwitch6, LinearLayout settingRow7,
            Switch settingSwitch7, LinearLayout settingRow8, Switch settingSwitch8,
            LinearLayout settingRow9, Switch settingSwitch9, TextView footerText) {
        this.root = root;
        this.iconImage = iconImage;
        this.settingRow1 = settingRow1;
        this.settingSwitch1 = settingSwitch1;
        this.settingRow2 = settingRow2;
        this.settingSwitch2 = settingSwitch2;
        this.settingRow3 = settingRow3;
        this.settingSwitch3 = settingSwitch3;
        this.settingRow4 = settingRow4;
        this.settingSwitch4 = settingSwitch4;
        this.settingRow5 = settingRow5;
        this.settingSwitch5 = settingSwitch5;
        this.settingRow6 = settingRow6;
        this.settingSwitch6 = settingSwitch6;
        this.settingRow7 = settingRow7;
        this.settingSwitch7 = settingSwitch7;
        this.settingRow8 = settingRow8;
        this.settingSwitch8 = settingSwitch8;
        this.settingRow9 = settingRow9;
        this.settingSwitch9 = settingSwitch9;
        this.footerText = footerText;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout type.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same as inflating with a null parent and no attaching.
     */
    public static SwitchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwitchListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is given to the inflater only for layout params, and attaching is done
        // separately below. With attachToParent true and a null parent, addView fails with a
        // NullPointerException.
        View root = inflater.inflate(IdResources.switchList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwitchListBinding bind(View rootView) {
        int id;
        // Each lookup first records its id, so a break out of this block leaves id naming the
        // first view not found. For example, if settingSwitch4 is the first view absent, the error
        // reports settingSwitch4 even when later rows are also missing, and none of the later
        // lookups run.
        missingId: {
            id = ResourceIds2.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Rows and switches alternate, so each row is checked before its switch; a missing
            // settingRow2 is reported before settingSwitch2 is ever looked up.
            id = ResourceIds2.settingRow1;
            LinearLayout settingRow1 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow1 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch1;
            Switch settingSwitch1 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch1 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow2;
            LinearLayout settingRow2 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow2 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch2;
            Switch settingSwitch2 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch2 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow3;
            LinearLayout settingRow3 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow3 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch3;
            Switch settingSwitch3 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch3 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow4;
            LinearLayout settingRow4 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow4 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch4;
            Switch settingSwitch4 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch4 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow5;
            LinearLayout settingRow5 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow5 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch5;
            Switch settingSwitch5 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch5 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow6;
            LinearLayout settingRow6 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow6 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch6;
            Switch settingSwitch6 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch6 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow7;
            LinearLayout settingRow7 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow7 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch7;
            Switch settingSwitch7 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch7 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow8;
            LinearLayout settingRow8 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow8 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch8;
            Switch settingSwitch8 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch8 == null) {
                break missingId;
            }

            id = ResourceIds2.settingRow9;
            LinearLayout settingRow9 = ViewBindings.findChildViewById(rootView, id);
            if (settingRow9 == null) {
                break missingId;
            }

            id = ResourceIds2.settingSwitch9;
            Switch settingSwitch9 = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch9 == null) {
                break missingId;
            }

            // The footer is looked up with ResourceIds2.statusText, so the layout must carry that
            // id on a TextView for this lookup to pass.
            id = ResourceIds2.statusText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException here,
            // after all lookups have passed.
            return new SwitchListBinding((LinearLayout) rootView, iconImage, settingRow1, settingSwitch1, settingRow2, settingSwitch2, settingRow3, settingSwitch3, settingRow4, settingSwitch4, settingRow5, settingSwitch5, settingRow6, settingSwitch6, settingRow7, settingSwitch7, settingRow8, settingSwitch8, settingRow9, settingSwitch9, footerText);
        }
        // Reached only through a break. The id is turned into its full resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
