/*
 * Binds a game-style room card with a main poster and, optionally, the poster of the first entry
 * in the room's bros list. bindItem casts the item and passes it to bindRoom, which loads the
 * images, logs display events for positions at or beyond the list's furthest visible position, and
 * sets a click listener on each poster. Both click handlers share openAction, which either
 * switches a main-page tab through the event bus or hands the action to ActionRouter.
 */
package app.roomcard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;

import app.analytics.AnalyticsUtils;

import app.event.model.RoomMessage;

import app.gift.action.ActionRouter;

import events.AppEventBus;

public class LudoCardHolder extends BaseCardItemViewHolder {

    private ImageView posterImage;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Stored from the constructor but not read by any code here.
     */
    private String pageSource;
    private ImageView brotherPosterImage;

    public LudoCardHolder(LoadMoreRecyclerView recyclerView, View itemView, String pageSource) {
        super(itemView);
        this.recyclerView = recyclerView;
        this.pageSource = pageSource;
        posterImage = itemView.findViewById(ResourceIds2.ludoPosterImage);
        brotherPosterImage = itemView.findViewById(ResourceIds2.ludoBrotherPosterImage);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int pos, int offset, String[] args) {
        RoomInfo roomInfo = (RoomInfo) item;
        bindRoom(adapter, roomInfo, pos, offset, args);
    }

    private void onPrimaryClick(RoomInfo info, View v) {
        // Cards with roomType 5, or with no client action, do nothing on tap; otherwise the click
        // is logged and the action is followed, with the default action as fallback.
        if (info.roomType != 5 && info.getClientAction() != null) {
            AnalyticsUtils.logEvent(v.getContext(), "event_room_list_ludo_item_click", "");
            openAction(v.getContext(), info.getClientAction().getAction(), info.getClientAction().getDefaultAction());
        }
    }

    /**
     * The brother click follows the same rules as the primary click, but it is applied to the
     * brother room's own type and action.
     */
    private void onBrotherClick(RoomInfo info, View v) {
        if (info.roomType != 5 && info.getClientAction() != null) {
            AnalyticsUtils.logEvent(v.getContext(), "event_room_list_ludo_item_click", "");
            openAction(v.getContext(), info.getClientAction().getAction(), info.getClientAction().getDefaultAction());
        }
    }

    private void openAction(Context context, String action, String weexUrl) {
        // A main-page action is resolved to an intent only so its "tab_index" extra can be read;
        // the intent itself is not started from here, and a hosting ActivityRoomList is finished
        // first.
        if (action.contains(".ActivityMainPage?")) {
            Intent intent = ActionRouter.getActionIntent(context, action);
            if (context instanceof ActivityRoomList) {
                ((ActivityRoomList) context).finish();
            }
            // An empty or missing tab index ends the method without any navigation.
            String tabIndex = intent.getStringExtra("tab_index");
            if (!TextUtils.isEmpty(tabIndex)) {
                try {
                    // "2" posts a page-2 message on the app event bus; "-1" and non-numeric text
                    // such as "abc" both fall back to starting the default URL.
                    int index = Integer.parseInt(tabIndex);
                    if (index > -1) {
                        AppEventBus.getInstance().post(RoomMessage.forPage(index));
                    } else {
                        ActionRouter.startTarget(context, weexUrl, weexUrl);
                    }
                } catch (NumberFormatException e) {
                    ActionRouter.startTarget(context, weexUrl, weexUrl);
                }
            }
        } else {
            // For any other action, ActionRouter gets the action together with the default URL.
            ActionRouter.startTarget(context,  action, weexUrl);
        }
    }

    public void bindRoom(BaseCardAdapter adapter, RoomInfo info, int pos, int offset, String... args) {
        if (info == null) {
            return;
        }
        info.exposurePos = pos;
        info.exposureTime = System.currentTimeMillis();

        CommonUtils.logDebug("BannerDebug", "BindItem");
        ImageLoader.loadRoundedUrlFit(itemView.getContext(), info.getPosterUrl(), posterImage, 4);

        // Only the first brother is shown, and its click listener is captured with that brother,
        // not with the card's main room.
        if(info.getBros() != null && info.getBros().size() > 0) {
            brotherPosterImage.setVisibility(View.VISIBLE);
            final RoomInfo brother = info.getBros().get(0);
            ImageLoader.loadRoundedUrlFit(itemView.getContext(), brother.getPosterUrl(), brotherPosterImage, 4);
            brotherPosterImage.setOnClickListener(v -> onBrotherClick(brother, v));

            if(recyclerView != null) {
                // A display event is logged only when this position is at or past the list's
                // furthest visible position; roomType 5 uses the domino event name and every other
                // type uses the ludo name.
                if (pos >= recyclerView.getMaxLastVisiblePosition()) {
                    if(brother.roomType == 5) {
                        AnalyticsUtils.logEvent(itemView.getContext(), "event_room_list_domino_item_display", "");
                    }else {
                        AnalyticsUtils.logEvent(itemView.getContext(), "event_room_list_ludo_item_display", "");
                    }
                }
            }
        } else {
            brotherPosterImage.setVisibility(View.GONE);
        }

        // The main room is logged under the same position rule, so a card with a brother can log
        // two display events in one bind.
        if(recyclerView != null) {
            if (pos >= recyclerView.getMaxLastVisiblePosition()) {
                if(info.roomType == 5) {
                    AnalyticsUtils.logEvent(itemView.getContext(), "event_room_list_domino_item_display", "");
                }else {
                    AnalyticsUtils.logEvent(itemView.getContext(), "event_room_list_ludo_item_display", "");
                }
            }
        }

        posterImage.setOnClickListener(v -> onPrimaryClick(info, v));
    }
}
