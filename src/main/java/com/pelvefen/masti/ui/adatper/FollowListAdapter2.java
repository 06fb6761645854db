/*
 * Backs a list of user rows for a follow or fans screen. addUsers and setUsers load ItemUserInfo
 * entries and set each entry's follow flag, and getView binds rows through a ViewHolder. When
 * isFansPage is true and isFollowPage is false, every loaded entry is marked followed. Otherwise
 * each entry's flag is matched against the application's resourceList, but only when that list is
 * non-empty. A follow-button click sends a follow or unfollow request through BaseListFragment; on
 * success it flips the flag, rebinds the rows and tells the optional FollowListener. A row click
 * opens the user page and sends an AI report.
 */
package com.pelvefen.masti.ui.adatper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvefen.masti.ui.adatper.DrawableRes;
import com.pelvefen.masti.ui.adatper.IdRes;
import com.pelvefen.masti.ui.adatper.StringRes;

import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter2 extends BaseAdapter {

    private Activity activity;
    private boolean isFollowPage;
    private boolean isFansPage;
    private FollowListener listener;
    /**
     * Raw list that holds ItemUserInfo objects; getItem and the loops cast its entries back to
     * that type.
     */
    private List items = new ArrayList();

    private UserManager userManager;
    private FollowingDao followingDao;

    public FollowListAdapter2(Activity activity, boolean isFollowPage, boolean isFansPage, FollowListener listener) {
        this.activity = activity;
        // getView uses userManager to find the signed-in user's row and hide its follow button.
        this.userManager = UserManager.getInstance(activity);
        followingDao = new FollowingDao(this.activity);
        this.listener = listener;
        this.isFollowPage = isFollowPage;
        this.isFansPage = isFansPage;
    }

    /**
     * Appends a page of users. A null or empty list leaves all flags alone and adds nothing, but
     * still calls notifyDataSetChanged.
     */
    public void addUsers(List userInfos) {
        if (null != userInfos && userInfos.size() > 0) {
            // Only isFansPage == true together with isFollowPage == false takes the
            // mark-all-followed branch; for example, both flags false takes the resourceList
            // branch.
            if (isFollowPage || !isFansPage) {
                HapiApp hapiApp = (HapiApp) this.activity.getApplicationContext();
                // When resourceList is empty, flags keep whatever values they arrived with instead
                // of being cleared.
                if (hapiApp.resourceList.size() > 0) {
                    for (ItemUserInfo itemUserInfo : (List<ItemUserInfo>) userInfos) {
                        if (hapiApp.resourceList.contains(itemUserInfo.uid)) {
                            itemUserInfo.follow = true;
                        } else {
                            itemUserInfo.follow = false;
                        }
                    }
                }
            } else {
                for (ItemUserInfo itemUserInfo : (List<ItemUserInfo>) userInfos) {
                    itemUserInfo.follow = true;
                }
            }
        }
        if (null != userInfos) {
            this.items.addAll(userInfos);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        NenoRobotoRegularTextView nameView;
        TextView bioView;
        ImageView avatarView;
        TextView followButton;
        ImageView levelView;
        ImageView svipTagView;
    }

    public void detachListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Returns the adapter's own list, so callers that change it must call notifyDataSetChanged
     * themselves.
     */
    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemUserInfo getItem(int position) {
        return (ItemUserInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when setUsers replaces the list or rows
        // shift.
        return position;
    }

    /**
     * Replaces the whole list and applies the same follow-flag rules as addUsers. There is no null
     * check here, so userInfos must be non-null.
     */
    public void setUsers(List userInfos) {
        items.clear();
        items.addAll(userInfos);

        if (isFollowPage || !isFansPage) {
            HapiApp hapiApp = (HapiApp) this.activity.getApplicationContext();
            if (hapiApp.resourceList.size() > 0) {
                for (ItemUserInfo itemUserInfo : (List<ItemUserInfo>) items) {
                    if (hapiApp.resourceList.contains(itemUserInfo.uid)) {
                        itemUserInfo.follow = true;
                    } else {
                        itemUserInfo.follow = false;
                    }
                }
            }
        } else {
            for (ItemUserInfo itemUserInfo : (List<ItemUserInfo>) items) {
                itemUserInfo.follow = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated without a parent, so the ViewHolder stored as the tag on later
            // lines is what makes recycled views reusable.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_follow_user, null);
            holder.nameView = convertView.findViewById(R.id.user_name);
            holder.bioView = convertView.findViewById(R.id.user_bio);
            holder.avatarView = convertView.findViewById(R.id.user_avatar);
            holder.followButton = convertView.findViewById(R.id.follow_button);
            holder.levelView = convertView.findViewById(R.id.user_level);
            holder.svipTagView = convertView.findViewById(IdRes.svip_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ItemUserInfo userInfo = (ItemUserInfo) items.get(position);
        if (null != userInfo) {
            // The row's position and bind time are stamped again on every bind, so they record the
            // latest display rather than the first.
            userInfo.exposurePos = position;
            userInfo.exposureTime = System.currentTimeMillis();

            // contactName takes priority over bio. When both are blank, the placeholder empty_bio
            // text is shown with the bio background.
            if (!MimeUtils.isBlank(userInfo.contactName)) {
                holder.bioView.setText(this.activity.getString(StringRes.contact_prefix) + " " + userInfo.contactName);
                holder.bioView.setBackgroundResource(R.drawable.contact_tag_bg);
                holder.bioView.setTextColor(Color.parseColor("#9b9ca1"));
            } else if (MimeUtils.isBlank(userInfo.bio)) {
                holder.bioView.setText(this.activity.getString(StringRes.empty_bio));
                holder.bioView.setBackgroundResource(R.color.bio_background);
                holder.bioView.setTextColor(Color.parseColor("#8a8b91"));
            } else {
                holder.bioView.setText(userInfo.bio);
                holder.bioView.setBackgroundResource(R.color.bio_background);
                holder.bioView.setTextColor(Color.parseColor("#8a8b91"));
            }

            TextViewUtils.setCustomText(holder.nameView, userInfo.userName);
            // colorNameType 2 turns on the name drawable, 1 draws gold text, and any other value
            // draws normal text. Each branch resets the other styles, so a recycled row keeps no
            // styling from its previous user.
            if (null != userInfo.newSvip) {
                if (userInfo.newSvip.colorNameType == 2) {
                    holder.nameView.setNeedDrawable(true);
                } else {
                    holder.nameView.setNeedDrawable(false);
                    if (userInfo.newSvip.colorNameType == 1) {
                        holder.nameView.setDrawGoldText();
                    } else {
                        holder.nameView.setNormalText();
                    }
                }
                // The SVIP tag is shown only for a non-empty tag URL. GONE is set in both other
                // cases so recycled rows never keep a stale tag.
                if (!TextUtils.isEmpty(userInfo.newSvip.newSvipTag)) {
                    holder.svipTagView.setVisibility(View.VISIBLE);
                    ImageLoader.loadKeyedUrl(parent.getContext(), userInfo.newSvip.newSvipTag, holder.svipTagView);
                } else {
                    holder.svipTagView.setVisibility(View.GONE);
                }
            } else {
                holder.nameView.setNormalText();
                holder.svipTagView.setVisibility(View.GONE);
            }

            if (!MimeUtils.isBlank(userInfo.faceImgUrl)) {
                ImageLoadUtils.loadCroppedImage(this.activity, userInfo.faceImgUrl, holder.avatarView);
            } else {
                holder.avatarView.setImageResource(DrawableRes.default_avatar);
            }

            if (!MimeUtils.isBlank(userInfo.levelImgUrl)) {
                holder.levelView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageTransformed(this.activity, userInfo.levelImgUrl, holder.levelView);
            } else {
                holder.levelView.setVisibility(View.GONE);
            }

            // The signed-in user's own row gets no follow button; uid must be non-null for this
            // equals call.
            if (userInfo.uid.equals(userManager.getUserId())) {
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);

                // setFollowedButton also sets the button to GONE, so a followed user shows no
                // button and only unfollowed users see the follow action.
                if (userInfo.follow)
                    setFollowedButton(holder);
                else
                    setFollowButton(holder);
            }

            // The click reads userInfo.follow when clicked, not at bind time. Failure callbacks
            // are empty, so a failed request leaves the flag and button unchanged.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo.follow) {
                        BaseListFragment.requestDisFollow(activity, userInfo.uid,
                                new BaseListFragment.FollowCallback() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The flag changes only after the server reports success;
                                        // notifyDataSetChanged then rebinds so the button reflects
                                        // the new state.
                                        userInfo.follow = false;
                                        notifyDataSetChanged();
                                        if (listener != null) {
                                            listener.onUnfollowed();
                                        }
                                    }
                                });
                    } else {
                        BaseListFragment.requestFollow(activity, userInfo.uid,
                                new BaseListFragment.FollowCallback() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Unlike the unfollow path, the listener is called here
                                        // before the flag is set, so a listener that reads
                                        // userInfo.follow still sees false.
                                        if (listener != null) {
                                            listener.onFollowed();
                                        }
                                        userInfo.follow = true;
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row click opens the profile tagged with the "follow_list" source, then
                    // reports the click.
                    ActivityUserPage.startUserPageWithHead(activity, "follow_list", userInfo.uid, userInfo.faceImgUrl);
                    sendAIReport(activity, userInfo, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Styles the button as already following, although the first step also hides it.
     */
    private void setFollowedButton(ViewHolder holder) {
        holder.followButton.setVisibility(View.GONE);
        holder.followButton.setBackgroundResource(DrawableRes.followed_button_bg);
        holder.followButton.setText(holder.followButton.getContext().getString(StringRes.following));
        holder.followButton.setTextColor(Color.parseColor("#c2c4cb"));
    }

    /**
     * Makes the button visible again, which undoes setFollowedButton on a recycled row.
     */
    private void setFollowButton(ViewHolder holder) {
        holder.followButton.setVisibility(View.VISIBLE);
        holder.followButton.setBackgroundResource(DrawableRes.follow_button_bg);
        holder.followButton.setText(holder.followButton.getContext().getString(StringRes.follow));
        holder.followButton.setTextColor(Color.parseColor("#ffffff"));
    }

    // Reports the clicked list entry as AI data.
    private void sendAIReport(Context context, ItemUserInfo userInfo, int pos) {
        // The helper's data item is shared state that is changed in place, so every field set here
        // overwrites values left by earlier reports.
        AIDataHelper helper = AIDataHelper.getInstance();
        AIDataHelper.DataItem item = helper.data;
        item.eventType = 13;
        item.playPostFromListType = 54;
        // The same list type 54 is used for eventType's list type, both session ids and the
        // extra-data key.
        item.sessionId = CommonUtils.getOrGenerateId(userInfo.sessionId, 54);
        item.postUid = String.valueOf(userInfo.funid);
        try {
            // postId is the numeric roomId when present, otherwise funid. A non-numeric roomId
            // such as "abc" is swallowed, and postId keeps the shared item's previous value.
            item.postId = MimeUtils.isBlank(userInfo.roomId) ? userInfo.funid : Long.valueOf(userInfo.roomId);
        } catch (NumberFormatException ignore) {
        }
        List<AIReportItem> extraData = new ArrayList();
        AIReportItem reportItem = new AIReportItem();
        // In the extra item, a non-numeric roomId is kept as its raw string, so it can differ from
        // item.postId above.
        reportItem.postId = MimeUtils.isBlank(userInfo.roomId) ? String.valueOf(userInfo.funid) : userInfo.roomId;
        // Reported positions are one-based: the first row, position 0, is sent as 1.
        reportItem.position = pos + 1;
        reportItem.postUid = String.valueOf(userInfo.funid);
        reportItem.sessionId = CommonUtils.getOrGenerateId(userInfo.sessionId, 54);
        reportItem.time = FormatUtils.formatDate(System.currentTimeMillis(), FormatUtils.dateTimeFormat);
        extraData.add(reportItem);
        helper.setExtraData(String.valueOf(54), extraData);
        // Serializes the helper's accumulated data and extra data and sends them as one report.
        BaseListFragment.requestReportAIDataNew(context, helper.getJsonStr());
    }

    /**
     * Callbacks fire only after a successful follow or unfollow request, and only while a listener
     * is attached; detachListener stops calls from requests still pending.
     */
    public interface FollowListener {
        void onFollowed();

        void onUnfollowed();
    }
}
