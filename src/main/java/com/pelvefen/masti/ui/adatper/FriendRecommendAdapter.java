/*
 * Binds recommended users into single-layout rows of a header/footer list and keeps a follow flag
 * for each bound position. Each bind fills the row, redraws the follow button from that flag and
 * attaches a FollowClickListener. That listener flips the flag at once in local mode, or after a
 * follow or unfollow request succeeds otherwise. A tap on the avatar enters the user's room and a
 * tap on the row opens the user page. Both taps, like a successful follow, send an event through
 * the shared AIDataHelper instance, and replaceItems swaps the list and wipes every flag.
 */
package com.pelvefen.masti.ui.adatper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.item.entity.ItemContacts;
import com.pelvefen.masti.ui.activity.ActivityFriendsRecommend;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendAdapter extends HeaderFooterAdapter {

    private boolean hideLastDivider;
    /**
     * Used for strings, the user page launch and reports, and read by FollowClickListener and its
     * callbacks; its concrete type decides which info lines bindContact shows.
     */
    Activity activity;
    /**
     * follow / unfollow in local
     */
    boolean toggleLocally;
    /**
     * Keyed by the position passed to bindContact, not by user. replaceItems clears it, so
     * states do not carry over when the list changes.
     */
    SparseBooleanArray followStates = new SparseBooleanArray();

    public FriendRecommendAdapter(Activity activity, boolean toggleLocally, boolean hideLastDivider) {
        super();
        this.activity = activity;
        this.toggleLocally = toggleLocally;
        this.hideLastDivider = hideLastDivider;
    }

    void updateFollowButton(FriendViewHolder holder, int position) {
        // outside local mode the stored state is shown inverted
        boolean followed = this.toggleLocally ? this.isFollowed(position) : !this.isFollowed(position);
        // Example in request mode: a position never toggled reads false, so followed is true and
        // the highlighted look shows; once a successful request flips it to true, the normal look
        // shows. In local mode the same untouched row shows the normal look.
        if (followed) {
            holder.followButton.setBackgroundResource(R.drawable.bg_follow_button_highlighted);
            holder.followButton.setText(holder.followButton.getContext().getString(StringRes.follow_button_highlighted));
            holder.followButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.followButton.setBackgroundResource(R.drawable.bg_follow_button_normal);
            holder.followButton.setText(holder.followButton.getContext().getString(StringRes.follow_button_normal));
            holder.followButton.setTextColor(Color.parseColor("#c2c4cb"));
        }
    }

    /**
     * Sets the row's session id on the RoomState2 singleton before entering the room, then reports
     * the tap; bindContact attaches this only when roomId is not blank.
     */
    private void onFriendClick(ItemContacts item, FriendViewHolder viewHolder, int position, View view) {
        RoomState2.getInstance().setSessionId(item.sessionId);
        RoomCommandHelper.enterRoomNoOpen(activity, item.roomId, "find_friend_recommend");
        reportRecommendClick(viewHolder.itemView.getContext(), item, position);
    }

    /**
     * SparseBooleanArray.get returns false for keys never put, so each row reads as false until a
     * click or callback writes its position.
     */
    boolean isFollowed(int position) {
        return followStates.get(position);
    }

    /**
     * Reports a click on a recommended user's room.
     *
     * @param item     recommended user
     * @param position position in the list
     */
    void reportRecommendClick(Context context, ItemContacts item, int position) {
        // AIDataHelper is a singleton whose data fields are overwritten here, so every field must
        // be set before getJsonStr serialises them; event type 13 and list type 54 match
        // reportProfileClick, and the two differ only in how postId is chosen.
        AIDataHelper data = AIDataHelper.getInstance();
        data.data.eventType = 13;
        data.data.playPostFromListType = 54;
        data.data.sessionId = item.sessionId;
        data.data.postUid = String.valueOf(item.funid);

        // roomId may be blank or not numeric
        try {
            // On a parse failure postId is reset so no earlier value is sent.
            data.data.postId = Long.valueOf(item.roomId);
        } catch (NumberFormatException e) {
            data.data.postId = 0L;
        }


        List<AIReportItem> list = new ArrayList<>();
        AIReportItem item2 = new AIReportItem();


        // Without a room the user's funid takes the place of postId: a blank roomId and funid 77
        // give "77". Position is made 1-based, so row 0 reports 1.
        item2.postId = MimeUtils.isBlank(item.roomId) ? String.valueOf(item.funid) : item.roomId;
        item2.position = position + 1;
        item2.postUid = String.valueOf(item.funid);
        item2.sessionId = CommonUtils.getOrGenerateId(item.sessionId, 54);
        item2.time = FormatUtils.formatDate(System.currentTimeMillis(), FormatUtils.dateTimeFormat);
        list.add(item2);

        // The single entry is attached under the key "54", the same list type set on the event
        // above.
        data.setExtraData(String.valueOf(54), list);

        BaseListFragment.requestReportAIDataNew(context, data.getJsonStr());

    }

    /**
     * Sends event type 4 with list type 54, keying the user by uid rather than funid and attaching
     * no extra list; in this code it is called only from FollowRequestCallback after a successful
     * follow.
     */
    void reportUnfollow(Context context, ItemContacts item) {
        AIDataHelper data = AIDataHelper.getInstance();
        data.data.eventType = 4;
        data.data.playPostFromListType = 54;
        data.data.sessionId = item.sessionId;
        data.data.postUid = item.uid;
        BaseListFragment.requestReportAIDataNew(context, data.getJsonStr());
    }

    /**
     * Reports a click that opens a recommended user's page.
     *
     * @param item     recommended user
     * @param position position in the list
     */
    void reportProfileClick(Context context, ItemContacts item, int position) {
        AIDataHelper data = AIDataHelper.getInstance();
        data.data.eventType = 13;
        data.data.playPostFromListType = 54;
        data.data.sessionId = item.sessionId;
        data.data.postUid = String.valueOf(item.funid);

        // without a room the user id is reported as postId
        try {
            // A blank roomId reports funid directly. A non-numeric roomId makes Long.valueOf
            // throw, and the empty catch leaves postId as the singleton already held it.
            data.data.postId = MimeUtils.isBlank(item.roomId) ? item.funid : Long.valueOf(item.roomId);
        } catch (NumberFormatException e) {
        }


        List<AIReportItem> list = new ArrayList<>();
        AIReportItem item2 = new AIReportItem();


        item2.postId = MimeUtils.isBlank(item.roomId) ? String.valueOf(item.funid) : item.roomId;
        item2.position = position + 1;
        item2.postUid = String.valueOf(item.funid);
        item2.sessionId = CommonUtils.getOrGenerateId(item.sessionId, 54);
        item2.time = FormatUtils.formatDate(System.currentTimeMillis(), FormatUtils.dateTimeFormat);
        list.add(item2);

        data.setExtraData(String.valueOf(54), list);

        BaseListFragment.requestReportAIDataNew(context, data.getJsonStr());

    }

    @Override
    public int getDataItemViewType(int position) {
        // There is a single view type, so onCreateDataViewHolder always inflates
        // item_friend_recommend.
        return 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int wrappedPosition, int position, Object item, List payloads) {

        // wrappedPosition becomes bindContact's position, which is the key for the follow state,
        // the divider check and the reports; position becomes rawPosition and is stored only as
        // exposurePos. The cast assumes every data item is an ItemContacts.
        bindContact(viewHolder, wrappedPosition, position, (ItemContacts) item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_recommend, parent, false);
        return new FriendViewHolder(view);
    }

    public List getItems() {
        return items;
    }

    /**
     * Holders are recycled, so each conditional sets its views both ways and no look from a
     * previous row carries over. A null item skips everything, leaving the holder showing whatever
     * it last bound.
     */
    public void bindContact(RecyclerView.ViewHolder viewHolder, int position, int rawPosition, ItemContacts item, List payloads) {
        FriendRecommendAdapter.FriendViewHolder holder = (FriendRecommendAdapter.FriendViewHolder) viewHolder;
        // With 5 items lastIndex is 4, so only the row bound with position 4 follows
        // hideLastDivider.
        int lastIndex = this.items.size() - 1;
        if (null != item) {
            // Exposure position and time are refreshed on every bind, so they hold the values from
            // the latest bind.
            item.exposurePos = rawPosition;
            item.exposureTime = System.currentTimeMillis();

            holder.nameText.setText(item.userName);
            if (MimeUtils.isBlank(item.roomId)) {
                holder.followAnim.setVisibility(View.GONE);
                holder.actionText.setVisibility(View.GONE);
                holder.avatar.setOnClickListener(null);
                // setOnClickListener in the other branch makes the avatar clickable again, so a
                // recycled row regains avatar taps when it has a room.
                holder.avatar.setClickable(false);
            } else {
                holder.followAnim.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.VISIBLE);
                holder.avatar.setOnClickListener(view -> onFriendClick(item, holder, position, view));
            }


            if (MimeUtils.isBlank(item.source)) {
                holder.sourceText.setVisibility(View.GONE);
            } else {
                holder.sourceText.setVisibility(View.VISIBLE);
                holder.sourceText.setText(item.source);
            }

            // Under ActivityFriendsRecommend the bio shows with a posts and followers line. Other
            // hosts hide the bio and show the contact name, falling back to the follower count
            // when the name is blank.
            if (activity instanceof ActivityFriendsRecommend) {
                holder.bioText.setVisibility(View.VISIBLE);
                if (MimeUtils.isBlank(item.bio)) {
                    holder.bioText.setText(activity.getString(StringRes.empty_bio));
                } else {
                    holder.bioText.setText(item.bio);
                }
                StringBuilder builder = new StringBuilder(activity.getString(StringRes.posts_label)).append(" ").append(com.prilelor.base.util.FormatUtils.abbreviateCount(item.postCount)).append("   ").append(activity.getString(StringRes.followers_label)).append(" ").append(com.prilelor.base.util.FormatUtils.abbreviateCount(item.follower));
                holder.contactText.setText(builder.toString());
            } else {
                holder.bioText.setVisibility(View.GONE);
                if (MimeUtils.isBlank(item.contactName)) {
                    holder.contactText.setText(activity.getString(StringRes.followers_label) + " " + com.prilelor.base.util.FormatUtils.abbreviateCount(item.follower));
                } else {
                    holder.contactText.setText(activity.getString(StringRes.contact_name_label) + " " + item.contactName);
                }
            }
            ImageLoadUtils.loadCroppedImage(holder.itemView.getContext(), item.faceImgUrl, holder.avatar);

            // The button is redrawn and rewired on each bind because the holder may have shown
            // another position; the new listener captures this position, item and holder for the
            // follow callbacks.
            updateFollowButton(holder, position);
            holder.followButton.setOnClickListener(new FollowClickListener(this, position, item, holder));
            // the last item may hide its divider
            if (position == lastIndex) {
                if (hideLastDivider) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUserPage.startUserPageWithHead(activity, "friends_discovery", item.uid, item.faceImgUrl);
                    reportProfileClick(activity, item, position);
                }

            });
        }

    }

    public void replaceItems(List<ItemContacts> recommendedFriendList) {
        this.items.clear();
        this.items.addAll(recommendedFriendList);
        // followStates is keyed by position, so without this old flags would apply to whichever
        // user lands at the same index.
        followStates.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflation; the fields are private, but the enclosing
     * adapter reads them directly.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView followButton;
        private TextView nameText;
        private TextView actionText;
        private TextView bioText;
        private TextView contactText;
        private View divider;
        private TextView sourceText;
        private LottieAnimationView followAnim;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            followAnim = itemView.findViewById(R.id.follow_anim);
            actionText = itemView.findViewById(R.id.action_text);
            nameText = itemView.findViewById(R.id.name_text);
            bioText = itemView.findViewById(R.id.bio_text);
            contactText = itemView.findViewById(R.id.contact_text);
            followButton = itemView.findViewById(R.id.follow_button);
            divider = itemView.findViewById(R.id.divider);
            sourceText = itemView.findViewById(R.id.source_text);

        }
    }
}
