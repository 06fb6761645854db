/*
 * Holds typed references to the views of a list layout whose root is a LinearLayout. inflateInto
 * inflates the layout and hands the new view to bind, which looks up four required children
 * through ChildViews.find and wraps the footer child in an InfoRowBinding. The binding is built
 * only if every lookup succeeds. inflate is the shortcut with no parent, and the final fields are
 * set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.base.BindingRoot;
import app.ui.base.ChildViews;

public final class FragmentListBinding implements BindingRoot {
    private final LinearLayout rootLayout;

    public final RobotoMediumTextView titleText;

    public final RecyclerView listView;

    public final InfoRowBinding footer;

    public final RobotoMediumTextView emptyText;

    private FragmentListBinding(LinearLayout rootLayout, RobotoMediumTextView titleText,
                                RecyclerView listView, InfoRowBinding footer, RobotoMediumTextView emptyText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.listView = listView;
        this.footer = footer;
        this.emptyText = emptyText;
    }

    public static FragmentListBinding bind(View root) {
        // Reassigned before each lookup, so after the first failed one it still holds that view's
        // id for the error message.
        int id;
        id = R.id.o00000O0;
        RobotoMediumTextView titleText = (RobotoMediumTextView) ChildViews.find(root, id);
        if (titleText != null) {
            id = R.id.o000o0O0;
            RecyclerView listView = (RecyclerView) ChildViews.find(root, id);
            if (listView != null) {
                id = R.id.o00o0O00;
                View footerView = ChildViews.find(root, id);
                if (footerView != null) {
                    InfoRowBinding footer = InfoRowBinding.bind(footerView);
                    id = R.id.o0O0O0Oo;
                    RobotoMediumTextView emptyText = (RobotoMediumTextView) ChildViews.find(root, id);
                    if (emptyText != null) {
                        return new FragmentListBinding((LinearLayout) root, titleText, listView, footer, emptyText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of the
        // first missing id in check order.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentListBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static FragmentListBinding inflateInto(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent is passed with attachToRoot false, so it only supplies layout params;
        // attaching happens below, and a true flag with a null parent throws at addView.
        View view = inflater.inflate(R.layout.OooOO0o, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
