/*
 * Fills a list with user search results, each row showing an avatar, a name, an id and charm
 * badge, and a follow button. setItems copies the results and, when the application holds a
 * non-empty resourceList, sets each user's follow flag from whether that list contains the uid.
 * getView reuses rows through a holder kept in the row's tag, styles the follow button from that
 * flag, and attaches a follow listener plus a row click that opens the user's page. The follow
 * listener and its callbacks reach back through getActivity and change the same flag and button
 * after a request succeeds.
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

import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.ColorRes;
import com.pelvefen.masti.ui.adatper.DrawableRes;
import com.pelvefen.masti.ui.adatper.IdRes;
import resources.LayoutRes;
import com.pelvefen.masti.ui.adatper.StringRes;

public class UserSearchAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Raw list of ItemUserInfo entries that may hold nulls, which getView draws as blank rows.
     */
    private List items = new ArrayList();
    private UserManager userManager;
    private FollowingDao followingDao;

    private String source;

    public UserSearchAdapter(String source, Activity activity) {
        this.activity = activity;
        // Supplies the current user's id so that user's own row can hide its follow button.
        userManager = UserManager.getInstance(activity);
        this.source = source;
        followingDao = new FollowingDao(this.activity);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ItemUserInfo getItem(int position) {
        return (ItemUserInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Example: with resourceList holding uid "a" and results for users "a" and "b", they end up
     * with follow true and false. When resourceList is empty the loop is skipped and each item
     * keeps the follow value it arrived with.
     */
    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        HapiApp hapiApp = ((HapiApp) activity.getApplicationContext());
        if (hapiApp.resourceList.size() > 0) {
            for (Object model : items) {
                // Null entries are skipped here and drawn blank by getView.
                if (model == null) {
                    continue;
                }
                ItemUserInfo item = (ItemUserInfo) model;
                item.follow = hapiApp.resourceList.contains(item.uid);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserSearchViewHolder viewHolder = new UserSearchViewHolder();
        // A null convertView means there is no row to reuse: inflate one, look up its views once
        // and store the holder as the tag that later calls read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(LayoutRes.item_user_search, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.iv_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(IdRes.tv_name);
            viewHolder.subtitle = (TextView) convertView.findViewById(IdRes.tv_subtitle);
            viewHolder.followButton = (TextView) convertView.findViewById(IdRes.tv_follow);
            viewHolder.charmView = (CharmItemView) convertView.findViewById(IdRes.charm_view);

            viewHolder.badgeView = convertView.findViewById(IdRes.badge_view);
            viewHolder.extraView = convertView.findViewById(IdRes.extra_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserSearchViewHolder) convertView.getTag();
        }
        // Badge and extra views are hidden on every bind, whether the row is new or reused.
        viewHolder.badgeView.setVisibility(View.GONE);
        viewHolder.extraView.setVisibility(View.GONE);

        // For a null entry the row's views are cleared and its click listeners removed.
        ItemUserInfo userInfo = (ItemUserInfo) items.get(position);

        // mark follow status and set button click listener
        if (userInfo != null) {
            // The current user's own row gets no visible follow button.
            if (userInfo.uid.equals(userManager.getUserId())) {
                viewHolder.followButton.setVisibility(View.GONE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
                // These two styles are the same ones the follow callbacks apply after a request,
                // so both paths must stay alike.
                if (userInfo.follow) {
                    viewHolder.followButton.setBackgroundResource(DrawableRes.bg_following);
                    viewHolder.followButton.setText(StringRes.following);
                    viewHolder.followButton.setTextColor(Color.WHITE);
                } else {
                    viewHolder.followButton.setBackgroundResource(DrawableRes.bg_follow);
                    viewHolder.followButton
                            .setText("+ " + activity.getResources().getString(StringRes.follow));
                    viewHolder.followButton.setTextColor(activity.getResources().getColor(ColorRes.follow_text));
                }
            }

            TextViewUtils.setCustomText(viewHolder.nameView, userInfo.userName);
            viewHolder.subtitle.setVisibility(View.GONE);
            // charm value
            viewHolder.charmView.setVisibility(View.VISIBLE);
            // The first value is the id_format string filled with funid; svipCharmId is passed
            // only when newSvip is present, otherwise an empty string.
            viewHolder.charmView.bindValues(String.format(Locale.US, activity.getString(StringRes.id_format), "" + userInfo.funid), "" + userInfo.funid, userInfo.charmId, userInfo.newSvip != null ? userInfo.newSvip.svipCharmId : "");

            // A blank faceImgUrl falls back to the default avatar so a reused row does not keep
            // the previous user's picture.
            if (!MimeUtils.isBlank(userInfo.faceImgUrl)) {
                ImageLoadUtils.loadCroppedImage(activity, userInfo.faceImgUrl, viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
            }

            // Both listeners are replaced on every bind, each capturing this row's userInfo and
            // holder.
            viewHolder.followButton.setOnClickListener(new UserSearchFollowClickListener(this, userInfo, viewHolder));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user page with the "search" source, funid as text, the uid and the
                    // face image URL.
                    ActivityUserPage.startUserPageForTab(getActivity(UserSearchAdapter.this), "search", String.valueOf(userInfo.funid), userInfo.uid, userInfo.faceImgUrl);
                }
            });
        } else {
            viewHolder.followButton.setVisibility(View.GONE);
            viewHolder.followButton.setOnClickListener(null);
            convertView.setOnClickListener(null);
            viewHolder.nameView.setText("");
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.charmView.setVisibility(View.GONE);
            viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
        }
        return convertView;
    }

    /**
     * Row views looked up once per inflated row and kept as that row's tag.
     */
    class UserSearchViewHolder {
        ImageView avatar;
        TextView subtitle;
        TextView nameView;
        TextView followButton;
        CharmItemView charmView;
        View badgeView;
        View extraView;
    }

    /**
     * Static accessor the follow listener and callbacks in this package use to reach the private
     * activity.
     */
    static Activity getActivity(UserSearchAdapter adapter) {
        return adapter.activity;
    }
}
