/*
 * Wraps an already inflated row whose root is a RelativeLayout and keeps its icon and label views
 * as fields, so callers can reach them without searching again. bind is the only way to build an
 * instance. It searches the root's descendants for the two ids in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

public final class ImageTextItemBinding implements ViewBinding {
    public final ImageView imageIcon;
    public final RobotoRegularTextView textLabel;
    public final RobotoRegularTextView titleView;
    public final RobotoRegularTextView emptyText;
    public final RobotoRegularTextView messageText;
    private final RelativeLayout root;

    private ImageTextItemBinding(final RelativeLayout root, final ImageView imageIcon, final RobotoRegularTextView textLabel) {
        this.root = root;
        this.imageIcon = imageIcon;
        this.textLabel = textLabel;
        // titleView, emptyText and messageText all receive the same label as textLabel, so the
        // four fields name one view. A change made through any of them shows on all.
        this.titleView = textLabel;
        this.emptyText = textLabel;
        this.messageText = textLabel;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ImageTextItemBinding bind(final View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.image_item_icon;
            final ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageIcon != null) {
                id = ResourceIds2.text_item_label;
                final RobotoRegularTextView textLabel = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                if (textLabel != null) {
                    return new ImageTextItemBinding((RelativeLayout) rootView, imageIcon, textLabel);
                }
            }
        }
        final String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
