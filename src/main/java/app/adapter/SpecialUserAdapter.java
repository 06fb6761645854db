/*
 * Shows a flat list of followed users split into groups, each group opened by a header row that
 * the adapter builds itself. appendGrouped turns incoming users into `items`, putting header
 * entries in place. getItemViewType and onCreateViewHolder pick a title or user layout from
 * whether `uid` is null. onBindViewHolder fills user rows with avatar, name, live and mic markers,
 * level and an invite button. Tapping an enabled invite button fills shared room info and opens a
 * dialog whose callback marks the user as invited, redraws the row and sends the invite request.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemSpecialUser;
import com.prilelor.livevoice.model.common.SpecialLiveApiImpl;
import com.prilelor.livevoice.model.share.ShareDialogInfo;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.VoiceRoomState;

import java.util.ArrayList;
import java.util.List;

import app.resources2.Colors;
import app.resources2.Drawables;
import app.resources2.Ids;
import app.resources2.Layouts;
import app.resources2.Strings;

import app.share.ShareRegistry;

import app.gift.action.PageLauncher;

public class SpecialUserAdapter extends RecyclerView.Adapter {

    /**
     * Header and user rows in display order. Headers get only `type`, so their `uid` stays null
     * and they map to view type 0.
     */
    private ArrayList<ItemSpecialUser> items = new ArrayList<>();
    /**
     * Set once in the constructor. Hides every invite button and makes sendInvite send request
     * type 2 instead of 1.
     */
    private boolean isGuestMode;

    public SpecialUserAdapter(boolean isGuestMode) {
        this.isGuestMode = isGuestMode;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarImage;
        LottieAnimationView liveAnimation;
        TextView liveTag;
        ImageView micIcon;
        TextView nameText;
        ImageView badgeIcon;
        LevelItemView levelView;
        TextView inviteButton;

        public UserViewHolder(View view) {
            super(view);
            avatarImage = view.findViewById(Ids.avatar_image);
            liveAnimation = view.findViewById(Ids.live_animation);
            liveTag = view.findViewById(Ids.live_tag);
            nameText = view.findViewById(Ids.name_text);
            badgeIcon = view.findViewById(Ids.badge_icon);
            levelView = view.findViewById(Ids.level_view);
            inviteButton = view.findViewById(Ids.invite_button);
            micIcon = view.findViewById(Ids.mic_icon);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(Ids.title_text);
        }
    }

    /**
     * Does not clear `items`, so grouping carries on from the current last row. If the list ends
     * with a type 2 user and the new page starts with type 2, no second header is added.
     */
    public void addUsers(List<ItemSpecialUser> list) {
        appendGrouped(list);
        notifyDataSetChanged();
    }

    /**
     * Clearing first means headers are worked out again from an empty list, so the first user of
     * each group gets a fresh header.
     */
    public void replaceUsers(List<ItemSpecialUser> list) {
        items.clear();
        appendGrouped(list);
        notifyDataSetChanged();
    }

    // Inserts a header entry (an item without uid) in front of each new group of types 1 to 4.
    private void appendGrouped(List<ItemSpecialUser> list) {
        for (ItemSpecialUser itemSpecialUser : list) {
            // A type 1 header is added only while the list is empty. A type 1 user that arrives
            // after other rows joins the list with no header of its own.
            if (itemSpecialUser.type == 1) {
                if (items.size() == 0) {
                    ItemSpecialUser titleItem = new ItemSpecialUser();
                    titleItem.type = 1;
                    items.add(titleItem);
                }
                items.add(itemSpecialUser);
            } else if (itemSpecialUser.type == 2) {
                // The last row may be a header or a user, since both carry `type`. For example,
                // input types 2,2,3 on an empty list give header2, user2, user2, header3, user3.
                if (items.size() == 0 || items.get(items.size() - 1).type != 2) {
                    ItemSpecialUser titleItem = new ItemSpecialUser();
                    titleItem.type = 2;
                    items.add(titleItem);
                }
                items.add(itemSpecialUser);
            } else if (itemSpecialUser.type == 3) {
                if (items.size() == 0 || items.get(items.size() - 1).type != 3) {
                    ItemSpecialUser titleItem = new ItemSpecialUser();
                    titleItem.type = 3;
                    items.add(titleItem);
                }
                items.add(itemSpecialUser);
            } else if (itemSpecialUser.type == 4) {
                if (items.size() == 0 || items.get(items.size() - 1).type != 4) {
                    ItemSpecialUser titleItem = new ItemSpecialUser();
                    titleItem.type = 4;
                    items.add(titleItem);
                }
                items.add(itemSpecialUser);
            } else {
                // Types outside 1 to 4 are added with no header, and they end any group before
                // them.
                items.add(itemSpecialUser);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row with a null `uid` is drawn as a header, including a user row passed in without
        // one.
        return items.get(position).uid == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemSpecialUser item = items.get(position);
        // Skips binding for a null entry, leaving the recycled holder showing its old content.
        if (item == null) {
            return;
        }
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // The default title covers type 1 and any type other than 2 to 4.
            String title = holder.itemView.getContext().getString(Strings.header_title_default);
            if (item.type == 2) {
                title = holder.itemView.getContext().getString(Strings.header_title_type2);
            } else if (item.type == 3) {
                title = holder.itemView.getContext().getString(Strings.header_title_type3);
            } else if (item.type == 4) {
                title = holder.itemView.getContext().getString(Strings.header_title_type4);
            }
            titleHolder.titleText.setText(title);
            // Returning here keeps header rows out of the user binding. The cast below relies on
            // every other holder being a UserViewHolder.
            return;
        }

        UserViewHolder viewHolder = (UserViewHolder) holder;
        viewHolder.nameText.setText(item.name);
        viewHolder.nameText.setOnClickListener(v -> openUserProfile(holder, item, v));
        viewHolder.badgeIcon.setVisibility(View.VISIBLE);
        // Each visibility is set both ways on every bind, because recycled holders keep the state
        // of the row they showed before.
        viewHolder.micIcon.setVisibility(item.onmic ? View.VISIBLE : View.GONE);
        ImageLoader.loadKeyedUrl(viewHolder.itemView.getContext(), item.avatar, viewHolder.avatarImage);
        viewHolder.avatarImage.setOnClickListener(v -> openAvatarProfile(holder, item, v));

        // A non-empty roomId is what marks the user as live. Both live markers follow it together.
        if (TextUtils.isEmpty(item.roomId)) {
            viewHolder.liveAnimation.setVisibility(View.GONE);
            viewHolder.liveTag.setVisibility(View.GONE);
        } else {
            viewHolder.liveAnimation.setVisibility(View.VISIBLE);
            viewHolder.liveTag.setVisibility(View.VISIBLE);
        }

        viewHolder.levelView.setLevel(item.level);
        viewHolder.inviteButton.setVisibility(isGuestMode ? View.GONE : View.VISIBLE);
        // The button is enabled only when roomId is set and `invite` is zero or less. With no
        // roomId it shows the invite text but stays disabled. With a roomId and `invite` above
        // zero it shows the remaining time, formatted by FormatUtils.formatHourMinute.
        if (item.invite > 0 || TextUtils.isEmpty(item.roomId)) {
            if (TextUtils.isEmpty(item.roomId)) {
                viewHolder.inviteButton.setText(holder.itemView.getContext().getString(Strings.invite_text));
            } else {
                viewHolder.inviteButton.setText(FormatUtils.formatHourMinute(item.invite));
            }
            viewHolder.inviteButton.setBackgroundResource(Drawables.bg_invite_disabled);
            viewHolder.inviteButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), Colors.invite_text_disabled));
            // Clearing the listener stops a recycled holder from keeping the click handler of the
            // row it bound before.
            viewHolder.inviteButton.setOnClickListener(null);
        } else {
            viewHolder.inviteButton.setText(holder.itemView.getContext().getString(Strings.invite_text));
            viewHolder.inviteButton.setBackgroundResource(Drawables.bg_invite_enabled);
            viewHolder.inviteButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), Colors.invite_text_enabled));
            // The handler keeps the position from this bind, and sendInvite later uses it to
            // redraw the row.
            viewHolder.inviteButton.setOnClickListener(v -> shareRoomAndInvite(holder, item, position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_special_user_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_special_user, parent, false);
            return new UserViewHolder(view);
        }
    }

    /**
     * The name tap and the avatar tap open the same user page with the same source tag and avatar.
     */
    private static void openUserProfile(RecyclerView.ViewHolder holder, ItemSpecialUser item, View v) {
        PageLauncher.openUserPage(holder.itemView.getContext(), item.uid, "special_attention_user", item.avatar);
    }

    private static void openAvatarProfile(RecyclerView.ViewHolder holder, ItemSpecialUser item, View v) {
        PageLauncher.openUserPage(holder.itemView.getContext(), item.uid, "special_attention_user", item.avatar);
    }

    private void shareRoomAndInvite(RecyclerView.ViewHolder holder, ItemSpecialUser item, int position, View v) {
        // Sharing needs the current room from VoiceRoomState. Without one the tap does nothing and
        // no dialog opens.
        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        if (room == null) {
            return;
        }
        ShareDialogInfo shareInfo = new ShareDialogInfo();
        // The title and description string resources are format patterns, filled with the room's
        // name and id.
        shareInfo.setTitle(String.format(holder.itemView.getContext().getString(Strings.share_room_title), room.getName()));
        shareInfo.setDesc(String.format(holder.itemView.getContext().getString(Strings.share_room_desc), room.getId()));
        shareInfo.setImgUrl(room.getPosterUrl());
        shareInfo.setObjectId(room.getId());
        shareInfo.setObjectType("1");
        // The share info is stored in ShareRegistry before the dialog opens, so code that reads
        // the registry sees this room.
        ShareRegistry.setDialogInfo(shareInfo);
        // The cast requires the list to sit in an Activity context. sendInvite runs only through
        // the callback handed to the dialog.
        DialogHelper.showIconDialog((Activity) holder.itemView.getContext(), item.uid,
                () -> sendInvite(item, position));
    }

    private void sendInvite(ItemSpecialUser item, int position) {
        // Six hours in milliseconds
        item.invite = 6 * 60 * 60 * 1000;
        // The redraw sees `invite` above zero, so the button turns disabled and shows the
        // countdown before the server answers. 6*60*60*1000 = 21,600,000, which fits in an int.
        notifyItemChanged(position);
        // Guest mode sends 2, otherwise 1. A success result is ignored. On error only the stack
        // trace is printed, and the local `invite` value stays set.
        SpecialLiveApiImpl.getSpecialInvite(item.uid, isGuestMode ? 2 : 1)
                .subscribe(result -> onInviteResponse(result), error -> onInviteError(error));
    }

    private static void onInviteResponse(Gson_Result result) {
    }

    private static void onInviteError(Throwable error) {
        error.printStackTrace();
    }
}
