/*
 * Shows one room member's profile as a card and offers the actions a viewer can take on that
 * member: follow, send a gift, message, open profile pages, toggle admin, lock their seat or mic,
 * mute them locally, ban their chat, remove them from the mic, and open moderation reports. The
 * constructor copies the caller's flags, room user and seat list into fields, then binds the whole
 * layout in one pass, which reads those fields. Most buttons share one click listener that picks a
 * branch by view id, sends a room command or reports a usage event, and then calls the dismiss
 * callback. Local per-person mute is also kept in the room state singleton's recent list, so a
 * card opened later for the same member shows the same mute state.
 */
package app.ui.roomlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceGroupMemberUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserUpdateRequest;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.DismissCallback;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;

import events.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.model.NamedId;
import app.event.model.RoomMessage;

import app.gift.action.ActionRouter;
import app.gift.action.PageLauncher;

import app.resources2.LayoutResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 * A RelativeLayout that fills itself with the card layout when built, so the caller can place it
 * directly in a dialog or container and close it through the dismiss callback.
 */
@SuppressWarnings("ALL")
public class RoomMemberCard extends RelativeLayout {
    /**
     * Root of the inflated layout. Because View.inflate is given this card as root, it attaches
     * the layout to the card and returns the card, so this field refers to the card itself.
     */
    private View contentView;
    /**
     * Called after most actions to close the card. It may be null, and every call site checks for
     * that first.
     */
    private DismissCallback actionCallback;
    /**
     * The member shown on the card, taken from roomUser.getUser() during binding; all commands and
     * reports target this user's uid.
     */
    private NtUser targetUser;
    /**
     * Room membership record of the shown member. Its admin flag sets the role tag, the admin
     * toggle icon and whether a toggle click sends SET or UNSET.
     */
    private NtVoiceRoomUser roomUser;
    private TextView funIdText;
    private View messageButton;
    private View leaveMicButton;
    private TextView nameText;
    private LevelItemView levelView;
    private ImageView avatarImage;
    private TextView followerCountText;
    private TextView bioText;
    private View micUnmuteButton;
    private View personMuteButton;
    /**
     * True when the target uid is in the room state's recent list. Binding only sets it to true;
     * the mute and unmute flows below flip it and keep that list in step.
     */
    private boolean personMuted = false;
    private View chatBanButton;
    private View seatButton;
    private LinearLayout followContainer;
    private TextView followStateText;
    private TextView followButton;
    private ImageView liveProfileButton;
    private View profileButton;
    private View removeBroadcasterButton;
    private View blockDeviceButton;
    private ImageView adminToggleButton;
    /**
     * Seat positions copied from the caller and read as NtVoiceRoomPosition. A position's index in
     * this list is the seat number sent when its seat is locked.
     */
    private List seatList = new ArrayList();
    private Activity activity;
    /**
     * Seeded from user.getIsFollowing() and flipped locally on each follow or unfollow click,
     * without waiting for any reply.
     */
    private boolean following = false;
    private NtUser selfUser;
    /**
     * Chat ban state passed in by the caller. It picks the chat ban icon and text, and whether a
     * click sends FREE_CHAT or BAN_CHAT.
     */
    private boolean chatBanned;
    /**
     * Mic lock state passed in by the caller. It picks the mic icon and text, and whether a click
     * unlocks at once or first asks to lock.
     */
    private boolean micLocked;

    /**
     * Every field is set before bindUserView runs, because binding reads selfUser, roomUser,
     * micLocked and chatBanned. self, user and seats must be non-null: the uid comparison,
     * getUser() and addAll would throw on null. The seats go into this card's own list, so later
     * changes to the caller's list do not reach it.
     */
    public RoomMemberCard(Activity activity, NtUser self, NtVoiceRoomUser user, boolean locked, boolean banned, String mHost, List seats, DismissCallback callback) {
        super(activity);
        this.activity = activity;
        this.actionCallback = callback;
        this.micLocked = locked;
        this.chatBanned = banned;
        this.roomUser = user;
        this.selfUser = self;
        seatList.clear();
        seatList.addAll(seats);
        bindUserView(activity, user.getUser());
    }

