/*
 * Process-wide singleton that keeps chat state and links UI code to the IM layer reached through
 * InstanceHolder. It holds the current chat target (fun id, uid, icon, nickname), a room map
 * ordered by most recent use, per-uid receive flags, message counters and a cached conversation
 * adapter. startTalkActivity stores the target before it opens ActivityChat. Conversation
 * callbacks from InstanceHolder are forwarded to receivers kept by tag. Revokes and deletes are
 * announced as RoomMessage events through EventDispatcher. Static helpers build the long-press
 * menu for a message and turn a ConversationInfo into preview text, and details of the logged-in
 * user are read from UserManager on every call.
 */
package com.pelvefen.masti.model.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.ui.activity.ActivityChat;
import com.pelvefen.masti.ui.adatper.ConversationCardAdapter;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.ConversationInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.base.CustomImageText;
import com.prilelor.im.model.base.CustomRelation;
import com.prilelor.im.model.base.CustomShare;
import com.prilelor.im.model.base.CustomText;
import com.prilelor.im.model.base.MessageStatus;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.livevoice.utils.LocaleContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.im.model.UpdateStatus;

import app.callback.ImCallbacks;

import app.singleton.InstanceHolder;

import app.resources2.IdResources;
import resources.LayoutResources;
import resources.StringResources;

import app.overlay.AnchorOverlayView;

import app.event.model.RoomMessage;

import events.EventDispatcher;

import org.jetbrains.annotations.NotNull;

public class ChatUtils {

    // Chat room list corresponding to the user (where the user is in)
    private LinkedHashMap<String, String> mUserRoomList = new LinkedHashMap<>();

    /**
     * The chat target fields start as empty strings and are replaced together by setTarget;
     * clearDatas empties uid, icon and nickname but keeps mFunId.
     */
    public String mFunId = "";
    public String mTargetUid = "";
    public String mTargetIcon = "";
    public String mTargetNickName = "";
    /**
     * A room with this id is never added to mUserRoomList. In getConversationText, a conversation
     * with this uid gets no preview for the custom message types handled in the last branch.
     */
    public static String TEAM_ID = "customer";

    public static String SAY_HI_ID = "sayHi";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ChatUtils mInstance;
    /**
     * Cached by getMessageInstance. reNewMessageInstance swaps in a new adapter, and later
     * getMessageInstance calls then return that new one.
     */
    private ConversationCardAdapter mAdapterMessageInstance;

    private OnSuccessListener<Void> mSuccessListener;
    private OnFailureListener mFailureListener;
    /**
     * Maps a uid or name to the flag last given to updateReceiveMap. A key that was never stored
     * reads back as null from getReceiveState, and clearReceiveMap empties the whole map.
     */
    private volatile Map<String, Boolean> mReceiveMap = new HashMap<>();

    /**
     * Whenever setTotalMessages changes this value, it is also pushed to
     * CommonUtils.setMessageCount.
     */
    private int mTotalMessages = 0;
    private int mTotalNewsCount = 0;

    /**
     * A second call with the same name overwrites the earlier flag.
     */
    public void updateReceiveMap(String name, boolean isRegister) {
        if (mReceiveMap != null) {
            mReceiveMap.put(name, isRegister);
        }
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static ChatUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ChatUtils();
        }

