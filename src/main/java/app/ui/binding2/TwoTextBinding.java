/*
 * Binds the two_text layout, a LinearLayout with two text views, and exposes them as textFirst and
 * textSecond. The one-argument inflate delegates to the three-argument one, which inflates
 * detached and then calls bind. bind searches for text_first, then text_second, and throws naming
 * the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class TwoTextBinding implements ViewBinding {
    public final TextView textFirst;
    public final TextView textSecond;
    private final LinearLayout root;

    private TwoTextBinding(final LinearLayout root, final TextView textFirst, final TextView textSecond) {
        this.root = root;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TwoTextBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TwoTextBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the inflated LinearLayout
        // itself rather than the parent, which the cast in bind needs. The view is added to the
        // parent by hand afterwards when asked.
        final View root = inflater.inflate(IdResources.two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TwoTextBinding bind(final View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.text_first;
            final TextView textFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFirst != null) {
                id = ResourceIds2.text_second;
                // This lookup is reached only when text_first was found. A text_second id that
                // resolves to a view that is not a TextView throws ClassCastException here instead
                // of the NullPointerException below.
                final TextView textSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textSecond != null) {
                    return new TwoTextBinding((LinearLayout) rootView, textFirst, textSecond);
                }
            }
        }
        final String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
