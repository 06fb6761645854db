/*
 * Binds the text_block layout, a RelativeLayout with header, title, body and action texts plus a
 * footer row. The one-argument inflate builds the view with no parent; the three-argument form
 * inflates detached and optionally attaches, and both forms reach bind. bind resolves five
 * children in order and throws naming the first missing id. Two public fields, subtitle and title,
 * are second names for bodyText and actionText, not separate views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class TextBlockBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RobotoBoldTextView headerText;

    public final RobotoMediumTextView titleText;

    public final RobotoRegularTextView bodyText;

    /**
     * Same view as bodyText; both are set from one constructor argument.
     */
    public final RobotoRegularTextView subtitle;

    public final LinearLayout footer;

    public final RobotoBoldTextView actionText;

    /**
     * Refers to actionText, the view under action_text, and not to titleText.
     */
    public final RobotoBoldTextView title;

    private TextBlockBinding(RelativeLayout rootView, RobotoBoldTextView headerText,
            RobotoMediumTextView titleText, RobotoRegularTextView bodyText, LinearLayout footer,
            RobotoBoldTextView actionText) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.subtitle = bodyText;
        this.footer = footer;
        this.actionText = actionText;
        this.title = actionText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static TextBlockBinding inflate(LayoutInflater inflater) {
        // Passing false means parent.addView is never reached with the null parent.
        return inflate(inflater, null, false);
    }

    public static TextBlockBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; when attaching is requested, the root is added to parent afterwards,
        // which must then be non-null.
        View root = inflater.inflate(IdResources.text_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextBlockBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id tracks the current search. For example, with block_footer absent, header, title and
        // body are found, the message names block_footer, and action_text is never checked.
        missingId: {
            id = ResourceIds2.header_text;
            RobotoBoldTextView headerText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ResourceIds2.block_title_text;
            RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.body_text;
            RobotoRegularTextView bodyText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = ResourceIds2.block_footer;
            LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ResourceIds2.action_text;
            RobotoBoldTextView actionText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Reached once all five lookups succeed; the root must be a RelativeLayout for this
            // cast.
            return new TextBlockBinding((RelativeLayout) rootView, headerText, titleText, bodyText,
                    footer, actionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
