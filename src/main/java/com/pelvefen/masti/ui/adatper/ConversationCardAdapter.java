/*
 * Fills a card list with instant-messaging conversations and, when asked, a header card of
 * official messages. Construction adds one ConversationCard, requests conversations starting at
 * sequence 0 and registers a live listener for the same conversation type. Both paths merge
 * incoming lists into that card and mark the conversations as loaded. When paging ends, or when
 * the listener fires and the throttle allows, the uids of the listed conversations go out in
 * batches for online-status and room lookups, whose results land in onlineStatusMap and ChatUtils
 * before a redraw. Each conversation or official-list result then passes through
 * dispatchVisibility, which posts a RoomMessage on RxBus and informs the optional callback.
 */
package com.pelvefen.masti.ui.adatper;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.retrofit.AccelerateApi;
import com.pelvefen.masti.ui.view.card.notifymessagecard.ConversationCard;
import com.pelvefen.masti.ui.view.card.notifymessagecard.NotifyMessageCard;
import com.prilelor.base.AppBase;
import com.prilelor.im.model.base.ConversationInfo;
import com.prilelor.im.model.base.OnlineStatus;
import com.prilelor.livevoice.model.chat.ChatApiImpl;
import com.prilelor.livevoice.model.chat.UserRoomList;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import events.RxBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.callback.ImCallbacks;

import app.singleton.InstanceHolder;

import app.event.model.RoomMessage;

public class ConversationCardAdapter extends BaseCardAdapter {
    /**
     * Fixed at construction; it decides whether the official list is fetched and is passed to
     * every ConversationCard built here.
     */
    private boolean showOfficialCards = false;
    /**
     * Set only by loadOfficialCards and stays false until the official list comes back non-empty,
     * so when showOfficialCards is off only conversationLoaded drives dispatchVisibility.
     */
    private Boolean hasOfficialCards = false;
    /**
     * Becomes true once any page or listener update delivers a List, even an empty one, and is
     * never set back to false in this class.
     */
    private Boolean conversationLoaded = false;
    /**
     * Sequence of the next conversation page, parsed from the first extra argument of each page
     * response.
     */
    private long nextSeq = 0;
    private ConversationCard conversationCard;
    /**
     * Passed to ChatUtils to choose which conversations are listed and listened to; the
     * one-argument constructor keeps "default".
     */
    private String conversationType = "default";
    private ConversationCallback listener = null;
    private boolean hasMessages = false;

    /**
     * Set only when the official list comes back non-empty; restoreHeaderCard and removeHeaderCard
     * do nothing while it is null.
     */
    private BaseCard headerCard;

    /**
     * Time in milliseconds of the last unforced status lookup; the starting 0 lets the first
     * unforced lookup through.
     */
    private long lastFetchTime = 0L;
    /**
     * Online status per user id, the same map instance handed to every ConversationCard built here
     * and filled by fetchOnlineStatus; insertion order is kept and a repeated id overwrites its
     * entry.
     */
    private LinkedHashMap<String, OnlineStatus> onlineStatusMap = new LinkedHashMap<>();

    /**
     * Adds an empty conversation card before any data arrives, so later responses update that card
     * instead of creating one, then starts the paged load, the live listener and, if requested,
     * the official list; no callback is set here.
     */
    public ConversationCardAdapter(boolean showOfficialCards) {
        this.showOfficialCards = showOfficialCards;
        conversationCard = new ConversationCard(new ArrayList<>(), onlineStatusMap, this.showOfficialCards);
        addCard(conversationCard);
        notifyDataSetChanged();
        setHasMessages(false);
        requestConversations(nextSeq);
        listenConversations();
        if (showOfficialCards) {
            loadOfficialCards();
        }
    }

    /**
     * Same steps as the other constructor, but conversationType and listener are assigned first
     * because requestConversations and listenConversations read them.
     */
    public ConversationCardAdapter(boolean showOfficialCards, String conversationType, ConversationCallback listener) {
        this.showOfficialCards = showOfficialCards;
        this.conversationType = conversationType;
        this.listener = listener;
        conversationCard = new ConversationCard(new ArrayList<>(), onlineStatusMap, this.showOfficialCards);
        addCard(conversationCard);
        notifyDataSetChanged();
        setHasMessages(false);
        requestConversations(nextSeq);
        listenConversations();
        if (showOfficialCards) {
            loadOfficialCards();
        }
    }