    /**
     * Restyles the follow text to match `following` and swaps its click listener between follow
     * and unfollow. It is called at bind time and again after each click, so the text always
     * offers the opposite of the current state. The null check lets it do nothing if it runs
     * before followStateText is found.
     */
    private void bindFollowButton(final NtUser user) {
        if (followStateText != null) {
            if (following) {// 已关注状态
                followStateText.setBackgroundResource(ResourceIds.followingBackground);
                followStateText.setTextColor(0xFFC2C4CB);
                followStateText.setText(activity.getString(ResourceIds3.unfollowText));
                followStateText.setOnClickListener(view -> onUnfollowClick(user, view));
            } else {// 未关注
                followStateText.setBackgroundResource(ResourceIds.followBackground);
                followStateText.setTextColor(0xFFFFC000);
                followStateText.setText(activity.getString(ResourceIds3.followText));
                followStateText.setOnClickListener(view -> onFollowClick(user, view));
            }
        }
    }

    /**
     * Finds and fills every view, then wires the listeners. The order matters: personMuteButton
     * must be found before setPersonMuteState, followContainer before the follow views inside it,
     * and messageButton, leaveMicButton, followContainer and liveProfileButton before the final
     * updateActionVisibility call, which dereferences all four.
     */
    private void bindUserView(final Context context, final NtUser user) {
        //在一个xml文件中，定义页面显示元素
        final View view = View.inflate(context, LayoutResources.roomMemberCard, this);
        contentView = view;
        targetUser = user;
        //找到 nameTextId 及name赋值
        nameText = view.findViewById(ResourceIds2.nameTextId);
        nameText.setText(targetUser.getName());
        //找到 roleTagId 及赋值
        TextView roleTagText = contentView.findViewById(ResourceIds2.roleTagId);
        // The self badge takes priority. On your own card it shows even if you are also an admin,
        // and the admin badge only shows for other members.
        if (selfUser.getUid().equals(user.getUid())) {
            roleTagText.setText(context.getString(ResourceIds3.selfTagText));
            roleTagText.setBackgroundResource(ResourceIds.selfBadgeBackground);
            roleTagText.setVisibility(VISIBLE);
        } else {
            if (roomUser.getIsAdmin()) {
                roleTagText.setText(context.getString(ResourceIds3.adminTagText));
                roleTagText.setBackgroundResource(ResourceIds.adminBadgeBackground);
                roleTagText.setVisibility(VISIBLE);
            } else {
                // 不是管理员,不显示
                roleTagText.setVisibility(GONE);
            }
        }
        //找到 levelViewId 及等级赋值
        levelView = contentView.findViewById(ResourceIds2.levelViewId);
        levelView.setVisibility(VISIBLE);
        levelView.setLevel(user.getLevel());
        //找到 avatarId 及头像赋值
        avatarImage = contentView.findViewById(ResourceIds2.avatarId);
        ImageLoader.loadKeyedUrl(context, user.getAvatar(), avatarImage);
        //找到 headerSkinId 及setImageView赋值
        ImageView headerSkinImageView = contentView.findViewById(ResourceIds2.headerSkinId);
        // A blank or null header skin hides the frame view, so an old image cannot stay visible.
        if (!TextUtils.isEmpty(user.getHeaderSkin())) {
            headerSkinImageView.setVisibility(VISIBLE);
            //显示头像框
            ImageLoader.loadKeyedUrl(context, user.getHeaderSkin(), headerSkinImageView);
        } else {
            headerSkinImageView.setVisibility(GONE);
        }
        //找到 funIdTextId 及赋值
        funIdText = contentView.findViewById(ResourceIds2.funIdTextId);
        // The fun id is turned into a String by concatenation before it goes into the format
        // string.
        funIdText.setText(String.format(context.getString(ResourceIds3.funIdFormat), targetUser.getFunid() + ""));
        //找到 followerCountTextId 及赋值
        followerCountText = contentView.findViewById(ResourceIds2.followerCountTextId);
        followerCountText.setText(String.format(context.getString(ResourceIds3.followerCountFormat), user.getFollowerCount()));
        //找到 bioTextId 及赋值
        bioText = contentView.findViewById(ResourceIds2.bioTextId);
        bioText.setText(targetUser.getBio());
        personMuteButton = contentView.findViewById(ResourceIds2.personMuteButtonId);
        // Linear scan of the room state's recent list. The flag starts false and becomes true only
        // on an exact uid match. For example, with recent ["7", "42"] and target uid "42", the
        // scan stops at the second entry with personMuted true.
        for (String id : RoomState2.getInstance().getRecent()) {
            if (id.equals(targetUser.getUid())) {
                personMuted = true;
                break;
            }
        }
        setPersonMuteState(personMuted);
        personMuteButton.setOnClickListener(clickListener);
        // Hides moderation buttons by view mode. Modes 1 and 4 hide extra, block device, limit
        // user and block account. Mode 4 also hides reset avatar. Mode 2 hides only block device.
        // Any other mode leaves them all visible. Listeners are still attached further down, but a
        // hidden view receives no clicks.
        if (RoomState2.getInstance().viewMode == 1
                || RoomState2.getInstance().viewMode == 4) {
            contentView.findViewById(ResourceIds2.extraButtonId).setVisibility(GONE);
            contentView.findViewById(ResourceIds2.blockDeviceButtonId).setVisibility(GONE);
            contentView.findViewById(ResourceIds2.limitUserButtonId).setVisibility(GONE);
            contentView.findViewById(ResourceIds2.blockAccountButtonId).setVisibility(GONE);
            if (RoomState2.getInstance().viewMode == 4) {
                contentView.findViewById(ResourceIds2.resetAvatarButtonId).setVisibility(GONE);
            }
        } else if (RoomState2.getInstance().viewMode == 2) {
            contentView.findViewById(ResourceIds2.blockDeviceButtonId).setVisibility(GONE);
        }
        seatButton = contentView.findViewById(ResourceIds2.seatButtonId);
        seatButton.setOnClickListener(clickListener);
        // 锁麦/解锁 按钮
        micUnmuteButton = contentView.findViewById(ResourceIds2.micUnmuteButtonId);
        TextView micLockText = contentView.findViewById(ResourceIds2.micLockTextId);
        ImageView micLockIcon = contentView.findViewById(ResourceIds2.micLockIconId);
        // Only the icon and label depend on the lock state here. The click branch reads micLocked
        // again to choose between unlocking and asking to lock.
        if (micLocked) {//已锁定
            micLockIcon.setImageResource(ResourceIds.micLockedIcon);
            micLockText.setText(context.getString(ResourceIds3.micLockedText));
        } else {//未锁定
            micLockIcon.setImageResource(ResourceIds.micUnlockedIcon);
            micLockText.setText(context.getString(ResourceIds3.micUnlockedText));
        }
        for (String id : RoomState2.getInstance().getRecent()) {
            if (id.equals(targetUser.getUid())) {
                personMuted = true;
                break;
            }
        }
        setPersonMuteState(personMuted);
        micUnmuteButton.setOnClickListener(clickListener);
        personMuteButton.setOnClickListener(clickListener);
        // 禁言&解禁
        chatBanButton = contentView.findViewById(ResourceIds2.chatBanButtonId);
        chatBanButton.setOnClickListener(clickListener);
        TextView chatBanText = chatBanButton.findViewById(ResourceIds2.chatBanTextId);
        ImageView chatBanIcon = chatBanButton.findViewById(ResourceIds2.chatBanIconId);
        // Same pattern as the mic lock: the flag sets the look now, and the click handler reads it
        // again to choose between FREE_CHAT and BAN_CHAT.
        if (chatBanned) {
            chatBanIcon.setImageResource(ResourceIds.chatBanOnIcon);
            chatBanText.setText(context.getString(ResourceIds3.chatBanText));
            chatBanText.requestLayout();
        } else {
            chatBanIcon.setImageResource(ResourceIds.chatBanOffIcon);
            chatBanText.setText(context.getString(ResourceIds3.chatBanOffText));
            chatBanText.requestLayout();
        }
        removeBroadcasterButton = contentView.findViewById(ResourceIds2.removeBroadcasterButtonId);
        removeBroadcasterButton.setOnClickListener(clickListener);
        blockDeviceButton = contentView.findViewById(ResourceIds2.blockDeviceButtonId);
        blockDeviceButton.setOnClickListener(clickListener);
        contentView.findViewById(ResourceIds2.limitUserButtonId).setOnClickListener(clickListener);
        TextView blockAccount = contentView.findViewById(ResourceIds2.blockAccountButtonId);
        blockAccount.setOnClickListener(clickListener);
        contentView.findViewById(ResourceIds2.resetAvatarButtonId).setOnClickListener(clickListener);
        // 动态获取用户的value:
        TextView rechargeLevel = contentView.findViewById(ResourceIds2.rechargeLevelTextId);
        // 动态获取用户的角色:
        TextView userRole = contentView.findViewById(ResourceIds2.rolesTextId);
        // These two labels are literal English strings built here, not loaded from string
        // resources.
        rechargeLevel.setText("User value level: " + user.getRechargeLevel());
        userRole.setText("Roles: " + user.getRole());
        //找到 adminToggleButtonId 及点击赋值
        adminToggleButton = view.findViewById(ResourceIds2.adminToggleButtonId);
        // The admin toggle needs the level-2 permission. It is never shown when the target uid
        // equals getRoomUid(), the same value sent as operator in the reports below.
        if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())
                && !RoomState2.getInstance().getRoomUid().equals(targetUser.getUid())) {
            // The icon shows the action a click will take: the remove icon for a current admin,
            // the add icon otherwise. onToggleAdminClick reads the same flag to send UNSET or SET.
            if (roomUser.getIsAdmin()) {
                adminToggleButton.setImageResource(ResourceIds.removeAdminIcon);
            } else {
                adminToggleButton.setImageResource(ResourceIds.addAdminIcon);
            }
            adminToggleButton.setOnClickListener(view1 -> {
                onToggleAdminClick(user, view1);
            });
            adminToggleButton.setVisibility(VISIBLE);
        } else {
            adminToggleButton.setVisibility(GONE);
        }
        //找到 liveProfileButtonId 及点击赋值
        liveProfileButton = contentView.findViewById(ResourceIds2.liveProfileButtonId);
        liveProfileButton.setOnClickListener(view12 -> {
            openLiveProfile(user, view12);
        });
        followContainer = contentView.findViewById(ResourceIds2.followContainerId);
        followStateText = followContainer.findViewById(ResourceIds2.followStateTextId);
        // The follow state comes from the user object at bind time. After that, only this card's
        // clicks change it.
        following = user.getIsFollowing();
        bindFollowButton(user);
        //找到 followButtonId 及点击赋值
        followButton = followContainer.findViewById(ResourceIds2.followButtonId);
        // Despite the field name, this button starts the gift flow. Following and unfollowing are
        // handled by followStateText through bindFollowButton.
        followButton.setOnClickListener(view13 -> onSendGiftClick(user, view13));
        //找到 messageButtonId 及点击赋值
        messageButton = contentView.findViewById(ResourceIds2.messageButtonId);
        messageButton.setOnClickListener(clickListener);
        //找到 profileButtonId 及点击赋值
        profileButton = contentView.findViewById(ResourceIds2.profileButtonId);
        profileButton.setOnClickListener(clickListener);
        leaveMicButton = contentView.findViewById(ResourceIds2.leaveMicButtonId);
        leaveMicButton.setOnClickListener(clickListener);
        //判断follow or not follow
        RoomCommandHelper.getFollowState(targetUser.getUid());
        // Must stay the last step of binding, because it needs all four action views assigned
        // above.
        updateActionVisibility();
    }

    /**
     * Reports the click, sends FOLLOW_USER for the uid, then flips the local flag and restyles at
     * once, without waiting for a reply. The card stays open.
     */
    private void onFollowClick(NtUser user, View view) {
        UsageApiImpl.get().report(activity, "event_click_follow", "follow");
        RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, user.getUid());
        following = true;
        bindFollowButton(user);
        // 通知页面进行更新相关资料的动作
        EventBus.getInstance().post(NamedId.of(1000L, user.getUid()));
    }

    /**
     * Mirror of onFollowClick: sends NOT_FOLLOW_USER, clears the flag and restyles so the text
     * offers follow again.
     */
    private void onUnfollowClick(NtUser user, View view) {
        UsageApiImpl.get().report(activity, "event_click_follow", "unfollow");
        RoomCommandHelper.sendCommandWithString(NtCommandType.NOT_FOLLOW_USER, user.getUid());
        following = false;
        bindFollowButton(user);
        // 通知页面进行更新相关资料的动作
        EventBus.getInstance().post(NamedId.of(1001L, user.getUid()));
    }

    /**
     * Sends the opposite of the admin flag read from roomUser at click time. A null user sends
     * nothing, and the card is not dismissed.
     */
    private void onToggleAdminClick(NtUser user, View view) {
        if (user != null) {
            RoomCommandHelper.setRoomAdmin(user.getUid(), roomUser.getIsAdmin() ? NtSetRoomAdminRequest.Action.UNSET : NtSetRoomAdminRequest.Action.SET);
        }
    }

    /**
     * Wraps the target in a one-element list holding a position whose broadcaster is this user.
     * That list is posted on the bus with id 6 so a gift sender elsewhere can act on it. The click
     * is then reported and the card closed.
     */
    private void onSendGiftClick(NtUser user, View view) {
        List positions = new ArrayList();
        positions.add(
                NtVoiceRoomPosition.newBuilder()
                        .setBroadcaster(
                                NtVoiceRoomBroadcaster.newBuilder()
                                        .setUser(user)
                        ).build());
        EventBus.getInstance().post(RoomMessage.forItems(6L, positions));

        UsageApiImpl.get().report(view.getContext(), "event_click_user_info_send_gift", "");

        if (actionCallback != null) {
            actionCallback.dismiss();
        }
    }

    /**
     * Opens the report screen for this user only while room info exists and the user is non-null;
     * otherwise the click does nothing. The view's context is cast to Activity, so the card must
     * live in an Activity context.
     */
    private static void openLiveProfile(NtUser user, View view) {
        if (RoomState2.getInstance().getRoomInfo() != null && user != null) {
            ActivityReport.start(
                    (Activity) view.getContext(),
                    "user",
                    String.valueOf(user.getUid()),
                    "liveProfile");
        }
    }

    /**
     * For the getRoomUid() uid, the card shows leave mic and hides message, follow and live
     * profile. For anyone else, leave mic is hidden and message and follow are shown, while live
     * profile keeps its layout visibility.
     */
    private void updateActionVisibility() {
        // Visibility
        if (!RoomState2.getInstance().getRoomUid().equals(targetUser.getUid())) {
            messageButton.setVisibility(VISIBLE);
            leaveMicButton.setVisibility(GONE);
            followContainer.setVisibility(VISIBLE);
        } else {
            liveProfileButton.setVisibility(GONE);
            messageButton.setVisibility(GONE);
            leaveMicButton.setVisibility(VISIBLE);
            followContainer.setVisibility(GONE);
        }
    }

    /**
     * One listener for most buttons. Branches are tested in order and the first id that matches
     * runs. The per-person mute branch returns early; every other path falls through to the
     * dismiss call at the end. The confirm helpers live in this anonymous class, so the
     * this::confirm... method references point at this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds2.leaveMicButtonId) {
                // 下麦
                RoomCommandHelper.leavePosition();
            } else if (v.getId() == ResourceIds2.profileButtonId) {
                // 进入个人主页
                UsageApiImpl.get().report(activity, "event_click_profile", "");
                // Opens the profile page with the fun uid and the avatar, tagged with a source
                // label.
                PageLauncher.openUserPage(v.getContext(), targetUser.getFunUid(), "LiveVoice_user_profile",  targetUser.getAvatar());
            } else if (v.getId() == ResourceIds2.messageButtonId) {
                // 给对方发送私信, 进入聊天界面
                ActionRouter.startTarget(activity, "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(targetUser.getName()) + "&funId=" + targetUser.getFunid() + "&uid=" + targetUser.getUid() + "&icon=" + Uri.encode(targetUser.getAvatar()) + "&from=LiveVoice&backToMain=false",
                        "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(targetUser.getName()) + "&funId=" + targetUser.getFunid() + "&uid=" + targetUser.getUid() + "&icon=" + Uri.encode(targetUser.getAvatar()) + "&from=LiveVoice&backToMain=false");
            } else if (v.getId() == ResourceIds2.blockAccountButtonId) {
                // Each moderation button opens the report screen with its own type string and the
                // target uid. getContext() is the Activity passed to the constructor, so the cast
                // holds.
                ActivityReport.start((Activity) getContext(), "adminBlockAccountInLive", targetUser.getUid(), "");
            } else if (v.getId() == ResourceIds2.limitUserButtonId) {
                ActivityReport.start((Activity) getContext(), "adminLimitUser", targetUser.getUid(), "");
            } else if (v.getId() == ResourceIds2.blockDeviceButtonId) {
                ActivityReport.start((Activity) getContext(), "adminBlockDeviceInLive", targetUser.getUid(), "");
            } else if (v.getId() == ResourceIds2.resetAvatarButtonId) {
                ActivityReport.start((Activity) getContext(), "adminResetAvatar", targetUser.getUid(), "");
            } else if (v.getId() == ResourceIds2.personMuteButtonId) {
                // Unmuting is local only: the uid leaves the recent list, the button label
                // changes, and the voice engine stops muting that remote stream. Integer.valueOf
                // requires a numeric uid and throws NumberFormatException otherwise. Type 32 is
                // then posted on the bus.
                if (personMuted) {
                    // 解除个人禁言
                    // 本地模拟解禁效果
                    personMuted = false;
                    RoomState2.getInstance().removeRecent(targetUser.getUid());
                    setPersonMuteState(personMuted);
                    VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(targetUser.getUid()), personMuted);
                    EventBus.getInstance().post(RoomMessage.forType(32L));
                } else {
                    // 弹出窗口确认是否进行个人禁言
                    DialogHelper.showTwoButtonDialog(
                            activity,
                            activity.getResources().getString(ResourceIds3.mutePersonPrompt),
                            activity.getResources().getString(ResourceIds3.cancelText),
                            activity.getResources().getString(ResourceIds3.confirmText),
                            this::confirmPersonMute);
                }
                // 个人禁言操作不关闭卡片
                return;
            } else if (v.getId() == ResourceIds2.seatButtonId) {
                // Scans the seats in order and locks only the first seat whose broadcaster uid
                // matches, sending its list index. For example, a match at index 2 sends
                // sendLockPosition(true, 2). If no seat matches, nothing is sent, and the card is
                // still dismissed.
                for (int i = 0; i < seatList.size(); i++) {
                    NtVoiceRoomPosition p = (NtVoiceRoomPosition) seatList.get(i);
                    if (p.getBroadcaster().getUser().getUid().equals(targetUser.getUid())) {
                        // 锁定该用户所在的麦位
                        RoomCommandHelper.sendLockPosition(true, i);
                        break;
                    }
                }
            } else if (v.getId() == ResourceIds2.micUnmuteButtonId) {
                // Unlocking needs no confirmation. It reports an event_room_operation JSON with
                // operation un_mute, the room uid as operator and the target uid as be_operator,
                // then sends ALLOW_SPEAK. HashMap gives no key order, so the JSON field order is
                // not fixed.
                if (micLocked) {
                    // 如果锁麦状态下, 那么解除麦的锁定
                    HashMap map = new HashMap();
                    map.put("operation", "un_mute");
                    map.put("operator", RoomState2.getInstance().getRoomUid());
                    map.put("be_operator", targetUser.getUid());
                    String value = new Gson().toJson(map);
                    UsageApiImpl.get().report(activity, "event_room_operation", value);
                    RoomCommandHelper.updateRoomBroadcaster(targetUser.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.ALLOW_SPEAK, false);
                } else {
                    // 弹出窗口确认是否进行锁定麦
                    DialogHelper.showTwoButtonDialog(
                            activity,
                            activity.getResources().getString(ResourceIds3.lockMicPrompt),
                            activity.getResources().getString(ResourceIds3.cancelText),
                            activity.getResources().getString(ResourceIds3.confirmText),
                            this::confirmLockMic);
                }
            } else if (v.getId() == ResourceIds2.personMuteButtonId) {
                if (personMuted) {
                    // 解除个人禁言
                    // 本地模拟解禁效果
                    personMuted = false;
                    RoomState2.getInstance().removeRecent(targetUser.getUid());
                    setPersonMuteState(personMuted);
                    VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(targetUser.getUid()), personMuted);
                    EventBus.getInstance().post(RoomMessage.forType(32L));
                } else {
                    // 弹出窗口确认是否进行个人禁言
                    DialogHelper.showTwoButtonDialog(
                            activity,
                            activity.getResources().getString(ResourceIds3.mutePersonPrompt),
                            activity.getResources().getString(ResourceIds3.cancelText),
                            activity.getResources().getString(ResourceIds3.confirmText),
                            this::confirmPersonMuteAlt);
                }
                return;
            } else if (v.getId() == ResourceIds2.chatBanButtonId) {
                // 进行解除禁言或进行禁言操作
                if (chatBanned) {
                    // 解除禁言
                    RoomCommandHelper.sendUpdateRoomUser(targetUser.getUid(),
                            NtVoiceRoomUserUpdateRequest.Operation.FREE_CHAT);
                    Toast.makeText(activity, activity.getString(ResourceIds3.chatUnbannedToast), Toast.LENGTH_LONG).show();
                } else {
                    // 进行禁言操作
                    RoomCommandHelper.sendUpdateRoomUser(targetUser.getUid(),
                            NtVoiceRoomUserUpdateRequest.Operation.BAN_CHAT);
                    Toast.makeText(activity, activity.getString(ResourceIds3.chatBannedToast), Toast.LENGTH_LONG).show();
                }
            } else if (v.getId() == ResourceIds2.removeBroadcasterButtonId) {
                // 踢下麦
                HashMap map = new HashMap();
                map.put("operation", "remove");
                map.put("operator", RoomState2.getInstance().getRoomUid());
                map.put("be_operator", targetUser.getUid());
                String value = new Gson().toJson(map);
                UsageApiImpl.get().report(activity, "event_room_operation", value);
                RoomCommandHelper.updateRoomBroadcaster(targetUser.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.REMOVE, false);
            } else if (v.getId() == ResourceIds2.kickUserButtonId) {
                // 踢出房间
                RoomCommandHelper.kickUser(targetUser.getUid());
            } else if (v.getId() == ResourceIds2.leaveMicButtonId) {
                // 下麦
                RoomCommandHelper.leavePosition();
            } else if (v.getId() == ResourceIds2.profileButtonId || v.getId() == ResourceIds2.avatarId) {
                UsageApiImpl.get().report(activity, "event_click_profile", "");
                // 跳转到个人主页
                PageLauncher.openUserPageWithHeadUrl(v.getContext(), targetUser.getUid(), targetUser.getFunUid(), "LiveVoice_user_profile", targetUser.getAvatar());
            } else if (v.getId() == ResourceIds2.messageButtonId) {
                // 进入聊天界面,发消息
                ActionRouter.startTarget(activity, "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(targetUser.getName()) + "&funId=" + targetUser.getFunid() + "&uid=" + targetUser.getFunUid() + "&icon=" + Uri.encode(targetUser.getAvatar()) + "&from=LiveVoice&backToMain=false",
                        "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(targetUser.getName()) + "&funId=" + targetUser.getFunid() + "&uid=" + targetUser.getFunUid() + "&icon=" + Uri.encode(targetUser.getAvatar()) + "&from=LiveVoice&backToMain=false");
            } else if (v.getId() == ResourceIds2.inviteButtonId) {
                RoomCommandHelper.sendGroupMemberUpdate(targetUser.getUid(), NtVoiceGroupMemberUpdateRequest.Action.Invite);
            }
            if (actionCallback != null) {
                actionCallback.dismiss();
            }
        }

        /**
         * 锁定麦的确认
         */
        private void confirmLockMic(DialogInterface dialog, int which) {
            // Only the positive button reports and sends SHUT_UP, and the negative button just
            // closes the dialog. Any other button value does nothing, not even dismiss.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                HashMap map = new HashMap();
                map.put("operation", "mute");
                map.put("operator", RoomState2.getInstance().getRoomUid());
                map.put("be_operator", targetUser.getUid());
                String value = new Gson().toJson(map);
                UsageApiImpl.get().report(activity, "event_room_operation", value);

                RoomCommandHelper.updateRoomBroadcaster(targetUser.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.SHUT_UP, false);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 选择取消
                dialog.dismiss();
            }
        }

        /**
         * 确认个人禁言
         */
        private void confirmPersonMute(DialogInterface dialog, int which) {
            // The report is wrapped in try/catch, so a failure while building it, such as a null
            // room info, is printed and does not stop the local mute below. The FunId key carries
            // the uid, not the fun id.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();

                try {

                    Map<String, Object> extra = new HashMap<>();
                    extra.put("FunId", targetUser.getUid());
                    extra.put("RoomId", RoomState2.getInstance().getRoomInfo().getId());
                    Gson gson = new Gson();
                    String json = gson.toJson(extra);
                    UsageApiImpl.get().report(activity, "event_mute_person_mic", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 本地模拟禁言效果
                personMuted = true;
                RoomState2.getInstance().addRecent(targetUser.getUid());
                setPersonMuteState(personMuted);
                VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(targetUser.getUid()), personMuted);
                EventBus.getInstance().post(RoomMessage.forType(32L));
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 选择取消
                dialog.dismiss();
            }
        }

        private void confirmPersonMuteAlt(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();

                try {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("FunId", targetUser.getUid());
                    extra.put("RoomId", RoomState2.getInstance().getRoomInfo().getId());
                    Gson gson = new Gson();
                    String json = gson.toJson(extra);
                    UsageApiImpl.get().report(activity, "event_mute_person_mic", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 本地模拟禁言效果
                personMuted = true;
                RoomState2.getInstance().addRecent(targetUser.getUid());
                setPersonMuteState(personMuted);
                VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(targetUser.getUid()), personMuted);
                EventBus.getInstance().post(RoomMessage.forType(32L));
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 选择取消
                dialog.dismiss();
            }
        }
    };

    /**
     * Looks up the icon and text inside personMuteButton on each call, so personMuteButton must
     * already be found. The button's listener is not changed; the click handler reads personMuted
     * instead.
     */
    private void setPersonMuteState(boolean muted) {
        if (muted) {
            ((ImageView) personMuteButton.findViewById(ResourceIds2.personMuteIconId)).setImageResource(ResourceIds.personMutedIcon);
            ((TextView) personMuteButton.findViewById(ResourceIds2.personMuteTextId)).setText(activity.getResources().getString(ResourceIds3.personMutedText));
        } else {
            ((ImageView) personMuteButton.findViewById(ResourceIds2.personMuteIconId)).setImageResource(ResourceIds.personUnmutedIcon);
            ((TextView) personMuteButton.findViewById(ResourceIds2.personMuteTextId)).setText(activity.getResources().getString(ResourceIds3.personUnmutedText));
        }
    }
}