        return mInstance;
    }

    /**
     * roomId must be non-null, because equals is called on it. The team room is skipped.
     */
    public void addUserRoomList(String roomId, String roomName) {
        if (roomId.equals(TEAM_ID))
            return;
        // LinkedHashMap keeps the original slot when an existing key is put again. Removing the
        // key first moves the room to the end, so the last entry is always the room used most
        // recently. Example: with A then B stored, adding A again gives B then A.
        mUserRoomList.remove(roomId);
        mUserRoomList.put(roomId, roomName);
    }

    /**
     * Returns the stored map itself, so anything a caller changes in it changes this state too.
     */
    public LinkedHashMap<String, String> getUserRoomList() {
        return mUserRoomList;
    }

    public static void setRevokeListener() {
        // Each request id the IM layer reports as revoked is posted as RoomMessage.forRequest. A
        // recall that succeeds from popChatOpView posts the same kind of event.
        InstanceHolder.Companion.getInstance().addRevokeListener(requestId -> {
            EventDispatcher.getDefault().post(RoomMessage.forRequest(requestId));
        });
    }

    /**
     * Receivers are kept by tag, so registering again with the same tag replaces the earlier
     * receiver. Nothing in this class removes entries.
     */
    private HashMap<String, ImCallbacks.MessageReceiver> mGetConversationListeners = new HashMap<>();
    private HashMap<String, ImCallbacks.MessageReceiver> mSetConversationListeners = new HashMap<>();

    /**
     * Asks the IM layer for a page of 20 conversations starting at nextSeq. The result goes to
     * whichever receiver is stored under tag when the result arrives, so a newer call with the
     * same tag takes over a result that is still pending.
     */
    public void getConversationList(String tag, long nextSeq, ImCallbacks.MessageReceiver receiver) {
        CommonUtils.logDebug("IMDebug", "nextSeq : " + nextSeq);
        mGetConversationListeners.put(tag, receiver);
        InstanceHolder.Companion.getInstance().fetchConversations(nextSeq, 20, new ImCallbacks.MessageReceiver() {
            @Override
            public void onError(int i, @NotNull String s) {
                // The receiver is looked up again at delivery time and not captured at call time,
                // which is how a replaced receiver stops getting results.
                if (mGetConversationListeners.get(tag) != null) {
                    mGetConversationListeners.get(tag).onError(i, s);
                }
            }

            @Override
            public void receiveMessage(Object t, @NotNull Object... objects) {
                if (mGetConversationListeners.get(tag) != null) {
                    mGetConversationListeners.get(tag).receiveMessage(t, objects);
                }
            }
        });
    }

    /**
     * Each call stores the receiver under its tag and registers a forwarding listener with the IM
     * layer.
     */
    public void setConversationListener(String tag, ImCallbacks.MessageReceiver receiver) {
        mSetConversationListeners.put(tag, receiver);
        InstanceHolder.Companion.getInstance().setConversationListener2(new ImCallbacks.MessageReceiver() {
            @Override
            public void onError(int i, @NotNull String s) {
                // The forwarder goes through every stored receiver, not just the one for this tag,
                // so every tag registered so far gets each error and each update.
                for (ImCallbacks.MessageReceiver receiver : mSetConversationListeners.values()) {
                    receiver.onError(i, s);
                }
            }

            @Override
            public void receiveMessage(Object t, @NotNull Object... objects) {
                for (ImCallbacks.MessageReceiver receiver : mSetConversationListeners.values()) {
                    receiver.receiveMessage(t, objects);
                }
            }
        });
    }

    public void clearDatas() {
        // Uses the three-argument setTarget, so the fun id set earlier survives the clear.
        setTarget("", "", "");
    }

    public void clearReceiveMap() {
        mReceiveMap.clear();
    }

    /**
     * Inflates the im_msg_op overlay anchored to bgView inside the item's root view. Copy is shown
     * only when msgText is not empty, recall is always hidden, and report is shown only for
     * messages not sent by the current user. One click handler serves all four buttons: it
     * dismisses the overlay first, then acts on the button id.
     */
    public static void popChatOpView(View itemView, final ChatInfo info, final String msgText, View bgView) {
        final AnchorOverlayView view = new AnchorOverlayView(itemView.getContext(),
                LayoutResources.im_msg_op, bgView, (ViewGroup) itemView.getRootView());
        // This analytics map is shared by every click on this overlay, and each action overwrites
        // status before reporting it: 1 for copy, 2 for recall, 3 for delete.
        HashMap<String, String> map = new HashMap<>();
        map.put("event", "im_op_click");
        View.OnClickListener onClickListener = v -> {
            view.removeAnchor();
            int id = v.getId();
            if (id == IdResources.copy) {
                map.put("status", "1");
                UsageApiImpl.get().report(v.getContext(), "event_im", new Gson().toJson(map));
                ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The message text goes to the system clipboard as plain text with no label, and a
                // short toast confirms the copy.
                ClipData clip = ClipData.newPlainText(null, msgText);
                clipboard.setPrimaryClip(clip);
                com.prilelor.livevoice.utils.ToastUtils.showShort(itemView.getContext(), itemView.getContext().getString(StringResources.copied));
            } else if (id == IdResources.recall) {
                map.put("status", "2");
                UsageApiImpl.get().report(v.getContext(), "event_im", new Gson().toJson(map));
                // When the recall succeeds, the message id is posted as a revoke event. When it
                // fails, a long toast shows the recall time-limit message.
                InstanceHolder.Companion.getInstance().revokeMessage2(info, new ImCallbacks.SendCallback() {
                    @Override
                    public void onSuccess() {
                        EventDispatcher.getDefault().post(RoomMessage.forRequest(info.getMsgId()));
                    }

                    @Override
                    public void onFailed(int i, @NotNull String s) {
                        Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(StringResources.recall_failed_since_time_exceed), Toast.LENGTH_LONG).show();
                    }
                });
            } else if (id == IdResources.delete) {
                map.put("status", "3");
                UsageApiImpl.get().report(v.getContext(), "event_im", new Gson().toJson(map));
                // The item's context is cast to Activity, so the item must be hosted in an
                // Activity. The message is deleted only if the user confirms, and cancel does
                // nothing.
                CommonDialogs.showNoticeDialog((Activity) itemView.getContext(), "", itemView.getContext().getResources().getString(StringResources.delete_msg),
                        itemView.getContext().getResources().getString(StringResources.cancel), itemView.getContext().getResources().getString(StringResources.delete_btn), new CommonDialogs.DialogCallback() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                deleteChat(itemView.getContext(), info);
                            }
                        });
            } else if (id == R.id.report) {
                // 1000L makes the multiplication run in long arithmetic. Concatenating with an
                // empty string turns the result into the string argument that start expects.
                ActivityReport.start(itemView.getContext(), "message", info.getUid(), "", 104, "104", msgText, true, info.getTimeStamp() * 1000L + "");
            }
        };
        if (TextUtils.isEmpty(msgText)) {
            view.findViewById(IdResources.copy).setVisibility(View.GONE);
        } else {
            view.findViewById(IdResources.copy).setVisibility(View.VISIBLE);
        }
        view.findViewById(IdResources.recall).setVisibility(View.GONE);
        // Boolean.TRUE.equals treats a null self flag as not sent by this user, so report stays
        // visible in that case.
        if (!Boolean.TRUE.equals(info.getSelf())) {
            view.findViewById(IdResources.report).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(IdResources.report).setVisibility(View.GONE);
        }
        view.findViewById(IdResources.copy).setOnClickListener(onClickListener);
        view.findViewById(IdResources.recall).setOnClickListener(onClickListener);
        view.findViewById(IdResources.delete).setOnClickListener(onClickListener);
        view.findViewById(IdResources.report).setOnClickListener(onClickListener);
    }

    /**
     * Wraps the single message in a list for the batch delete call. On success it posts
     * RoomMessage.forPayload, unlike the forRequest event used for revokes. On failure it shows a
     * toast with the error code and description.
     */
    public static void deleteChat(Context context, ChatInfo info) {
        List<ChatInfo> msgList = new ArrayList<>();
        msgList.add(info);
        InstanceHolder.Companion.getInstance().deleteMessages2(msgList, new ImCallbacks.SendCallback() {
            @Override
            public void onSuccess() {
                EventDispatcher.getDefault().post(RoomMessage.forPayload(info.getMsgId()));
            }

            @Override
            public void onFailed(int i, @NotNull String s) {
                ToastUtils.showShortToast(context, "ErrorCode : " + i + "  Desc : " + s);
            }
        });
    }

    // Start the chat activity
    public void startTalkActivity(final Context context, String funId, final String uid, final String icon, final String nickName, String activityPage) {
        // With an empty nickname, nothing is navigated and the target stays as it was; only a
        // toast is shown. Otherwise the target is stored on this singleton, and only the from page
        // travels in the intent.
        if (!TextUtils.isEmpty(nickName)) {
            setTarget(funId, uid, icon, nickName);
            Intent intent = new Intent(context, ActivityChat.class);
            intent.putExtra("from", activityPage);
            // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an Activity,
            // such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast(context, context.getString(StringResources.user_info_failed));
        }
    }

    // Get the user ID of the currently logged in user
    public String getUid() {
        return UserManager.getInstance(AppBase.getInstance()).getUserId();
    }

    // Get the avatar URL of the currently logged in user
    public String getIconUrl() {
        return UserManager.getInstance(AppBase.getInstance()).getUserHeadUrl();
    }

    // Get the nickname of the currently logged in user
    public String getNickName() {
        return UserManager.getInstance(AppBase.getInstance()).getUserNickname();
    }

    // Whether the target is the current user
    public boolean isSendToSelf(String targetUid) {
        // A missing current uid or target uid counts as not self, so two empty strings never
        // match.
        if (TextUtils.isEmpty(getUid()) || TextUtils.isEmpty(targetUid)) {
            return false;
        }

        return getUid().equals(targetUid);
    }

    public boolean isLogin() {
        return UserManager.getInstance(AppBase.getInstance()).getIsLogin();
    }

    public String getToken() {
        return UserManager.getInstance(AppBase.getInstance()).getToken();
    }

    public ConversationCardAdapter getMessageInstance() {
        if (mAdapterMessageInstance == null) {
            mAdapterMessageInstance = new ConversationCardAdapter(true);
        }
        return mAdapterMessageInstance;
    }

    public ConversationCardAdapter reNewMessageInstance() {
        mAdapterMessageInstance = new ConversationCardAdapter(true);
        return mAdapterMessageInstance;
    }

    public static String getConversationText(Context context, ConversationInfo info) {
        // Strings are resolved through a context wrapped with the app's chosen locale, not the
        // system one.
        Context context1 = LocaleContextWrapper.wrapContext(context, LanguageUtils.getLocale(context));
        String text = "";
        // A null info or a status of -100 returns the empty string.
        if (info != null && info.getMsgStatus() != -100) {
            // Plain message text takes priority over every status and type check below.
            if (!TextUtils.isEmpty(info.getMessageText())) {
                text = info.getMessageText();
            } else if (info.getMsgStatus() == MessageStatus.INSTANCE.getMSG_STATUS_LOCAL_REVOKED()) {
                // An empty fromUid, or one equal to the stored user id, picks the self wording.
                // Any other sender picks the wording for others.
                text = context1.getString(!TextUtils.isEmpty(info.getFromUid()) && !info.getFromUid().equals(GeneralPreference.getUserId())
                        ? StringResources.revoke_message : StringResources.revoke_message_self);
            } else {
                // A type of -100 falls through and leaves the text empty.
                if (info.getMessageType() != -100) {
                    if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCanceled()) {
                        // Only non-empty parsed content replaces the empty default.
                        CustomText customText = CustomIMBuilder.Companion.parseTextMessage(info.getMessageData());
                        if (!TextUtils.isEmpty(customText.getContent())) {
                            text = customText.getContent();
                        }
                    } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateUnknown()) {
                        text = context1.getResources().getString(StringResources.message_translating);
                    } else {
                        if (info.getMessageType() == UpdateStatus.INSTANCE.getStateNone()) {
                            // Missing data gives the unknown-message text. If parsing returns
                            // null, the text stays empty.
                            if (info.getMessageData() != null) {
                                CustomShare customShare = CustomIMBuilder.Companion.parseShareMessage(info.getMessageData());
                                if (customShare != null)
                                    text = customShare.getTitle();
                            } else {
                                text = context1.getString(StringResources.unknown_message);
                            }
                        } else if (!info.getUid().equals(TEAM_ID)) {
                            if (info.getMessageType() == UpdateStatus.INSTANCE.getStatePending()) {
                                // With null data the text stays empty. Data that does not parse as
                                // a gift gives the unknown-message text.
                                if (info.getMessageData() != null) {
                                    if (CustomIMBuilder.Companion.parseGiftMessage(info.getMessageData()) != null) {
                                        text = context1.getString(!TextUtils.isEmpty(info.getFromUid()) && !info.getFromUid().equals(GeneralPreference.getUserId())
                                                ? StringResources.private_message_gift : StringResources.private_message_gift_self);
                                    } else {
                                        text = context1.getString(StringResources.unknown_message);
                                    }
                                }
                            } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateInstalled()) {
                                text = context1.getString(StringResources.group_invitation_message);
                            } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode8()) {
                                CustomImageText customImageText = CustomIMBuilder.Companion.parseImageTextMessage(info.getMessageData());
                                if (customImageText != null) {
                                    text = customImageText.getText();
                                } else {
                                    text = context1.getString(StringResources.unknown_message);
                                }
                            } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode9()) {
                                CustomRelation customRelation = CustomIMBuilder.Companion.parseRelationMessage(info.getMessageData());
                                if (customRelation != null) {
                                    // Relation types 1 to 4 each map to a label; for example type
                                    // 2 gives new_follower. Any other type, such as 5, leaves the
                                    // text empty, while a failed parse gives the generic relation
                                    // text.
                                    if (customRelation.getMessageType() == 1)
                                        text = context1.getString(StringResources.new_visitors);
                                    else if (customRelation.getMessageType() == 2)
                                        text = context1.getString(StringResources.new_follower);
                                    else if (customRelation.getMessageType() == 3)
                                        text = context1.getString(StringResources.new_follow);
                                    else if (customRelation.getMessageType() == 4)
                                        text = context1.getString(StringResources.new_moment);
                                } else {
                                    text = context1.getString(StringResources.relation_message);
                                }
                            } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode11()) {
                                text = context1.getString(StringResources.group_invitation_accept_message);
                            } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode12()) {
                                CustomRelation customRelation = CustomIMBuilder.Companion.parseRelationMessage(info.getMessageData());
                                if (customRelation != null) {
                                    // Same mapping for types 1 to 4 as the relation message above,
                                    // using the tip strings instead; type 3 gives
                                    // follow_message_tip.
                                    if (customRelation.getMessageType() == 1)
                                        text = context1.getString(StringResources.visitor_message_tip);
                                    else if (customRelation.getMessageType() == 2)
                                        text = context1.getString(StringResources.follower_message_tip);
                                    else if (customRelation.getMessageType() == 3)
                                        text = context1.getString(StringResources.follow_message_tip);
                                    else if (customRelation.getMessageType() == 4)
                                        text = context1.getString(StringResources.moment_message_tip);
                                } else {
                                    text = context1.getString(StringResources.relation_message_tip);
                                }
                            } else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode14())
                                text = context1.getString(StringResources.task_reward_message_tip);
                            else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode15())
                                text = context1.getString(StringResources.task_expired_message_tip);
                            else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateCode13())
                                text = context1.getString(StringResources.pop_message);
                            else if (info.getMessageType() == UpdateStatus.INSTANCE.getStateFailed())
                                text = context1.getString(StringResources.trio_call_invite_tip);
                            else
                                text = context1.getString(StringResources.unknown_message);
                        }
                    }

                }

            }
        }

        return text;
    }

    public String getFunId() {
        return mFunId;
    }

    public void setFunId(String mFunId) {
        this.mFunId = mFunId;
    }

    public String getTargetUid() {
        return mTargetUid;
    }

    public void setTargetUid(String mTargetUid) {
        this.mTargetUid = mTargetUid;
    }

    public String getTargetIcon() {
        return mTargetIcon;
    }

    public String getTargetNickName() {
        return mTargetNickName;
    }

    /**
     * Replaces all four target fields, including the fun id.
     */
    public void setTarget(String mFunId, String mTargetUid, String mTargetIcon, String mTargetNickName) {
        this.mFunId = mFunId;
        this.mTargetUid = mTargetUid;
        this.mTargetIcon = mTargetIcon;
        this.mTargetNickName = mTargetNickName;
    }

    /**
     * Leaves mFunId as it was, which is what clearDatas depends on.
     */
    public void setTarget(String mTargetUid, String mTargetIcon, String mTargetNickName) {
        this.mTargetUid = mTargetUid;
        this.mTargetIcon = mTargetIcon;
        this.mTargetNickName = mTargetNickName;
    }

    public void setTargetNickName(String mTargetNickName) {
        this.mTargetNickName = mTargetNickName;
    }

    /**
     * Returns null for any uid never passed to updateReceiveMap or removed by clearReceiveMap.
     */
    public Boolean getReceiveState(String uid) {
        return mReceiveMap.get(uid);
    }

    public void setTotalMessages(int mTotalMessages) {
        // Stores the count and also sends it to CommonUtils.setMessageCount.
        this.mTotalMessages = mTotalMessages;
        CommonUtils.setMessageCount(mTotalMessages);
    }

    public int getTotalMessages() {
        return mTotalMessages;
    }

    public int getTotalNewsCount() {
        return mTotalNewsCount;
    }

    public void setTotalNewsCount(int totalNewsCount) {
        // Unlike setTotalMessages, this stores the value only and sends it nowhere else.
        this.mTotalNewsCount = totalNewsCount;
    }
}
