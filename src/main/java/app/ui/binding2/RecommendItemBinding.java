/*
 * Inflates R.layout.recommend_item, or binds an existing view, and keeps just the RelativeLayout
 * root. The two inflate overloads and the direct bind path all finish in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/** A recommended charm id. */
public final class RecommendItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private RecommendItemBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, with a non-null parent used only for layout params. It is
        // then attached by addView when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.recommend_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Reached only after the null check, so the only failure left is a ClassCastException for
        // a non-RelativeLayout root.
        return new RecommendItemBinding((RelativeLayout) rootView);
    }
}
