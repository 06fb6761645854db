/*
 * Shows a room's online-user panel with a room and owner header and a paged user list. Attaching
 * to a window registers a listener with RtmManager for GET_ROOM_USER_LIST replies and requests
 * page 0. Each parsed reply is posted to this view's thread and passed to bindResponse, which
 * fills the header and appends the page to the adapter. Detaching unregisters the listener. Row
 * clicks come back from the adapter through onItemClick and go on to the callback from
 * setUserItemClickCallback.
 */
package com.prilelor.livevoice.ui.view.roombase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoExtraKt;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.listener.ClientListener;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGetRoomUserListResponse;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomType;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.VoiceRoomState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.OnlineUserAdapter;
import action.ActionRouter;
import listener.ItemClickListener;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;
import app.ui.binding2.OnlineUserListBinding;

public class OnLineUserListView extends FrameLayout implements ItemClickListener {
    //控件
    private LoadMoreRecyclerView recyclerView;

    //数据
    private OnlineUserAdapter adapter;

    /**
     * Non-null exactly while registered with RtmManager; it also stops repeated attaches from
     * registering a second listener or requesting page 0 again.
     */
    private ClientListener clientListener;

    /**
     * May stay null, in which case row clicks are dropped.
     */
    private ItemClickListener itemClickCallback;

    /**
     * Invoked with the clicked view after an owner chat click, so the host can close this panel.
     */
    private View.OnClickListener dismissListener;

    public OnLineUserListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnLineUserListView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the room id from RoomState2 rather than from the last response, so the report targets
     * whatever room that state holds.
     */
    private static void openRoomReport(View view) {
        ActivityReport.start(view.getContext(), "room", RoomState2.getInstance().getRoomInfo().getId(), "");
    }

    /**
     * Logs a usage event, then routes to the room's level description target; returns early when
     * the view has no context.
     */
    private static void onMedalClick(NtVoiceRoom room, View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        UsageApiImpl.get().report(context, "event_room_medal_click", room.getId());
        ActionRouter.startTarget(view.getContext(), RoomInfoExtraKt.getLevelDescription(room), "");
    }

    /**
     * Builds the list only once, so the adapter and the pages it has gathered survive later
     * responses. Because the adapter is created only here, it stays null until the first
     * bindResponse, and the update and filter methods do nothing before that.
     */
    private void initRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        LoadMoreRecyclerView moreRecyclerView = getBinding().userList;
        recyclerView = moreRecyclerView;

