/*
 * Binds one ranked row from a RalneLio and wires its clicks. bindRank fills in the rank number,
 * avatar, name style, VIP medal, level or group badge, description, name width and fire count. It
 * then picks a click target from the item type and whichever room id is present. Each bind sends
 * an impression report, and each click sends a click report, both through reportAiEvent and
 * reportEvent, before opening a room or a user page.
 */
package ralnelio;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.ralnelio.RalneLio;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.analytics.AppEventLogger;

import app.gift.action.PageLauncher;

public class RankItemViewHolder extends BaseCardItemViewHolder {
  private TextView rankText;
  private ImageView avatarImage;
  private NenoRobotoRegularTextView nameText;
  private LevelItemView levelView;
  private ImageView groupLevelIcon;
  private TextView descText;
  private View clickArea;
  private View arrowView;
  private TextView fireText;
  private ImageView fireIcon;
  private ImageView vipMedalIcon;

  public RankItemViewHolder(View itemView) {
    super(itemView);
    rankText = (TextView) itemView.findViewById(ResourceIds2.rankText);
    avatarImage = (ImageView) itemView.findViewById(ResourceIds2.avatarImage);
    nameText = (NenoRobotoRegularTextView) itemView.findViewById(ResourceIds2.nameText);
    levelView = (LevelItemView) itemView.findViewById(ResourceIds2.levelView);
    groupLevelIcon = (ImageView) itemView.findViewById(ResourceIds2.groupLevelIcon);
    descText = (TextView) itemView.findViewById(ResourceIds2.descText);
    fireText = (TextView) itemView.findViewById(ResourceIds2.fireText);
    fireIcon = (ImageView) itemView.findViewById(ResourceIds2.fireIcon);
    clickArea = itemView.findViewById(ResourceIds2.clickArea);
    arrowView = itemView.findViewById(ResourceIds2.arrowView);
    vipMedalIcon = (ImageView) itemView.findViewById(ResourceIds2.vipMedalIcon);
  }

