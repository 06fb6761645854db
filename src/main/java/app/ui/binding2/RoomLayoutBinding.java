package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The voice room page, with its mic list. */
public final class RoomLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoomRankBinding rankBinding;

    private RoomLayoutBinding(RelativeLayout rootView, RoomRankBinding rankBinding) {
        this.rootView = rootView;
        this.rankBinding = rankBinding;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public RoomRankBinding getRankBinding() {
        return rankBinding;
    }

    @NonNull
    public static RoomLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.roomLayoutBinding_rankBinding;
            View rankBindingView = ViewBindings.findChildViewById(rootView, id);
            if (rankBindingView == null) {
                break missingId;
            }
            RoomRankBinding rankBinding = RoomRankBinding.bind(rankBindingView);
            return new RoomLayoutBinding((RelativeLayout) rootView, rankBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
