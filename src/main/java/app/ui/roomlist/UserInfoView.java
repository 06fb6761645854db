/*
 * Builds a pop-up panel for one room member. It shows their name, level, avatar, header skin, id,
 * follower count, bio and roles, and wires buttons for local muting, following, sending gifts,
 * chatting, opening profiles, admin report actions and the admin-role toggle. The constructor
 * stores its inputs and calls bindUser, which inflates the layout, fills the views and registers
 * the listeners. Plain buttons share actionClickListener, which dismisses the panel through the
 * callback after every action except mute. The muted and following flags mirror what the buttons
 * show; muted is also kept in RoomState2's recent list, so a reopened panel for the same uid
 * starts muted.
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

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.DismissCallback;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources2.R;

import app.event.model.NamedId;
import app.event.model.RoomMessage;

import app.gift.action.ActionRouter;
import app.gift.action.PageLauncher;

import events.EventDispatcher;

/**
 * Inflated into itself, so the instance is both the container and the root passed to findViewById.
 */
public class UserInfoView extends RelativeLayout {

    /**
     * Member being shown; set by bindUser from roomUser.getUser().
     */
    private NtUser user;
    /**
     * Viewer of the panel; its uid is compared with the member's uid to choose the "you" tag.
     */
    private NtUser currentUser;
    /**
     * Room membership of the member; getIsAdmin picks the tag, the admin icon and whether the
     * toggle sets or unsets admin.
     */
    private NtVoiceRoomUser roomUser;

    private Context context;
    /**
     * Dismisses the host; may be null, and every call site checks for that.
     */
    private DismissCallback callback;

    private View rootView;
    private ImageView avatarView;
    private TextView nameText;
    private TextView funIdText;
    private TextView followerCountText;
    private TextView bioText;
    private View muteButton;
    /**
     * True when the member's uid is in RoomState2's recent list; it is flipped before
     * setPersonMuteState is called so the label matches.
     */
    private boolean muted = false;
    private List seatList = new ArrayList();

    private ImageView liveProfileButton;

    private TextView sendGiftButton;
    private LinearLayout actionsLayout;

    private ImageView adminButton;

    private View chatButton;
    private View profileButton;
    private View closeButton;
    private TextView followButton;
    private LevelItemView levelView;
    /**
     * Starts from user.getIsFollowing() and is flipped locally on each follow or unfollow click.
     */
    private boolean following = false;

    public UserInfoView(Context context,
                        NtUser currentUser,
                        NtVoiceRoomUser roomUser,
                        boolean hasSeated, boolean canInvite, String tag, List seatList, DismissCallback callback) {
        // roomUser and seatList must be non-null: seatList is passed to addAll and
        // roomUser.getUser() is read below.
        super(context);

        this.context = context;
        this.callback = callback;
        this.roomUser = roomUser;
        this.currentUser = currentUser;
        this.seatList.clear();
        // Entries are copied into this view's own list, so later adds or removes on the caller's
        // list do not change it.
        this.seatList.addAll(seatList);
        // Called last because bindUser reads currentUser and roomUser, which must already be
        // assigned.
        bindUser(context, roomUser.getUser());
    }