        //recyclerview的大小加载前就确定，这样可以提升性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //创建LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //先创建空的适配器，然后等待填充
        adapter = new OnlineUserAdapter(this);
        recyclerView.setBeforeLoad(15);
        recyclerView.swapAdapter(adapter, false);
        // The adapter is also the load-more listener, so paging requests go through it.
        recyclerView.setLoadMoreListener(adapter);
    }

    /**
     * Requests the owner's user info with source tag "chat_item", then calls the dismiss listener
     * if one is set.
     */
    private void onOwnerChatClick(NtGetRoomUserListResponse response, View view) {
        RoomCommandHelper.getUserInfo(response.getRoomOwner().getUid(), "chat_item");
        if (dismissListener != null) {
            dismissListener.onClick(view);
        }
    }

    /**
     * Sends FOLLOW_USER for the owner and hides the follow button at once, without waiting for a
     * reply.
     */
    private static void onFollowClick(NtGetRoomUserListResponse response, OnlineUserListBinding binding, View ignored) {
        RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, response.getRoomOwner().getUid());
        binding.countText.setVisibility(GONE);
    }

    /**
     * Binds the layout again on every call; callers keep the result in a local for the rest of the
     * method.
     */
    private OnlineUserListBinding getBinding() {
        return OnlineUserListBinding.bind(this);
    }

    public void dispatchItemClick(NtVoiceRoomUser data, int position) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(data, position);
        }
    }

    /**
     * Synchronized with updateUserItem, filterUsers and setOnlineCount, so adapter changes from
     * these methods don't interleave.
     */
    public synchronized void bindResponse(NtGetRoomUserListResponse response) {
        OnlineUserListBinding binding = getBinding();

        //初始化recyclerView
        initRecyclerView();
        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        // The header is hidden for NORMAL rooms and shown for PASSWORD rooms; for a null room or
        // any other type, its visibility is left as it was.
        if (room != null && room.getRoomType().getNumber() == NtVoiceRoomType.NORMAL_VALUE){
            binding.headerLayout.setVisibility(View.GONE);
        }else if (room != null && room.getRoomType().getNumber() == NtVoiceRoomType.PASSWORD_VALUE){
            binding.headerLayout.setVisibility(VISIBLE);
        }

        //设置房间头像
        ImageLoader.loadRoundedKeyedUrl(getContext(), response.getRoom().getPosterUrl(), ResourceIds.roomPosterPlaceholder, binding.flagImage, 10);

        //设置房间名字
        binding.boldText.setText(response.getRoom().getName());

        //设置房间ID
        String roomShowId = response.getRoom().getId();
        // Locale.US keeps the formatted id in ASCII digits whatever the device locale.
        String roomId = String.format(Locale.US, getContext().getResources().getString(ResourceIds3.roomIdFormat), roomShowId);

        //设置房间魅力值
        long charmId = response.getRoom().getCharmId();
        String svipCharmId = response.getRoomOwner().getNewSvipLimits().getSvipCharmId();
        // The charm item receives both the formatted id text and the raw id.
        binding.charmItem.bindValues(roomId, roomShowId, charmId, svipCharmId);

        //设置OWNER头像
        ImageLoader.loadKeyedUrl(getContext(), response.getRoomOwner().getAvatar(), binding.avatarImage);

        //设置OWNER的徽章
        bindMedal();

        NtUser roomOwner = response.getRoomOwner();

        //设置OWNER的名字
        binding.nenoText.setText(response.getRoomOwner().getName());

        //如果用户是会员，根据会员等级设置昵称颜色
        if (roomOwner.getNewSvipLevel() > 0) {
            // Owner name style: with a positive SVIP level, colorNameType 2 draws the flame
            // drawable, 1 draws gold text and any other value draws plain text. Level 0 always
            // gives plain text, whatever colorNameType says.
            if (roomOwner.getNewSvipLimits().getColorNameType() == 2) {
                //火焰显示
                binding.nenoText.setNeedDrawable(true);
            } else {
                //非火焰
                binding.nenoText.setNeedDrawable(false);

                if (roomOwner.getNewSvipLimits().getColorNameType() == 1) {
                    binding.nenoText.setDrawGoldText();  //金色
                } else {
                    binding.nenoText.setNormalText();  //普通文本
                }
            }
        } else {
            //普通文本
            binding.nenoText.setNormalText();
        }

        //设置OWNER房间签名
        binding.nameText.setText(response.getRoomOwner().getBio());

        //设置聊天
        binding.contentLayout.setOnClickListener(v -> onOwnerChatClick(response, v));

        //设置关注
        binding.countText.setOnClickListener(v -> onFollowClick(response, binding, v));
        // The follow button is hidden if the user already follows the owner or passes the level-2
        // access check. Otherwise it is shown again on each response, even after a tap hid it.
        if (response.getFollowRoomOwner() || LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())) {
            binding.countText.setVisibility(GONE);
        } else {
            binding.countText.setVisibility(VISIBLE);
        }

        //设置举报
        binding.iconImage.setOnClickListener(v -> openRoomReport(v));

        //在线用户列表
        List<NtVoiceRoomUser> voiceRoomUsers = new ArrayList<>(response.getUserListList());
        // When more pages exist, a null entry is added at the end and passed to the adapter with
        // the page and more flag. For example, 20 users with more set gives a 21-item list whose
        // last item is null.
        if (response.getMore()) {
            //在最后面增加一个null
            voiceRoomUsers.add(null);
        }

        if (adapter != null) {
            adapter.appendUsers(voiceRoomUsers, response.getPage(), response.getMore());
        }

        //设置嘉宾的头像
        boolean empty = TextUtils.isEmpty(response.getGuestIcon());
        // The guest badge needs both a non-empty icon URL and a positive guest count; with 3
        // guests the format string is filled with "3".
        if (!empty && response.getGuestCount() > 0) {
            ImageLoader.loadKeyedUrl(getContext(), response.getGuestIcon(), binding.userBinding.iconImage);
            binding.userBinding.countText.setText(String.format(Locale.US, getContext().getResources().getString(ResourceIds3.guestCountFormat), "" + response.getGuestCount()));
            binding.userBinding.getRoot().setVisibility(VISIBLE);
        } else {
            binding.userBinding.getRoot().setVisibility(View.GONE);
        }

        //默认隐藏BottomLayouts
        binding.bottomBinding.getRoot().setVisibility(GONE);
        binding.footerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the room from VoiceRoomState, not from a response, so it can be called on its own to
     * refresh the badge. The badge and close images share one listener. INVISIBLE keeps the
     * layout's space when no badge is shown.
     */
    public void bindMedal() {
        OnlineUserListBinding binding = getBinding();

        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        if (room != null) {
            //放置徽章图标
            String iconUrl = RoomInfoExtraKt.getMedalUrl(room);
            if (RoomInfoExtraKt.isShowLevelBadge(room)) {
                //显示
                View.OnClickListener listener = view -> onMedalClick(room, view);
                binding.bottomLayout.setVisibility(VISIBLE);
                binding.closeImage.setOnClickListener(listener);
                binding.badgeImage.setOnClickListener(listener);
                ImageLoader.loadKeyedUrl(getContext(), iconUrl, binding.closeImage);
            } else {
                //不显示
                binding.bottomLayout.setVisibility(INVISIBLE);
            }
        } else {
            binding.bottomLayout.setVisibility(INVISIBLE);
        }
    }

    //更新用户的ITEM
    public synchronized void updateUserItem(String uid, boolean isBlock, int adminFlag) {
        if (adapter != null) {
            adapter.updateAdminFlag(uid, isBlock, adminFlag);
        }
    }

    public synchronized void filterUsers(String uid) {
        if (adapter != null) {
            adapter.removeUser(uid);
        }
    }

    /**
     * Wraps the count in parentheses, so "12" shows as "(12)".
     */
    public synchronized void setOnlineCount(String count) {
        OnlineUserListBinding binding = getBinding();

        binding.statusText.setText("(" + count + ")");
    }

    @Override
    protected void onAttachedToWindow() {
        //注册并处理消息
        if (clientListener == null) {
            clientListener = new ClientListener() {
                @Override
                public boolean getSupportType(NtCommandType commandType) {
                    // Only room user list commands reach this listener.
                    return commandType == NtCommandType.GET_ROOM_USER_LIST;
                }

                @Override
                public void onErrorReceived(NtCommand command) {
                    // Errors are only logged; the list keeps whatever it showed before.
                    if (command == null) {
                        CommonUtils.logDebug("OnlineUserList", "onErrorReceived, 出现异常，但是数据command 为Null");
                    } else {
                        CommonUtils.logDebug("OnlineUserList", "onErrorReceived, " + command.getError().getMessage());
                    }
                }

                @Override
                public void onMessageReceived(NtCommand command, String messageSign) {
                    NtGetRoomUserListResponse response = RoomCommandHelper.parseNtGetRoomUserListResponse(command);
                    if (response == null) {
                        CommonUtils.logDebug("OnlineUserList", "收到的response 为Null");
                        return;
                    }
                    // post queues the binding on this view's thread, because bindResponse changes
                    // views.
                    post(() -> handleResponse(response));
                }

                private void handleResponse(NtGetRoomUserListResponse response) {
                    bindResponse(response);
                }
            };
            RtmManager.get().registerClientListener(clientListener);

            //刷新数据
            RoomCommandHelper.getRoomUserList(0);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //解除注册
        if (clientListener != null) {
            RtmManager.get().unregisterClientListener(clientListener);
            // Clearing the field lets the next attach register again and refetch.
            clientListener = null;
        }
    }

    @Override
    public void onItemClick(Object data, int position) {
        // Expects the adapter to report NtVoiceRoomUser items.
        dispatchItemClick((NtVoiceRoomUser) data, position);
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public void setUserItemClickCallback(ItemClickListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}
