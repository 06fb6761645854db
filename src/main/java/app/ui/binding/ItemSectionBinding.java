/*
 * Binds a section item layout rooted in a RelativeLayout to a header LinearLayout, a footer
 * wrapped as InfoRowBinding and a title text view. inflateInto inflates the layout and passes the
 * view to bind, which looks up the three children in order and throws on the first one missing;
 * getRoot hands back the RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.base.BindingRoot;
import app.ui.base.ChildViews;

public final class ItemSectionBinding implements BindingRoot {
    private final RelativeLayout rootLayout;

    public final LinearLayout headerLayout;

    public final InfoRowBinding footer;

    public final RobotoMediumTextView titleText;

    private ItemSectionBinding(RelativeLayout rootLayout, LinearLayout headerLayout, InfoRowBinding footer,
                               RobotoMediumTextView titleText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.footer = footer;
        this.titleText = titleText;
    }

    /**
     * The root must be a RelativeLayout, not a LinearLayout, or the cast in the constructor call
     * throws ClassCastException.
     */
    public static ItemSectionBinding bind(View root) {
        int id;
        id = R.id.o00O0O;
        LinearLayout headerLayout = (LinearLayout) ChildViews.find(root, id);
        if (headerLayout != null) {
            id = R.id.o00o0O00;
            View footerView = ChildViews.find(root, id);
            if (footerView != null) {
                // The footer binding is built before the title lookup, so any exception from
                // InfoRowBinding.bind comes first.
                InfoRowBinding footer = InfoRowBinding.bind(footerView);
                // The same id constant that ItemProfileBinding binds as scoreText and
                // FragmentListBinding binds as emptyText.
                id = R.id.o0O0O0Oo;
                RobotoMediumTextView titleText = (RobotoMediumTextView) ChildViews.find(root, id);
                if (titleText != null) {
                    return new ItemSectionBinding((RelativeLayout) root, headerLayout, footer, titleText);
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemSectionBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static ItemSectionBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.OooO0O0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