    public void restoreHeaderCard() {
        if (headerCard != null) {
            addCard(headerCard);
            notifyDataSetChanged();
        }
    }

    public ConversationCard getConversationCard() {
        return conversationCard;
    }

    /**
     * Loads one page from nextSeq and, from the callback, requests the following page until the
     * returned sequence equals the one just asked for. Example: asking with 0 and receiving "40"
     * requests 40; asking with 40 and receiving "40" stops and forces a status lookup for every
     * listed conversation.
     */
    public void requestConversations(long nextSeq) {
        CommonUtils.logDebug("IMDebug", "nextSeq : " + nextSeq);
        ChatUtils.getInstance().getConversationList(conversationType, nextSeq, new ImCallbacks.MessageReceiver() {
            @Override
            public void receiveMessage(Object message, Object... args) {
                CommonUtils.logDebug("IMDebug", "receiveMessage");
                if (message instanceof List) {
                    List<ConversationInfo> list = (List<ConversationInfo>) message;
                    if (list != null && list.size() > 0) {
                        setHasMessages(true);
                        if (conversationCard == null) {
                            CommonUtils.logDebug("IMDebug", "Get New Card");
                            conversationCard = new ConversationCard(list, onlineStatusMap, showOfficialCards);
                        } else {
                            // A non-empty page merges into the existing card instead of replacing
                            // it; the card is then passed to addCard and redrawn after each such
                            // page.
                            if (conversationCard != null && conversationCard.getCardData() != null) {
                                conversationCard.updateConversations(list);
                            }
                        }
                        addCard(conversationCard);
                        notifyDataSetChanged();
                    }
                    // Set for any List reply, an empty page included, so the visibility check
                    // treats the load as finished.
                    conversationLoaded = true;
                    dispatchVisibility();
                }
                // Keep requesting pages until the sequence stops advancing
                try {
                    // If args is empty or its first element is not a numeric string, the exception
                    // is caught and paging stops without the status lookup.
                    String next = (String) args[0];
                    CommonUtils.logDebug("NextDebug", next);
                    ConversationCardAdapter.this.nextSeq = Long.valueOf(next);
                    // The parameter nextSeq shadows the field, so this compares the sequence just
                    // requested with the new one from the response.
                    if (ConversationCardAdapter.this.nextSeq != nextSeq) {
                        requestConversations(ConversationCardAdapter.this.nextSeq);
                    } else {
                        // Last page reached: force bypasses the three-minute throttle and leaves
                        // lastFetchTime unchanged.
                        loadConversationsOf(conversationCard.getCardData(), true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(int code, String desc) {
                // A failed page clears hasMessages and reports event_im_error with the code, funId
                // and, when present, the description; conversationLoaded is untouched and
                // dispatchVisibility is not called.
                setHasMessages(false);
                HashMap<String, String> param = new HashMap<>();
                param.put("errorName", "Conversation");
                param.put("funId", GeneralPreference.getFunId());
                param.put("errorCode", code + "");
                if (!TextUtils.isEmpty(desc)) {
                    CommonUtils.logDebug("IMDebug", "Code : " + code + " Desc:" + desc);
                    param.put("errorDesc", desc);
                }
                UsageApiImpl.get().report(AppBase.getInstance(), "event_im_error",
                        new Gson().toJson(param));
            }
        });
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public LinkedHashMap<String, OnlineStatus> getOnlineStatusMap() {
        return onlineStatusMap;
    }

    public boolean hasMessages() {
        return hasMessages;
    }

    public void refreshCards() {
        if (conversationCard != null) {
            conversationCard.refresh();
        }
    }

    /**
     * Returns without an AppBase instance; otherwise asks the IM instance to mark conversations
     * read and only logs the result, leaving the cards as they are.
     */
    public void clearAllUnread() {
        if (AppBase.getInstance() == null) {
            return;
        }
        InstanceHolder.Companion.getInstance().markConversationRead("", new ImCallbacks.SendCallback() {
            @Override
            public void onFailed(int code, String result) {
                CommonUtils.logDebug("IMDebug", "Clear all message unread count failed : Error Code : " + code + "   Result : " + result);
            }

            @Override
            public void onSuccess() {
                CommonUtils.logDebug("IMDebug", "Clear all message unread count success");
            }
        });
    }

    /**
     * Unforced, so the status and room lookups repeat at most once per three minutes.
     */
    public void reloadConversations() {
        if (conversationCard != null) {
            loadConversationsOf(conversationCard.getCardData(), false);
        }
    }

    /**
     * Relies on conversationCard being set, which both constructors do before anything else.
     */
    public void filterCards(String deleteUid) {
        conversationCard.removeConversation(deleteUid);
        notifyDataSetChanged();
    }

    /**
     * Removes the card at position 1, so it relies on the header being the second card after the
     * conversation card; headerCard itself is kept, which lets restoreHeaderCard add it back.
     */
    public void removeHeaderCard() {
        if (headerCard != null) {
            removeCard(1);
            notifyDataSetChanged();
        }
    }

    /**
     * Each non-empty update merges into the card and then tries an unforced status lookup, which
     * the three-minute throttle may skip.
     */
    public void listenConversations() {
        ChatUtils.getInstance().setConversationListener(conversationType, new ImCallbacks.MessageReceiver() {
            @Override
            public void receiveMessage(Object message, Object... args) {
                if (message instanceof List) {
                    List<ConversationInfo> list = (List<ConversationInfo>) message;
                    if (list != null && list.size() > 0) {
                        setHasMessages(true);
                        if (conversationCard == null) {
                            CommonUtils.logDebug("IMDebug", "Set New Card");
                            conversationCard = new ConversationCard(list, onlineStatusMap, showOfficialCards);
                        } else {
                            if (conversationCard != null && conversationCard.getCardData() != null) {
                                conversationCard.updateConversations(list);
                            }
                        }
                        addCard(conversationCard);
                        loadConversationsOf(conversationCard.getCardData(), false);
                        notifyDataSetChanged();
                    }
                    conversationLoaded = true;
                    dispatchVisibility();
                }
            }

            // Unlike a failed page request, a listener error sends the report but leaves
            // hasMessages unchanged.
            @Override
            public void onError(int code, String desc) {
                HashMap<String, String> param = new HashMap<>();
                param.put("errorName", "Conversation");
                param.put("funId", GeneralPreference.getFunId());
                param.put("errorCode", code + "");
                if (!TextUtils.isEmpty(desc)) {
                    param.put("errorDesc", desc);
                    CommonUtils.logDebug("IMDebug", "Code : " + code + " Desc:" + desc);
                }
                UsageApiImpl.get().report(AppBase.getInstance(), "event_im_error",
                        new Gson().toJson(param));
            }
        });
    }

    public void setHasMessages(boolean hasMessages) {
        this.hasMessages = hasMessages;
    }

    /**
     * Fetches the official list with the current user's token; a non-empty list becomes a
     * NotifyMessageCard stored as headerCard, and every outcome, an error included, ends in
     * dispatchVisibility.
     */
    public void loadOfficialCards() {
        if (AppBase.getInstance() == null) {
            return;
        }
        String token = UserManager.getInstance(AppBase.getInstance()).getToken();
        AccelerateApi.getOfficialList(token).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) {
                if (list != null && list.size() > 0) {
                    hasOfficialCards = true;
                    headerCard = new NotifyMessageCard(list);
                    addCard(headerCard);
                    notifyDataSetChanged();
                } else {
                    hasOfficialCards = false;
                }
                dispatchVisibility();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                hasOfficialCards = false;
                dispatchVisibility();
                throwable.printStackTrace();
                Log.d("Debug", "Official list error : " + throwable.getMessage());
            }
        });

    }

    /**
     * Runs after each conversation result and each official-list result, so it can post several
     * times. It reports true when conversations have arrived or official cards exist; the count
     * given to the callback is the size of the conversation card's data and can be 0.
     */
    private void dispatchVisibility() {
        if (conversationLoaded == null || hasOfficialCards == null) {
            return;
        }
        if (conversationLoaded || hasOfficialCards) {
            RxBus.getInstance().post(RoomMessage.forLiked(true));
            if (listener != null) {
                listener.onConversationsLoaded(conversationCard.getCardData().size());
            }
        } else {
            RxBus.getInstance().post(RoomMessage.forLiked(false));
            if (listener != null) {
                listener.onNoConversations();
            }
        }
    }

    /**
     * An unforced call returns when the last one was under 180000 ms (three minutes) ago; Math.abs
     * also blocks it when the clock has moved back by less than that.
     */
    private void loadConversationsOf(List<ConversationInfo> list, boolean force) {
        if (!force && Math.abs(System.currentTimeMillis() - lastFetchTime) < 180000) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Only unforced calls update lastFetchTime, so a forced call does not hold back the next
        // unforced one.
        if (!force) {
            lastFetchTime = System.currentTimeMillis();
        }
        // Query users in batches of at most 100 uids
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ConversationInfo conversationInfo = list.get(i);
            // The batch is flushed before the 101st uid is added. Example: 250 conversations flush
            // 100 uids at index 100 and 100 more at index 200, leaving 50 for the final block.
            if (uids.size() > 99) {
                // A copy is handed off because uids is cleared and reused for the next batch.
                List<String> loadUids = new ArrayList<>();
                loadUids.addAll(uids);
                fetchOnlineStatus(loadUids);
                fetchUserRooms(loadUids);
                uids.clear();
            }
            uids.add(conversationInfo.getUid());
        }
        // Only the last batch, at most 100 uids after the loop, is also subscribed through
        // registerOnlineUids; earlier batches get status and room lookups only.
        if (uids.size() > 0 && uids.size() <= 100) {
            registerOnlineUids(uids);
            fetchOnlineStatus(uids);
            fetchUserRooms(uids);
        }
    }

    /**
     * Each returned OnlineStatus replaces the map entry for its user id, and the adapter redraws
     * once per reply; failures are ignored, so earlier entries stay in place.
     */
    private void fetchOnlineStatus(List<String> uids) {
        InstanceHolder.Companion.getInstance().fetchUserStatus(uids, true, new ImCallbacks.ListCallback() {
            @Override
            public void onFailed(int code, String result) {

            }

            @Override
            public void onListLoaded(List list) {
                for (OnlineStatus status : (List<OnlineStatus>) list) {
                    CommonUtils.logDebug("OnlineDebug", "UserId : " + status.getUserId() + "  Online : " + status.getOnline());
                    onlineStatusMap.put(status.getUserId(), status);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs independently of the status lookup; success goes to handleUserRoomResponse and an error
     * is only printed.
     */
    private void fetchUserRooms(List<String> uids) {
        ChatApiImpl.get().getUserRoomList(uids)
                .subscribe(userRoomListBasicResponse -> {
                    handleUserRoomResponse(userRoomListBasicResponse);
                }, throwable -> {
                    logError(throwable);
                });
    }

    /**
     * Skips a null or not-ok response; otherwise stores each entry's key and value in ChatUtils
     * and redraws.
     */
    private void handleUserRoomResponse(BasicResponse<List<UserRoomList>> response) {
        if (response == null || !response.isOk()) {
            return;
        }
        for (UserRoomList archive : response.data) {
            ChatUtils.getInstance().addUserRoomList(archive.getKey(), archive.getValue());
        }
        notifyDataSetChanged();
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Subscribes the uids to status updates; success is logged and failure is ignored.
     */
    private void registerOnlineUids(List<String> uids) {
        InstanceHolder.Companion.getInstance().subscribeUserStatus2(uids, new ImCallbacks.SendCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.logDebug("OnlineDebug", "registerOnlineUids : " + uids.toString());
            }

            @Override
            public void onFailed(int code, String result) {

            }
        });
    }

    /**
     * Receives dispatchVisibility's result: onConversationsLoaded when conversations or official
     * cards are present, otherwise onNoConversations.
     */
    public interface ConversationCallback {
        void onNoConversations();

        void onConversationsLoaded(int count);
    }
}
