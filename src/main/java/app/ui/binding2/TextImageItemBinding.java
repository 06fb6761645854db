/*
 * Gives typed access to the textImageItem layout: a RelativeLayout root with title, icon and
 * subtitle children. inflate builds the tree from IdResources.textImageItem and passes it to bind.
 * bind checks the three children by id in turn and throws at the first one absent; the private
 * constructor is reached only after all three are found. The ids match those of
 * TextImageCardBinding, so either binding can read a tree that carries them, given a
 * RelativeLayout root.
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

public final class TextImageItemBinding implements ViewBinding {
    private final RelativeLayout root;

    public final RobotoRegularTextView titleText;

    public final ImageView iconImage;

    public final RobotoRegularTextView subtitleText;

    /**
     * Private, so every instance comes from bind with checked, non-null views.
     */
    private TextImageItemBinding(RelativeLayout root, RobotoRegularTextView titleText,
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

    public static TextImageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params without the inflater attaching; attachToParent true
        // then needs a non-null parent for addView.
        View root = inflater.inflate(IdResources.textImageItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextImageItemBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so on a break it names the missing view. If both the icon
        // and the subtitle are absent, the message names itemIconImage.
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

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new TextImageItemBinding((RelativeLayout) rootView, titleText, iconImage, subtitleText);
        }
        // Only a break reaches here; the resource name of id goes into the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
