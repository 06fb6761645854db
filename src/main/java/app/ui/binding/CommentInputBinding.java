/*
 * Binds a layout with a RelativeLayout root that holds an ImageView and an EditText. There is no
 * inflate method, so callers pass in a view tree that has already been built. bind checks the two
 * children in order and throws, naming the first id whose lookup returned null. The root is stored
 * as both rootView and container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

public final class CommentInputBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final ImageView icon;

    public final EditText input;

    public final RelativeLayout container;

    private CommentInputBinding(RelativeLayout rootView,
                                ImageView icon,
                                EditText input,
                                RelativeLayout container) {
        this.rootView = rootView;
        this.icon = icon;
        this.input = input;
        this.container = container;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Example: if the icon is found but the EditText lookup returns null, id still holds
     * R.id.o00O00O, and the exception message carries that resource's full name.
     */
    public static CommentInputBinding bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        missingId: {
            id = R.id.o0ooOOo;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.o00O00O;
            EditText input = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            // The root layout doubles as the container.
            RelativeLayout container = (RelativeLayout) rootView;

            // The same object is passed twice, so the container field and getRoot return the same
            // view.
            return new CommentInputBinding(container, icon, input, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
