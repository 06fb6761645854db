/*
 * Binds the three required children of a layout whose root is a RelativeLayout and exposes them as
 * final public fields. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up each child by resource id in a fixed order and builds the binding only when all three
 * are found. Otherwise it throws, naming the first id whose lookup returned null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class AvatarTitleBinding implements ViewBinding {

    /**
     * Root of the bound tree, returned by getRoot. bind casts the view it receives to
     * RelativeLayout, so a root of any other type fails with ClassCastException after the child
     * lookups succeed.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout container;

    public final CircleImageView avatar;

    public final RobotoRegularTextView title;

    private AvatarTitleBinding(RelativeLayout rootView,
                               RelativeLayout container,
                               CircleImageView avatar,
                               RobotoRegularTextView title) {
        this.rootView = rootView;
        this.container = container;
        this.avatar = avatar;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static AvatarTitleBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the inflated root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    public static AvatarTitleBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // Passing false and then calling addView below puts attaching under the caller's flag,
        // while a non-null parent still supplies layout params. When attachToParent is true,
        // parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.o000O0Oo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AvatarTitleBinding bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        // The labeled block lets every failed lookup jump straight to the throw after it. The
        // label and the String local below may share a name because labels have their own
        // namespace.
        missingId: {
            id = R.id.o0Oo00oo;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.o0o00O0o;
            CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.o0o00Oo0;
            RobotoRegularTextView title = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new AvatarTitleBinding((RelativeLayout) rootView, container, avatar, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
