/*
 * Binds the same two child ids as CommentInputBinding, an ImageView and an EditText under a
 * RelativeLayout root, but exposes each view under two field names. There is no inflate
 * counterpart, and the root is reused as the container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

public final class SearchInputBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final ImageView icon;

    /**
     * Same object as icon. The constructor assigns both from one argument, so anything done
     * through either field acts on one view.
     */
    public final ImageView cancelButton;

    public final EditText input;

    /**
     * Same object as input, set from the same constructor argument.
     */
    public final EditText editSearch;

    public final RelativeLayout container;

    /**
     * Takes four views but fills six fields, because cancelButton and editSearch copy icon and
     * input.
     */
    private SearchInputBinding(RelativeLayout rootView,
                               ImageView icon,
                               EditText input,
                               RelativeLayout container) {
        this.rootView = rootView;
        this.icon = icon;
        this.cancelButton = icon;
        this.input = input;
        this.editSearch = input;
        this.container = container;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SearchInputBinding bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        missingId: {
            // Example: on a root lacking this child, the lookup returns null, id stays
            // R.id.o0ooOOo, and the EditText is never looked up.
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

            return new SearchInputBinding(container, icon, input, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
