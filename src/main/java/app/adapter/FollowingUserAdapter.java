/*
 * Shows a list of followed users and lets a tap open a dialog that asks to bind that user. Rows
 * come from setItems or appendItems; bindItem fills each row and wires its click to
 * showBindDialog. Confirming posts a relation bind through UserApiImpl and closes the dialog at
 * once. handleBindResult then reacts to the reply with notice dialogs, the store screen or a
 * toast.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemFollowingUser;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import live.notice.NoticeDialogManager;

import resources.StringResources;

public class FollowingUserAdapter extends RecyclerView.Adapter<FollowingUserAdapter.FollowingViewHolder> {

    /**
     * Backing list; setItems replaces it and appendItems extends it, each followed by a full
     * refresh.
     */
    private List<ItemFollowingUser> users = new ArrayList<>();

    @Override
    public FollowingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(IdResources.item_following_user, parent, false);
        return new FollowingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowingViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * A null entry binds nothing, so the recycled row keeps what it showed before, including its
     * click listener. The online indicator is set to GONE, taking no space, when the user is
     * offline.
     */
    public void bindItem(final FollowingViewHolder holder, int position) {
        ItemFollowingUser user = users.get(position);
        if (user != null) {
            holder.nameView.setText(user.userName);
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), user.faceImgUrl, holder.avatarView);
            holder.bioView.setText(user.bio);
            holder.onlineIndicator.setVisibility(user.online ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(holder, user, view);
                }
            });
        }

    }

    /**
     * Casts the row's context to Activity, so the list must be inflated from an Activity context
     * or this throws ClassCastException.
     */
    private void onItemClick(FollowingViewHolder holder, ItemFollowingUser user, View view) {
        showBindDialog((Activity) holder.itemView.getContext(), user);
    }


    /**
     * The dialog is shown first and filled afterwards; close only dismisses it, while confirm goes
     * through onBindClick.
     */
    private void showBindDialog(final Activity context, final ItemFollowingUser user) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(IdResources.dialog_bind_user, null);
        final Dialog dialog = DialogHelper.createBaseDialog(context, view, 274, 0);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialog_background);
        dialog.show();
        TextView descView = view.findViewById(ResourceIds2.dialog_message);
        descView.setText(context.getString(ResourceIds3.bind_user_title));
        TextView contactView = view.findViewById(ResourceIds2.user_name);
        CircleImageView photoView = view.findViewById(ResourceIds2.user_avatar);
        contactView.setText(user.userName);
        ImageLoader.loadUrlKeyed(context, user.faceImgUrl, photoView);
        view.findViewById(ResourceIds2.close_button)
                .setOnClickListener(view1 -> dismissDialog(dialog, view1));
        view.findViewById(ResourceIds2.confirm_button)
                .setOnClickListener(v -> onBindClick(context, user, dialog, v));
    }

    /**
     * The request is sent with the user's funid as a string, and the dialog closes without waiting
     * for the reply.
     */
    private void onBindClick(Activity context, ItemFollowingUser user, final Dialog dialog, View v) {
        bindUser(context, String.valueOf(user.funid));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void dismissDialog(Dialog dialog, View view1) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The second argument is always the fixed string "1".
     */
    private void bindUser(Activity activity, String userId) {
        // Errors are logged and a short failure message is shown to the user.
        UserApiImpl.postRelationBind(userId, "1")
                .subscribe(payload -> handleBindResult(activity, payload), e -> {
                    logError(e);
                    showBindError(activity);
                });
    }

    private static void showBindError(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showShortRes(activity, StringResources.network_error_text);
        }
    }

    /**
     * Does nothing when the activity is gone or the payload is null. An ok reply enqueues its data
     * as a notice, and code -99 opens the store. Separately, code -100 with data also enqueues a
     * notice, and a non-empty message is toasted for any code, so one reply can give both a dialog
     * and a toast. payload.data is cast to ItemLiveNotice, so a reply carrying another data type
     * would throw.
     */
    private static void handleBindResult(Activity activity, Gson_Result payload) {
        if (activity != null && !activity.isFinishing() && payload != null) {
            if (payload.isOk()) {
                if (payload.data != null) {
                    new NoticeDialogManager(activity).enqueueNotice((ItemLiveNotice) payload.data);
                }
            } else if (payload.code == -99) {
                // Code -99 sends the user to the store
                ActivityStore.start(activity, "", "11", "false", "user_page_buy");
            }

            if (payload.code == -100 && payload.data != null) {
                new NoticeDialogManager(activity).enqueueNotice((ItemLiveNotice) payload.data);
            }
            if (!TextUtils.isEmpty(payload.message)) {
                ToastUtils.showShort(activity, payload.message);
            }
        }
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Adds to the end with no duplicate check; notifyDataSetChanged redraws every row, not only
     * the new ones.
     */
    public void appendItems(List<ItemFollowingUser> items) {
        users.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<ItemFollowingUser> items) {
        users.clear();
        users.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    /**
     * Row views, looked up once per inflated item.
     */
    static class FollowingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView bioView;
        CircleImageView avatarView;
        View onlineIndicator;

        public FollowingViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds2.user_name);
            bioView = itemView.findViewById(ResourceIds2.user_bio);
            avatarView = itemView.findViewById(ResourceIds2.user_avatar);
            onlineIndicator = itemView.findViewById(ResourceIds2.online_indicator);
        }
    }
}