    /**
     * Dispatches on the clicked view's id. Any id that is not the mute button reaches the dismiss
     * call at the end, including ids that match no branch.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.leave_button) {    //从麦位上离开
                RoomCommandHelper.leavePosition();
            } else if (v.getId() == R.id.profile_button) {  //查看用户信息
                UsageApiImpl.get().report(context, "event_click_profile", "");
                PageLauncher.openUserPage(v.getContext(), user.getFunUid(), "LiveVoice_user_profile", user.getAvatar());
            } else if (v.getId() == R.id.chat_button) {
                // Name and avatar pass through Uri.encode so spaces or '&' in them cannot split
                // the query; funId and uid are appended as they are. The same URL is passed as
                // both arguments.
                ActionRouter.startTarget(context,
                        "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(user.getName()) + "&funId=" + user.getFunid() + "&uid=" + user.getUid() + "&icon=" + Uri.encode(user.getAvatar()) + "&from=LiveVoice&backToMain=false",
                        "app://action/com.pelvefen.masti.Chat?name=" + Uri.encode(user.getName()) + "&funId=" + user.getFunid() + "&uid=" + user.getUid() + "&icon=" + Uri.encode(user.getAvatar()) + "&from=LiveVoice&backToMain=false");
            } else if (v.getId() == R.id.block_account_in_live) {
                // The cast requires the view to live in an Activity context, otherwise it throws
                // ClassCastException. Each admin branch differs only in the report type string
                // passed.
                ActivityReport.start((Activity) getContext(), "adminBlockAccountInLive", user.getUid(), "");
            } else if (v.getId() == R.id.limit_user) {
                ActivityReport.start((Activity) getContext(), "adminLimitUser", user.getUid(), "");
            } else if (v.getId() == R.id.kick_user) {
                ActivityReport.start((Activity) getContext(), "adminKickUser", user.getUid(), "");
            } else if (v.getId() == R.id.reset_avatar) {
                ActivityReport.start((Activity) getContext(), "adminResetAvatar", user.getUid(), "");
            } else if (v.getId() == R.id.mute_mic_button) {
                // Unmuting takes effect at once; only muting asks for confirmation. Both paths run
                // the same order: flag, recent list, button UI, voice engine, then event type 32.
                if (muted) {
                    muted = false;
                    RoomState2.getInstance().removeRecent(user.getUid());
                    setPersonMuteState(muted);
                    // The uid string is parsed as an integer for the engine, so a non-numeric uid
                    // throws NumberFormatException here.
                    VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(user.getUid()), muted);
                    EventDispatcher.getDefault().post(RoomMessage.forType(32L));
                } else {
                    // The negative button only closes the dialog and leaves every state unchanged.
                    com.prilelor.livevoice.ui.base.view.DialogHelper.showTwoButtonDialog((Activity) context,
                            context.getResources().getString(R.string.silencesettingsf),
                            context.getResources().getString(R.string.cancel),
                            context.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();

                                            // Builds an analytics payload such as
                                            // {"FunId":"42","RoomId":...}. Any exception,
                                            // including missing room info, is only printed, so the
                                            // mute below still happens.
                                            try {
                                                Map map = new HashMap();
                                                map.put("FunId", user.getUid());
                                                map.put("RoomId", RoomState2.getInstance().getRoomInfo().getId());
                                                Gson gson = new Gson();
                                                String channelName = gson.toJson(map);
                                                UsageApiImpl.get().report(context, "event_mute_person_mic", channelName);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            muted = true;
                                            RoomState2.getInstance().addRecent(user.getUid());
                                            setPersonMuteState(muted);
                                            VoiceEngine.Companion.get().muteRemoteAudioStream(Integer.valueOf(user.getUid()), muted);
                                            EventDispatcher.getDefault().post(RoomMessage.forType(32L));
                                            break;
                                    }
                                }
                            });
                }
                // the mute action keeps this view open
                return;
            }
            // Closes the panel after navigation, reports and leaving a seat.
            if (callback != null) {
                callback.dismiss();
            }
        }
    };

    private void bindUser(Context context, NtUser user) {
        // Inflating with this as parent attaches the layout. The lookups below must follow, and
        // the mute, follow and action views must be found before their refresh methods run.
        rootView = inflate(context, R.layout.user_info_no_position_layout, this);
        this.user = user;

        // name and level
        nameText = rootView.findViewById(R.id.user_name);
        nameText.setText(this.user.getName());
        TextView stateText = rootView.findViewById(R.id.state_tag);
        // Self takes priority: an admin looking at their own panel sees "you", not "admin".
        if (this.currentUser.getUid().equals(user.getUid())) {
            stateText.setText(context.getString(R.string.you));
            stateText.setBackgroundResource(R.drawable.gradient_green_ff1ad39e_ff576f74);
            stateText.setVisibility(VISIBLE);
        } else if (this.roomUser.getIsAdmin()) {
            stateText.setText(context.getString(R.string.admin));
            stateText.setBackgroundResource(R.drawable.gradient_blue_ff4ecaff_ff526fa3);
            stateText.setVisibility(VISIBLE);
        } else {
            stateText.setVisibility(GONE);
        }
        levelView = rootView.findViewById(R.id.level_view);
        levelView.setVisibility(VISIBLE);
        levelView.setLevel(user.getLevel());
        // Opens the level dialog for this member through onLevelClick.
        levelView.setOnClickListener(v -> onLevelClick(user, v));

        // avatar
        avatarView = rootView.findViewById(R.id.avatar_view);
        ImageLoader.loadKeyedUrl(context, user.getAvatar(), avatarView);


        ImageView headerSkinImage = rootView.findViewById(R.id.header_skin);
        // TextUtils.isEmpty treats null like "", so a missing skin hides the overlay instead of
        // loading nothing.
        if (!TextUtils.isEmpty(user.getHeaderSkin())) {
            headerSkinImage.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(context, user.getHeaderSkin(), headerSkinImage);
        } else {
            headerSkinImage.setVisibility(View.GONE);
        }

        // funId
        funIdText = rootView.findViewById(R.id.funid);
        // Concatenation with "" turns the funid into a String for the format's placeholder.
        funIdText.setText(String.format(context.getString(R.string.id_format), "" + this.user.getFunid()));

        // follower count
        followerCountText = rootView.findViewById(R.id.follow_count);
        followerCountText.setText(String.format(context.getString(R.string.fans_format), user.getFollowerCount()));

        // bio
        bioText = rootView.findViewById(R.id.bio);
        bioText.setText(this.user.getBio());

        // mute state
        muteButton = rootView.findViewById(R.id.mute_mic_button);
        // Linear scan stopping at the first match; if no uid matches, muted keeps its initial
        // false.
        for (String uid : RoomState2.getInstance().getRecent()) {
            if (uid.equals(this.user.getUid())) {
                muted = true;
                break;
            }
        }
        setPersonMuteState(muted);
        muteButton.setOnClickListener(actionClickListener);
        rootView.findViewById(R.id.limit_user).setOnClickListener(actionClickListener);
        //封号
        TextView ivBan = rootView.findViewById(R.id.block_account_in_live);
        ivBan.setOnClickListener(actionClickListener);
        //踢人
        rootView.findViewById(R.id.kick_user).setOnClickListener(actionClickListener);
        //封头像
        rootView.findViewById(R.id.reset_avatar).setOnClickListener(actionClickListener);

        TextView tv_roleLevel = rootView.findViewById(R.id.tv_roleLevel);
        TextView tv_roles = rootView.findViewById(R.id.tv_roles);
        // Labels are hard-coded English, not string resources.
        tv_roleLevel.setText("User value level: " + user.getRechargeLevel());
        tv_roles.setText("Roles: " + user.getRole());
        adminButton = rootView.findViewById(R.id.set_as_admin_button);
        LevelPermissions permissions = LevelPermissions.INSTANCE;
        // The admin toggle is shown only with level-2 access and only when the member's uid
        // differs from getRoomUid(). getRoomUid() must not be null, since equals is called on it.
        if (permissions.canAccess(permissions.getLevel2())
                && !RoomState2.getInstance().getRoomUid().equals(user.getUid())) {

            if (this.roomUser.getIsAdmin()) {
                adminButton.setImageResource(R.drawable.ic_admin_added);
            } else {
                adminButton.setImageResource(R.drawable.ic_admin_normal);
            }
            adminButton.setOnClickListener(view -> onAdminToggleClick(user, view));
            adminButton.setVisibility(View.VISIBLE);
        } else {
            adminButton.setVisibility(View.GONE);
        }

        liveProfileButton = rootView.findViewById(R.id.live_profile);
        liveProfileButton.setOnClickListener(view -> onLiveProfileClick(user, view));

        actionsLayout = rootView.findViewById(R.id.actions);
        followButton = actionsLayout.findViewById(R.id.follow_button);

        // follow button
        following = user.getIsFollowing();
        updateFollowButton(user);

        // send gift button
        sendGiftButton = actionsLayout.findViewById(R.id.send_gift_button);
        sendGiftButton.setOnClickListener(view -> onSendGiftClick(user, view));

        chatButton = rootView.findViewById(R.id.chat_button);
        chatButton.setOnClickListener(actionClickListener);
        profileButton = rootView.findViewById(R.id.profile_button);
        profileButton.setOnClickListener(actionClickListener);
        closeButton = rootView.findViewById(R.id.leave_button);
        closeButton.setOnClickListener(actionClickListener);

        // Asks the room layer for the follow state of this uid. The button is drawn from
        // getIsFollowing() above, not from this call.
        RoomCommandHelper.getFollowState(user.getUid());

        // Must run after chatButton, closeButton, actionsLayout and liveProfileButton are
        // assigned, because it sets all four.
        updateActionVisibility();
    }

    /**
     * Restyles the button and swaps its click handler on every call, so one button alternates
     * between the follow and unfollow handlers. Does nothing if followButton has not been found
     * yet.
     */
    private void updateFollowButton(final NtUser user) {
        if (followButton != null) {
            if (following) {
                followButton.setBackgroundResource(R.drawable.button_cancel_grey_bg);
                followButton.setTextColor(0xffc2c4cb);
                followButton.setText(context.getString(R.string.unfollow));
                followButton.setOnClickListener(view -> onUnfollowClick(user, view));
            } else {
                followButton.setBackgroundResource(R.drawable.button_cancel_yellow_bg);
                followButton.setTextColor(0xffffc000);
                followButton.setText(context.getString(R.string.follow));
                followButton.setOnClickListener(view -> onFollowClick(user, view));
            }
        }
    }