  /**
   * A null bindData skips everything, which leaves the views and listeners from the previous bind
   * in place.
   */
  public void bindRank(BaseCardAdapter adapter, RalneLio bindData, int position, int cardsLocation, String... extras) {
    if (bindData != null) {
      // Impressions are reported on every bind, so a row that is bound again reports again.
      reportAiEvent(bindData, false);
      reportEvent(bindData, false);
      // The rank is one-based from the adapter position; position 0 shows "1".
      rankText.setText("" + (position + 1));
      ImageLoader.loadKeyedUrl(itemView.getContext(), bindData.getUserIcon(), avatarImage);
      // Only users with svipLevel above 0 get special name styling. colorNameType 2 enables the
      // drawable, 1 draws gold text, and any other value falls back to normal text.
      if (bindData.getSvipLevel() > 0) {
        if (bindData.getColorNameType() == 2) {
          nameText.setNeedDrawable(true);
        } else {
          nameText.setNeedDrawable(false);
          if (bindData.getColorNameType() == 1) {
            nameText.setDrawGoldText();
          } else {
            nameText.setNormalText();
          }
        }
      } else {
        nameText.setNormalText();
      }
      nameText.setText(bindData.getUserName());
      // Records whether the medal is visible, so the name width chosen below can leave room for
      // it.
      boolean showVipMedal = false;
      if (!TextUtils.isEmpty(bindData.getVipMedalUrl())) {
        ImageLoader.loadKeyedUrl(itemView.getContext(), bindData.getVipMedalUrl(), vipMedalIcon);
        vipMedalIcon.setVisibility(View.VISIBLE);
        showVipMedal = true;
      } else {
        vipMedalIcon.setVisibility(View.GONE);
      }
      boolean showGroupLevel = false;
      // Both badges are hidden first so that a reused holder does not keep a badge from another
      // item. Only types 2, 4 and 1 can turn a badge back on.
      levelView.setVisibility(View.GONE);
      groupLevelIcon.setVisibility(View.GONE);
      // Types 2 and 4 show the user level. The name gets 103 dp of width when a medal is shown and
      // 123 dp when it is not.
      if (bindData.getItemType() == 2 || bindData.getItemType() == 4) {
        levelView.setVisibility(View.VISIBLE);
        levelView.setLevel(bindData.getUserLevel());
        if (!TextUtils.isEmpty(bindData.getUserDesc())) {
          descText.setText(bindData.getUserDesc());
        } else {
          descText.setText("");
        }
        if (showVipMedal) {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 103.0F));
        } else if (!showVipMedal) {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 123.0F));
        } else {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 172.0F));
        }
      } else if (bindData.getItemType() == 1) {
        if (bindData.getGroupLevel() > 0) {
          groupLevelIcon.setImageResource(CommonUtils.getCodeIconRes(bindData.getGroupLevel()));
          showGroupLevel = true;
          groupLevelIcon.setVisibility(View.VISIBLE);
        } else {
          groupLevelIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bindData.getUserDesc())) {
          descText.setText(bindData.getUserDesc());
        } else {
          descText.setText("");
        }
        if (showGroupLevel && showVipMedal) {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 103.0F));
        } else if (showGroupLevel && !showVipMedal) {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 123.0F));
        } else if (!showGroupLevel && showVipMedal) {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 155.0F));
        } else {
          nameText.setMaxWidth(ScreenMetrics.dpToPx(itemView.getContext(), 172.0F));
        }
      } else if (bindData.getItemType() == 3) {
        if (bindData.getMemberCount() > 0) {
          descText.setText(String.format(Locale.US, itemView.getContext().getResources().getString(ResourceIds3.memberCount), "" + bindData.getMemberCount()));
        } else {
          descText.setText("");
        }
      }
      // Type 3 rows enter newRoomId when it is set, and other types enter roomId when it is set.
      // Without a room id the click area opens the user profile. The arrow is visible only for a
      // row that is not type 3 and has a roomId.
      if (bindData.getItemType() == 3) {
        if (!TextUtils.isEmpty(bindData.getNewRoomId())) {
          arrowView.setVisibility(View.GONE);
          clickArea.setOnClickListener(v -> openNewRoom(bindData, v));
        } else {
          arrowView.setVisibility(View.GONE);
          clickArea.setOnClickListener(v -> openFunProfile(bindData, v));
        }
      } else {
        if (!TextUtils.isEmpty(bindData.getRoomId())) {
          arrowView.setVisibility(View.VISIBLE);
          clickArea.setOnClickListener(v -> openRoom(bindData, v));
        } else {
          arrowView.setVisibility(View.GONE);
          clickArea.setOnClickListener(v -> openFunProfile(bindData, v));
        }
      }
      // A fire value of 0 or less shows empty text, but the fire icon is loaded in every case.
      if (bindData.getFire() > 0) {
        fireText.setText("" + bindData.getFire());
      } else {
        fireText.setText("");
      }
      ImageLoader.loadKeyedUrl(itemView.getContext(), bindData.getFireIcon(), fireIcon);
      // Taps on the row outside clickArea open the profile; clickArea has its own listener, which
      // handles touches inside it.
      itemView.setOnClickListener(v -> openFunProfile(bindData, v));
    }
  }

  /**
   * Reports the click, then enters the room with a source tag that ends in the item type, such as
   * "active_rank_list_2".
   */
  private void openRoom(RalneLio bindData, View view) {
    reportAiEvent(bindData, true);
    reportEvent(bindData, true);
    RoomCommandHelper.enterRoomNoOpen(view.getContext(), bindData.getRoomId(), "active_rank_list_" + bindData.getItemType());
  }

  /**
   * Same steps as openRoom, but it enters newRoomId, which only type 3 rows use.
   */
  private void openNewRoom(RalneLio bindData, View view) {
    reportAiEvent(bindData, true);
    reportEvent(bindData, true);
    RoomCommandHelper.enterRoomNoOpen(view.getContext(), bindData.getNewRoomId(), "active_rank_list_" + bindData.getItemType());
  }

  /**
   * Reports the click, then opens the page for funUid, passing the user icon and a source tag such
   * as "LiveVoice_rank_active_other_1".
   */
  private void openFunProfile(RalneLio bindData, View view) {
    reportAiEvent(bindData, true);
    reportEvent(bindData, true);
    PageLauncher.openUserPage(view.getContext(), bindData.getFunUid(), "LiveVoice_rank_active_other_" + bindData.getItemType(), bindData.getUserIcon());
  }

  @Override
  public void bindItem(BaseCardAdapter adapter, Object bindData, int position, int cardsLocation, String... extras) {
    // A null value passes the cast and is ignored by bindRank; any other type that is not a
    // RalneLio throws ClassCastException.
    bindRank(adapter, (RalneLio) bindData, position, cardsLocation, extras);
  }

  /**
   * Event type "13" marks a click and "2" an impression. The whole RalneLio is sent as JSON.
   */
  private void reportEvent(RalneLio ralneLio, boolean isClick) {
    HashMap map = new HashMap<>();
    map.put("sessionId", ralneLio.getSessionId());
    // listType is concatenated into text, so 3 is sent as "3"; the other values are put as their
    // getters return them.
    map.put("playPostFromListType", "" + ralneLio.getListType());
    map.put("postUid", ralneLio.getFunUid());
    map.put("uid", GeneralPreference.getUserId());
    map.put("ralneLio", new Gson().toJson(ralneLio));
    if (isClick) {
      map.put("eventType", "13");
    } else {
      map.put("eventType", "2");
    }
    AppEventLogger.logEventWithParams("fm_event_ai_report", map);
  }

  private void reportAiEvent(RalneLio ralneLio, boolean isClick) {
    // A new helper is built for each report. The item is wrapped in a one-element list, keyed by
    // the same code as eventType: 13 for a click, 2 for an impression.
    AIDataHelper dataHelper = new AIDataHelper();
    dataHelper.data.playPostFromListType = ralneLio.getListType();
    dataHelper.data.sessionId = ralneLio.getSessionId();
    dataHelper.data.postUid = ralneLio.getFunUid();
    dataHelper.data.uid = GeneralPreference.getUserId();
    List list = new ArrayList();
    list.add(ralneLio);
    if (isClick) {
      dataHelper.data.eventType = 13;
      dataHelper.clearExtractMap();
      dataHelper.setList("13", list);
    } else {
      dataHelper.data.eventType = 2;
      dataHelper.clearExtractMap();
      dataHelper.setList("2", list);
    }
    // Sends the helper's JSON string along with the row's context.
    UsageApiImpl.get().aiReport(this.itemView.getContext(), dataHelper.getJsonStr());
  }

}
