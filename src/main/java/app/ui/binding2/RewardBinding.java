/*
 * Binds the rewards page: inflate loads R.layout.reward and hands the root to bind. bind finds
 * seven required children by id and stores them as final fields for the caller. The lookups run in
 * a fixed order inside a labelled block, and the first child not found stops them. In that case
 * the call throws an exception naming that id instead of returning a partly filled binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The treasure rewards page: prizes, the room ranking and its total. */
public final class RewardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final LinearLayout prizeLayout;

    @NonNull
    public final RecyclerView prizeList;

    /**
     * Typed as plain View, so a view of any class under this id is accepted.
     */
    @NonNull
    public final View emptyView;

    /**
     * Declared as the load-more list type rather than a plain RecyclerView, so the view found
     * under this id must be of that class.
     */
    @NonNull
    public final LoadMoreRecyclerView rankList;

    private RewardBinding(RelativeLayout rootView, ImageView closeButton, ImageView iconImage, TextView totalText, LinearLayout prizeLayout, RecyclerView prizeList, View emptyView, LoadMoreRecyclerView rankList) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.iconImage = iconImage;
        this.totalText = totalText;
        this.prizeLayout = prizeLayout;
        this.prizeList = prizeList;
        this.emptyView = emptyView;
        this.rankList = rankList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when a parent is given, so the parent only provides layout
        // params. Attaching is done by addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a check breaks out it still names the missing
        // view. For example, if closeButton, iconImage, totalText and prizeLayout are found but
        // prizeList is not, the break leaves rewardBinding_prizeList in id and skips emptyView and
        // rankList.
        missingId: {
            id = R.id.rewardBinding_closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.rewardBinding_iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.rewardBinding_totalText;
            // A view that exists under an id but has the wrong class fails with ClassCastException
            // on assignment, not through the missing-id path.
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }
            id = R.id.rewardBinding_prizeLayout;
            LinearLayout prizeLayout = ViewBindings.findChildViewById(rootView, id);
            if (prizeLayout == null) {
                break missingId;
            }
            id = R.id.rewardBinding_prizeList;
            RecyclerView prizeList = ViewBindings.findChildViewById(rootView, id);
            if (prizeList == null) {
                break missingId;
            }
            id = R.id.rewardBinding_emptyView;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.rewardBinding_rankList;
            LoadMoreRecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
            if (rankList == null) {
                break missingId;
            }
            // The root cast comes last, so a root that is not a RelativeLayout throws
            // ClassCastException even when every child exists.
            return new RewardBinding((RelativeLayout) rootView, closeButton, iconImage, totalText, prizeLayout, prizeList, emptyView, rankList);
        }
        // getResourceName turns the int id into its full package:type/entry name, which the
        // message then appends.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