    /**
     * Optimistic: the command is sent and the flag and UI flip without waiting for a reply. It
     * then posts NamedId 1001 with the uid; onFollowClick mirrors this with 1000.
     */
    private void onUnfollowClick(final NtUser user, final View view) {
        UsageApiImpl.get().report(context, "event_click_follow", "unfollow");
        RoomCommandHelper.sendCommandWithString(NtCommandType.NOT_FOLLOW_USER, user.getUid());
        following = false;
        updateFollowButton(user);
        EventDispatcher.getDefault().post(NamedId.of(1001L, user.getUid()));
    }

    private void onFollowClick(final NtUser user, final View view) {
        UsageApiImpl.get().report(context, "event_click_follow", "follow");
        RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, user.getUid());
        following = true;
        updateFollowButton(user);
        EventDispatcher.getDefault().post(NamedId.of(1000L, user.getUid()));
    }

    /**
     * Direction is taken from roomUser at click time, e.g. getIsAdmin() true sends UNSET. The icon
     * is not changed here; roomUser is never reassigned in this view, so repeated clicks send the
     * same action.
     */
    private void onAdminToggleClick(final NtUser user, final View view) {
        if (user != null) {
            RoomCommandHelper.setRoomAdmin(user.getUid(),
                    roomUser.getIsAdmin() ? NtSetRoomAdminRequest.Action.UNSET : NtSetRoomAdminRequest.Action.SET);
        }
    }

    private void onLevelClick(final NtUser user, final View view) {
        com.prilelor.livevoice.ui.base.view.DialogHelper.showLevelDialog((Activity) context, user);
    }


    /**
     * Static, so the context comes from the clicked view. It does nothing unless room info exists
     * and user is non-null.
     */
    private static void onLiveProfileClick(final NtUser user, final View view) {
        if (RoomState2.getInstance().getRoomInfo() != null) {
            if (user != null) {
                ActivityReport.start((Activity) view.getContext(), "user", String.valueOf(user.getUid()), "liveProfile");
            }
        }
    }

    /**
     * When the member's uid equals getRoomUid(), the live-profile button, chat button and action
     * row are all hidden. Otherwise chat and the action row are shown. The leave button is hidden
     * in both cases.
     */
    private void updateActionVisibility() {
        if (!RoomState2.getInstance().getRoomUid().equals(user.getUid())) {
            chatButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            actionsLayout.setVisibility(View.VISIBLE);
        } else {
            liveProfileButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            actionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the member in a single position/broadcaster entry so the gift flow targets exactly
     * this user. It posts that list as event type 6, reports the click, then dismisses.
     */
    private void onSendGiftClick(final NtUser user, final View view) {
        List<NtVoiceRoomPosition> targets = new ArrayList<>();
        targets.add(NtVoiceRoomPosition.newBuilder()
                .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(user))
                .build());
        EventDispatcher.getDefault().post(RoomMessage.forItems(6L, targets));
        UsageApiImpl.get().report(view.getContext(), "event_click_user_info_send_gift", "");

        if (callback != null) {
            callback.dismiss();
        }
    }

    /**
     * The parameter shadows the field. Child views are looked up inside muteButton on every call.
     * true shows the muted icon with the "unsilence" label, so the button offers to undo the mute.
     */
    private void setPersonMuteState(boolean muted) {
        if (muted) {
            ((ImageView) muteButton.findViewById(R.id.mute_mic_image)).setImageResource(R.drawable.ic_mute);
            ((TextView) muteButton.findViewById(R.id.mute_mic_text)).setText(context.getResources().getString(R.string.unsilence));
        } else {
            ((ImageView) muteButton.findViewById(R.id.mute_mic_image)).setImageResource(R.drawable.ic_unmmute);
            ((TextView) muteButton.findViewById(R.id.mute_mic_text)).setText(context.getResources().getString(R.string.silence));
        }
    }


}
