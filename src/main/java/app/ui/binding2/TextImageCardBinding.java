/*
 * Gives typed access to the textImageCard layout: a RelativeLayout root with a title, an icon and
 * a subtitle. inflate builds the tree from IdResources.textImageCard and passes it to bind. bind
 * finds the three children by id, throws at the first missing one, and only then builds the
 * binding. It uses the same three ids as TextImageItemBinding and differs only in the layout it
 * inflates.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextImageCardBinding implements ViewBinding {
    private final RelativeLayout root;

    public final RobotoRegularTextView titleText;

    public final ImageView iconImage;

    public final RobotoRegularTextView subtitleText;

    /**
     * Private, so each instance comes from bind after its three null checks.
     */
    private TextImageCardBinding(RelativeLayout root, RobotoRegularTextView titleText,
            ImageView iconImage, RobotoRegularTextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static TextImageCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never told to attach, so the view is added at most once, here. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(IdResources.textImageCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextImageCardBinding bind(View rootView) {
        int id;
        // id holds the id being sought when a lookup returns null, so the error names the first
        // absent view. The check order is itemTitleText, itemIconImage, itemSubtitleText.
        missingId: {
            id = ResourceIds2.itemTitleText;
            RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.itemIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds2.itemSubtitleText;
            RobotoRegularTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new TextImageCardBinding((RelativeLayout) rootView, titleText, iconImage, subtitleText);
        }
        // Reached only through a break; the full resource name of the missing id goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
