/*
 * Fills a list of users in which each row shows a name, a bio, an avatar, an optional level badge
 * and a block toggle button. Rows are reused through a ViewHolder kept in the view's tag. Tapping
 * the button flips isBlocked on the ItemUserInfo itself, repaints only that button, and passes the
 * changed user to the listener set with setListener, if there is one. Tapping elsewhere on the row
 * opens that user's page. addUsers appends to the current list, while setUsers replaces it, and
 * both refresh the whole list.
 */
package com.pelvefen.masti.ui.adatper;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;

import java.util.ArrayList;
import java.util.List;

import com.pelvefen.masti.ui.adatper.DrawableRes;
import com.pelvefen.masti.ui.adatper.StringRes;

public class BlockListAdapter extends BaseAdapter {
    /**
     * Callers' elements are copied in with addAll, so this list is never the caller's own list
     * object.
     */
    private List users = new ArrayList();
    private Activity activity;

    public BlockListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addUsers(List users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public void setUsers(List users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public ItemUserInfo getItem(int position) {
        return (ItemUserInfo) users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a different user after setUsers replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is replaced by the tagged one whenever a
        // recycled view is passed in.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_block_user, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.bioText = (TextView) convertView.findViewById(R.id.user_bio);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.blockButton = (TextView) convertView.findViewById(R.id.block_button);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.user_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ItemUserInfo userInfo = (ItemUserInfo) users.get(position);
        if (userInfo != null) {
            holder.nameText.setText(userInfo.userName);
            holder.bioText.setText(userInfo.bio);
            ImageLoadUtils.loadCroppedImage(activity, userInfo.faceImgUrl, holder.avatar);
            // Visibility is set in both branches so that a reused row does not keep the badge of a
            // previous user.
            if (!MimeUtils.isBlank(userInfo.levelImgUrl)) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageTransformed(activity, userInfo.levelImgUrl, holder.levelIcon);
            } else {
                holder.levelIcon.setVisibility(View.GONE);
            }

            // holder is reassigned above, so the anonymous listener cannot capture it; this final
            // copy can be captured.
            final ViewHolder clickedHolder = holder;
            if (userInfo.isBlocked) {
                holder.blockButton.setText(StringRes.text_blocked);
                holder.blockButton.setTextColor(Color.parseColor("#ffffff"));
                holder.blockButton.setBackgroundResource(DrawableRes.bg_blocked);
            } else {
                holder.blockButton.setText(StringRes.text_not_blocked);
                holder.blockButton.setTextColor(Color.parseColor("#1bd9b3"));
                holder.blockButton.setBackgroundResource(DrawableRes.bg_not_blocked);
            }
            holder.blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the flag on the shared ItemUserInfo and restyles the button directly
                    // instead of notifying the adapter, so the model and the visible row stay in
                    // step without a full rebind. The listener receives the user after the flag
                    // has changed.
                    if (userInfo.isBlocked) {
                        userInfo.isBlocked = false;
                        clickedHolder.blockButton.setText(StringRes.text_not_blocked);
                        clickedHolder.blockButton.setTextColor(Color.parseColor("#1bd9b3"));
                        clickedHolder.blockButton.setBackgroundResource(DrawableRes.bg_not_blocked);
                        if (listener != null) {
                            listener.onBlockChanged(userInfo);
                        }
                    } else {
                        userInfo.isBlocked = true;
                        clickedHolder.blockButton.setText(StringRes.text_blocked);
                        clickedHolder.blockButton.setTextColor(Color.parseColor("#ffffff"));
                        clickedHolder.blockButton.setBackgroundResource(DrawableRes.bg_blocked);
                        if (listener != null) {
                            listener.onBlockChanged(userInfo);
                        }
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user page for this row, passing the "block_list" tag, the uid and
                    // the avatar URL.
                    ActivityUserPage.startUserPageWithHead(activity, "block_list", userInfo.uid, userInfo.faceImgUrl);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        TextView bioText;
        ImageView avatar;
        ImageView levelIcon;
        TextView blockButton;
    }

    /**
     * Optional. When it is unset, a toggle still changes the item and the button, but nothing else
     * is told.
     */
    private OnBlockChangeListener listener;

    public void setListener(OnBlockChangeListener listener) {
        this.listener = listener;
    }

    public interface OnBlockChangeListener {
        void onBlockChanged(ItemUserInfo userInfo);
    }
}
