/*
 * Binds up to three ranked entries into a fixed three-slot card row, filling each slot's name,
 * avatar, VIP medal, level or group badge or member count, fire count and tap targets. bindItem
 * hands the adapter's item to bindRankItems, which writes into slot views that the constructor
 * looks up once. Each bound entry sends a display report through both sendAiReport and
 * sendFmEventReport. A tap on an item sends the click report and then opens a user page. A tap on
 * a slot's action area enters a room or opens a user page, chosen by the entry's item type and
 * room ids, and a report view shows a confirm dialog.
 */
package ralnelio;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.ralnelio.RalneLio;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.analytics.AppEventLogger;

import app.gift.action.PageLauncher;

public class RalneLioViewHolder extends BaseCardItemViewHolder {

    /**
     * Passed to the confirm dialog together with the player_id string. When it is null or empty,
     * the report view never gets a click listener, because this value is fixed per holder and
     * checked at every bind.
     */
    private String reportTargetId;

    /**
     * The views below come in three parallel sets, one per slot, and the first, second and third
     * prefixes map to list indexes 0, 1 and 2 in bindRankItems.
     */
    private NenoRobotoRegularTextView firstName;
    private NenoRobotoRegularTextView secondName;
    private NenoRobotoRegularTextView thirdName;
    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView thirdAvatar;
    private LevelItemView firstLevel;
    private LevelItemView secondLevel;
    private LevelItemView thirdLevel;
    private TextView firstFireCount;
    private TextView secondFireCount;
    private TextView thirdFireCount;
    private View firstItem;
    private View secondItem;
    private View thirdItem;
    private ImageView firstFireIcon;
    private ImageView secondFireIcon;
    private ImageView thirdFireIcon;
    private View firstJoinView;
    private View secondJoinView;
    private View thirdJoinView;
    private View firstActionView;
    private View secondActionView;
    private View thirdActionView;
    private ImageView firstGroupBadge;
    private ImageView secondGroupBadge;
    private ImageView thirdGroupBadge;
    private TextView firstMemberCount;
    private TextView secondMemberCount;
    private TextView thirdMemberCount;
    /**
     * The view that opens the report dialog. It is shared by the whole row rather than owned by
     * any one slot.
     */
    private View reportView;

    /**
     * Shown only for an entry with a non-empty VIP medal URL, and hidden otherwise.
     */
    private ImageView firstVipMedal;
    private ImageView secondVipMedal;
    private ImageView thirdVipMedal;

    /**
     * Every slot view is found once here, so binding does no lookups. If the layout lacks one of
     * these ids, findViewById returns null and the first bind that touches that view throws a
     * NullPointerException.
     */
    public RalneLioViewHolder(View v, String reportTargetId) {
        super(v);
        this.reportTargetId = reportTargetId;

        firstName = v.findViewById(ResourceIds2.first_name);
        secondName = v.findViewById(ResourceIds2.second_name);
        thirdName = v.findViewById(ResourceIds2.third_name);

        firstAvatar = v.findViewById(ResourceIds2.first_avatar);
        secondAvatar = v.findViewById(ResourceIds2.second_avatar);
        thirdAvatar = v.findViewById(ResourceIds2.third_avatar);

        firstLevel = v.findViewById(ResourceIds2.first_level);
        secondLevel = v.findViewById(ResourceIds2.second_level);
        thirdLevel = v.findViewById(ResourceIds2.third_level);


        firstFireCount = v.findViewById(ResourceIds2.first_fire_count);
        secondFireCount = v.findViewById(ResourceIds2.second_fire_count);
        thirdFireCount = v.findViewById(ResourceIds2.third_fire_count);

        firstItem = v.findViewById(ResourceIds2.first_item);
        secondItem = v.findViewById(ResourceIds2.second_item);
        thirdItem = v.findViewById(ResourceIds2.third_item);

        firstFireIcon = v.findViewById(ResourceIds2.first_fire_icon);
        secondFireIcon = v.findViewById(ResourceIds2.second_fire_icon);
        thirdFireIcon = v.findViewById(ResourceIds2.third_fire_icon);

        firstJoinView = v.findViewById(ResourceIds2.first_right_join);
        secondJoinView = v.findViewById(ResourceIds2.second_right_join);
        thirdJoinView = v.findViewById(ResourceIds2.third_right_join);

        firstActionView = v.findViewById(ResourceIds2.first_action_layout);
        secondActionView = v.findViewById(ResourceIds2.second_action_layout);
        thirdActionView = v.findViewById(ResourceIds2.third_action_layout);

        firstGroupBadge = v.findViewById(ResourceIds2.first_group_icon);
        secondGroupBadge = v.findViewById(ResourceIds2.second_group_icon);
        thirdGroupBadge = v.findViewById(ResourceIds2.third_group_icon);

        firstMemberCount = v.findViewById(ResourceIds2.first_member_count);
        secondMemberCount = v.findViewById(ResourceIds2.second_member_count);
        thirdMemberCount = v.findViewById(ResourceIds2.third_member_count);

        reportView = v.findViewById(ResourceIds2.report_info);

        firstVipMedal = v.findViewById(ResourceIds2.first_medal_name_img);
        secondVipMedal = v.findViewById(ResourceIds2.second_medal_name_img);
        thirdVipMedal = v.findViewById(ResourceIds2.third_medal_name_img);
    }

    /**
     * Binds at most the first three entries of rankItems into the fixed first, second and third
     * slots; any later entries are ignored. Each entry is cast to RalneLio, so any other element
     * type throws ClassCastException. A null or empty list binds no slot, but the report view is
     * still wired below.
     */
    public void bindRankItems(BaseCardAdapter adapter, List rankItems, int row, int column, String... payloads) {

        if (rankItems != null && rankItems.size() > 0) {
            RalneLio firstRank = (RalneLio) rankItems.get(0);

            // Display reports (event type 2) go out every time the slot is bound, so binding the
            // same holder again sends them again.
            sendAiReport(firstRank, false);
            sendFmEventReport(firstRank, false);

            // For item type 3 the join view is hidden in both branches and the room id comes from
            // getNewRoomId. For every other type the join view shows only when getRoomId is
            // non-empty.
            if (firstRank.getItemType() == 3) {
                if (!TextUtils.isEmpty(firstRank.getNewRoomId())) {
                    firstJoinView.setVisibility(View.GONE);
                    // For example, an entry of type 3 with new room id "r1" enters room "r1" with
                    // the source tag "active_rank_list_3".
                    firstActionView.setOnClickListener((v)-> openFirstNewRoom(firstRank, v));
                } else {
                    firstJoinView.setVisibility(View.GONE);
                    // This path opens the user page by funUid with the same tag as
                    // openFirstPlayerProfile, so it leads to the same page as the plain profile
                    // path.
                    firstActionView.setOnClickListener((v)-> openFirstGroupProfile(firstRank, v));
                }
            } else {
                if (!TextUtils.isEmpty(firstRank.getRoomId())) {
                    firstJoinView.setVisibility(View.VISIBLE);
                    firstActionView.setOnClickListener((v)-> openFirstRoom(firstRank, v));
                } else {
                    firstJoinView.setVisibility(View.GONE);
                    firstActionView.setOnClickListener((v)-> openFirstPlayerProfile(firstRank, v));
                }
            }

            if(!TextUtils.isEmpty(firstRank.getVipMedalUrl())) {
                ImageLoader.loadKeyedUrl(itemView.getContext(), firstRank.getVipMedalUrl(), firstVipMedal);
                firstVipMedal.setVisibility(View.VISIBLE);
            } else {
                firstVipMedal.setVisibility(View.GONE);
            }

            // The name style depends on svipLevel and colorNameType. With svipLevel above 0, type
            // 2 only calls setNeedDrawable(true), type 1 turns the drawable off and sets gold
            // text, and any other type turns the drawable off and sets normal text.
            if(firstRank.getSvipLevel() > 0) {
                if(firstRank.getColorNameType() == 2) {
                    firstName.setNeedDrawable(true);
                } else {
                    firstName.setNeedDrawable(false);
                    if(firstRank.getColorNameType() == 1) {
                        firstName.setDrawGoldText();
                    } else {
                        firstName.setNormalText();
                    }
                }
            } else {
                // With svipLevel 0 or below, only setNormalText is called, and setNeedDrawable is
                // left untouched.
                firstName.setNormalText();
            }
            firstName.setText(firstRank.getUserName());

            ImageLoader.loadKeyedUrl(itemView.getContext(), firstRank.getUserIcon(), firstAvatar);
            // All three extras are hidden first, and then at most one is shown by item type. An
            // entry whose type is not 1 to 4 shows none of them.
            firstLevel.setVisibility(View.GONE);
            firstMemberCount.setVisibility(View.GONE);
            firstGroupBadge.setVisibility(View.GONE);

            // Types 2 and 4 show the user level, and type 1 shows the group badge.
            if(firstRank.getItemType() == 2 || firstRank.getItemType() == 4) {
                firstLevel.setVisibility(View.VISIBLE);
                firstLevel.setLevel(firstRank.getUserLevel());

            } else if(firstRank.getItemType() == 1) {
                if (firstRank.getGroupLevel() > 0) {
                    firstGroupBadge.setVisibility(View.VISIBLE);
                    // The badge drawable is looked up from the group level by
                    // CommonUtils.getCodeIconRes, and only a positive level gets one.
                    firstGroupBadge.setImageResource(CommonUtils.getCodeIconRes(firstRank.getGroupLevel()));
                } else {
                    firstGroupBadge.setVisibility(View.GONE);
                }
            } else if(firstRank.getItemType() == 3) {
                if(firstRank.getMemberCount() > 0) {
                    // The count is turned into a String before formatting with Locale.US. For
                    // example, 25 becomes "25", so the room_people_num resource needs a
                    // placeholder that accepts a String, such as %s, or String.format throws.
                    firstMemberCount.setText(String.format(Locale.US, itemView.getContext().getResources().getString(ResourceIds3.room_people_num), firstRank.getMemberCount() + ""));
                    firstMemberCount.setVisibility(View.VISIBLE);
                } else {
                    firstMemberCount.setVisibility(View.GONE);
                }
            }

            // The count text and icon are set only for a positive fire value. For zero or less,
            // the old text stays but showFire hides both views.
            if (firstRank.getFire() > 0) {
                firstFireCount.setText(firstRank.getFire()+"");
                ImageLoader.loadKeyedUrl(itemView.getContext(), firstRank.getFireIcon(), firstFireIcon);
            }
            showFire(firstFireCount, firstFireIcon, firstRank.getFire() > 0);
            // Traces the entry's funUid on every bind of the first slot.
            CommonUtils.logTrace("Fun id : " + firstRank.getFunUid());
            // The item tap sends click reports (event type 13) before it opens the profile, so the
            // reports go out even if opening the page fails.
            firstItem.setOnClickListener((v)->{
                onFirstItemClick(firstRank, v);
            });

            // The second slot binds only when the list holds at least two entries. Otherwise its
            // views keep whatever an earlier bind put there.
            if (rankItems.size() > 1) {
                RalneLio secondRank = (RalneLio) rankItems.get(1);

                sendAiReport(secondRank, false);

                // The name-style rules are the same as for the first slot.
                if(secondRank.getSvipLevel() > 0) {
                    if(secondRank.getColorNameType() == 2) {
                        secondName.setNeedDrawable(true);
                    } else {
                        secondName.setNeedDrawable(false);
                        if(secondRank.getColorNameType() == 1) {
                            secondName.setDrawGoldText();
                        } else {
                            secondName.setNormalText();
                        }
                    }
                } else {
                    secondName.setNormalText();
                }

                // The FM report is sent after the name styling here. Its content does not depend
                // on the styling, so moving it has no effect on the views.
                sendFmEventReport(secondRank, false);

                secondName.setText(secondRank.getUserName());
                ImageLoader.loadKeyedUrl(itemView.getContext(), secondRank.getUserIcon(), secondAvatar);
                secondLevel.setVisibility(View.GONE);
                secondMemberCount.setVisibility(View.GONE);
                secondGroupBadge.setVisibility(View.GONE);

                if(secondRank.getItemType() == 2 || secondRank.getItemType() == 4) {
                    secondLevel.setVisibility(View.VISIBLE);
                    secondLevel.setLevel(secondRank.getUserLevel());

                } else if(secondRank.getItemType() == 1) {
                    if (secondRank.getGroupLevel() > 0) {
                        secondGroupBadge.setVisibility(View.VISIBLE);
                        secondGroupBadge.setImageResource(CommonUtils.getCodeIconRes(secondRank.getGroupLevel()));
                    } else {
                        secondGroupBadge.setVisibility(View.GONE);
                    }
                } else if(secondRank.getItemType() == 3) {
                    if(secondRank.getMemberCount() > 0) {
                        secondMemberCount.setText(String.format(Locale.US, itemView.getContext().getResources().getString(ResourceIds3.room_people_num), secondRank.getMemberCount() + ""));
                        secondMemberCount.setVisibility(View.VISIBLE);
                    } else {
                        secondMemberCount.setVisibility(View.GONE);
                    }
                }
                // In this slot the VIP medal is bound after the level, badge and count, unlike the
                // first slot, but the result is the same because the views are independent.
                if(!TextUtils.isEmpty(secondRank.getVipMedalUrl())) {
                    ImageLoader.loadKeyedUrl(itemView.getContext(), secondRank.getVipMedalUrl(), secondVipMedal);
                    secondVipMedal.setVisibility(View.VISIBLE);
                } else {
                    secondVipMedal.setVisibility(View.GONE);
                }

                if (secondRank.getFire() > 0) {
                    secondFireCount.setText(secondRank.getFire()+"");
                    ImageLoader.loadKeyedUrl(itemView.getContext(), secondRank.getFireIcon(), secondFireIcon);
                }
                showFire(secondFireCount, secondFireIcon, secondRank.getFire() > 0);

                secondItem.setOnClickListener((v)->{
                    onSecondItemClick(secondRank, v);
                });
                // In the second slot, type 3 without a new room id opens openSecondPlayerProfile,
                // and other types without a room id open openSecondPlainProfile. Both open the
                // user page by funUid with the tag "LiveVoice_rank_active_second_" plus the item
                // type.
                if (secondRank.getItemType() == 3) {
                    if (!TextUtils.isEmpty(secondRank.getNewRoomId())) {
                        secondJoinView.setVisibility(View.GONE);
                        secondActionView.setOnClickListener((v)-> openSecondNewRoom(secondRank, v));
                    } else {
                        secondJoinView.setVisibility(View.GONE);
                        secondActionView.setOnClickListener((v)->openSecondPlayerProfile(secondRank, v));
                    }
                } else {
                    if (!TextUtils.isEmpty(secondRank.getRoomId())) {
                        secondJoinView.setVisibility(View.VISIBLE);
                        secondActionView.setOnClickListener((v)-> openSecondRoom(secondRank, v));
                    } else {
                        secondJoinView.setVisibility(View.GONE);
                        secondActionView.setOnClickListener((v)->openSecondPlainProfile(secondRank, v));
                    }
                }
            }

            // The third slot binds only when the list holds at least three entries, and it mirrors
            // the first slot's rules.
            if (rankItems.size() > 2) {
                RalneLio thirdRank = (RalneLio) rankItems.get(2);

                sendAiReport(thirdRank, false);
                sendFmEventReport(thirdRank, false);

                if(thirdRank.getSvipLevel() > 0) {
                    if(thirdRank.getColorNameType() == 2) {
                        thirdName.setNeedDrawable(true);
                    } else {
                        thirdName.setNeedDrawable(false);
                        if(thirdRank.getColorNameType() == 1) {
                            thirdName.setDrawGoldText();
                        } else {
                            thirdName.setNormalText();
                        }
                    }
                } else {
                    thirdName.setNormalText();
                }

                thirdName.setText(thirdRank.getUserName());
                ImageLoader.loadKeyedUrl(itemView.getContext(), thirdRank.getUserIcon(), thirdAvatar);

                thirdLevel.setVisibility(View.GONE);
                thirdMemberCount.setVisibility(View.GONE);
                thirdGroupBadge.setVisibility(View.GONE);

                if(thirdRank.getItemType() == 2 || thirdRank.getItemType() == 4) {
                    thirdLevel.setVisibility(View.VISIBLE);
                    thirdLevel.setLevel(thirdRank.getUserLevel());

                } else if(thirdRank.getItemType() == 1) {
                    if (thirdRank.getGroupLevel() > 0) {
                        thirdGroupBadge.setVisibility(View.VISIBLE);
                        thirdGroupBadge.setImageResource(CommonUtils.getCodeIconRes(thirdRank.getGroupLevel()));
                    } else {
                        thirdGroupBadge.setVisibility(View.GONE);
                    }
                } else if(thirdRank.getItemType() == 3) {
                    if(thirdRank.getMemberCount() > 0) {
                        thirdMemberCount.setText(String.format(Locale.US, itemView.getContext().getResources().getString(ResourceIds3.room_people_num), thirdRank.getMemberCount() + ""));
                        thirdMemberCount.setVisibility(View.VISIBLE);
                    } else {
                        thirdMemberCount.setVisibility(View.GONE);
                    }
                }

                if(!TextUtils.isEmpty(thirdRank.getVipMedalUrl())) {
                    ImageLoader.loadKeyedUrl(itemView.getContext(), thirdRank.getVipMedalUrl(), thirdVipMedal);
                    thirdVipMedal.setVisibility(View.VISIBLE);
                } else {
                    thirdVipMedal.setVisibility(View.GONE);
                }

                if (thirdRank.getFire() > 0) {
                    thirdFireCount.setText(thirdRank.getFire()+"");
                    ImageLoader.loadKeyedUrl(itemView.getContext(), thirdRank.getFireIcon(), thirdFireIcon);
                }
                // A fire value of 0 hides both the count and the icon for this slot.
                showFire(thirdFireCount, thirdFireIcon, thirdRank.getFire() > 0);

                thirdItem.setOnClickListener((v)->{
                    onThirdItemClick(thirdRank, v);
                });

                // As in the first slot, type 3 uses the new room id, and its fallback goes through
                // openThirdGroupProfile rather than the player profile method.
                if (thirdRank.getItemType() == 3) {
                    if (!TextUtils.isEmpty(thirdRank.getNewRoomId())) {
                        thirdJoinView.setVisibility(View.GONE);
                        thirdActionView.setOnClickListener((v)-> openThirdNewRoom(thirdRank, v));
                    } else {
                        thirdJoinView.setVisibility(View.GONE);
                        thirdActionView.setOnClickListener((v)->openThirdGroupProfile(thirdRank, v));
                    }
                } else {
                    if (!TextUtils.isEmpty(thirdRank.getRoomId())) {
                        thirdJoinView.setVisibility(View.VISIBLE);
                        thirdActionView.setOnClickListener((v)-> openThirdRoom(thirdRank, v));
                    } else {
                        thirdJoinView.setVisibility(View.GONE);
                        thirdActionView.setOnClickListener((v)->openThirdPlayerProfile(thirdRank, v));
                    }
                }
            }

        }

        // The listener is set after the slots, so even a null or empty list still wires the report
        // view.
        if(!TextUtils.isEmpty(reportTargetId)) {
            reportView.setOnClickListener((v)->{
                showReportDialog(v);
            });
        }
    }

    /**
     * The adapter's item must be a List of RalneLio entries. The cast throws for any other type.
     */
    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int row, int column, String[] payloads) {
        bindRankItems(adapter, (List) item, row, column, payloads);
    }

    /**
     * The view's context is cast to Activity, so a view whose context is not an Activity throws
     * ClassCastException when it is tapped.
     */
    private void showReportDialog(View v) {
        DialogHelper.showConfirmDialogDefault(
                (Activity) v.getContext(),
                reportTargetId,
                v.getContext().getResources().getString(ResourceIds3.player_id),
                (dialog, which) -> onReportConfirmed(v, dialog, which)
        );
    }

    /** A slot's fire count and icon show only for a positive count. */
    private static void showFire(View count, View icon, boolean shown) {
        count.setVisibility(shown ? View.VISIBLE : View.GONE);
        icon.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * The button index is ignored. The usage event is logged first and then the dialog is
     * dismissed.
     */
    private static void onReportConfirmed(View v, DialogInterface dialog, int which) {
        UsageApiImpl.get().report(v.getContext(), "event_active_rank_page_info_click", "click");
        dialog.dismiss();
    }

    /**
     * Sends the click reports for the first entry, then opens its user page with the "first" tag.
     */
    private void onFirstItemClick(RalneLio rank, View v){
        sendAiReport(rank, true);
        sendFmEventReport(rank, true);
        openFirstPlayerProfile(rank, v);
    }

    private void onSecondItemClick(RalneLio rank, View v){
        sendAiReport(rank, true);
        sendFmEventReport(rank, true);
        openSecondPlayerProfile(rank, v);
    }

    private void onThirdItemClick(RalneLio rank, View v){
        sendAiReport(rank, true);
        sendFmEventReport(rank, true);
        openThirdPlayerProfile(rank, v);
    }

    /**
     * Enters the room by new room id without a prior open step. The source tag is
     * "active_rank_list_" plus the item type, so type 3 gives "active_rank_list_3".
     */
    private static void openFirstNewRoom(RalneLio rank, View v) {
        ChatUtils2.enterRoomNoOpen(v.getContext(), rank.getNewRoomId(), "active_rank_list_" + rank.getItemType());
    }

    /**
     * Same as openFirstNewRoom, but it uses getRoomId, which is the path for every type other than
     * 3.
     */
    private static void openFirstRoom(RalneLio rank, View v) {
        ChatUtils2.enterRoomNoOpen(v.getContext(), rank.getRoomId(), "active_rank_list_" + rank.getItemType());
    }

    /**
     * The tag joins the slot name and the item type. For example, item type 2 gives
     * "LiveVoice_rank_active_first_2", and the avatar URL is passed along as well.
     */
    private static void openFirstPlayerProfile(RalneLio rank, View v) {
        PageLauncher.openUserPage(
                v.getContext(),
                rank.getFunUid(),
                "LiveVoice_rank_active_first_" + rank.getItemType(),
                rank.getUserIcon()
        );
    }

    /**
     * Makes the same call as openFirstPlayerProfile, with the same tag and arguments.
     */
    private static void openFirstGroupProfile(RalneLio rank, View v) {
        PageLauncher.openUserPage(
                v.getContext(),
                rank.getFunUid(),
                "LiveVoice_rank_active_first_" + rank.getItemType(),
                rank.getUserIcon()
        );
    }

    /**
     * Second-slot room entry for item type 3, using the new room id.
     */
    private static void openSecondNewRoom(RalneLio rank, View v) {
        ChatUtils2.enterRoomNoOpen(v.getContext(), rank.getNewRoomId(), "active_rank_list_" + rank.getItemType());
    }

    /**
     * Also the target of the second item tap, so a tap on the item and a tap on the fallback
     * action for type 3 open the same page.
     */
    private static void openSecondPlayerProfile(RalneLio rank, View v) {
        PageLauncher.openUserPage(
                v.getContext(),
                rank.getFunUid(),
                "LiveVoice_rank_active_second_" + rank.getItemType(),
                rank.getUserIcon());
    }

    /**
     * Second-slot room entry by room id for types other than 3.
     */
    private static void openSecondRoom(RalneLio rank, View v) {
        ChatUtils2.enterRoomNoOpen(v.getContext(), rank.getRoomId(), "active_rank_list_" + rank.getItemType());
    }

    /**
     * Makes the same call as openSecondPlayerProfile, with the tag "LiveVoice_rank_active_second_"
     * plus the item type.
     */
    private static void openSecondPlainProfile(RalneLio rank, View v) {
        PageLauncher.openUserPage(
                v.getContext(),
                rank.getFunUid(),
                "LiveVoice_rank_active_second_" + rank.getItemType(),
                rank.getUserIcon()
        );
    }

    /**
     * Used both by the third item tap and as the action fallback for types other than 3 with no
     * room id.
     */
    private static void openThirdPlayerProfile(RalneLio rank, View v) {
        PageLauncher.openUserPage(
                v.getContext(),
                rank.getFunUid(),
                "LiveVoice_rank_active_third_" + rank.getItemType(),
                rank.getUserIcon()
        );
    }

    /**
     * Third-slot room entry for item type 3, using the new room id.
     */
    private static void openThirdNewRoom(RalneLio rank, View v) {
        ChatUtils2.enterRoomNoOpen(v.getContext(), rank.getNewRoomId(), "active_rank_list_" + rank.getItemType());
    }

    /**
     * Third-slot room entry by room id for types other than 3.
     */
    private static void openThirdRoom(RalneLio rank, View v) {
        ChatUtils2.enterRoomNoOpen(v.getContext(), rank.getRoomId(), "active_rank_list_" + rank.getItemType());
    }

    /**
     * Makes the same call as openThirdPlayerProfile, with the third-slot tag.
     */
    private static void openThirdGroupProfile(RalneLio rank, View v) {
        PageLauncher.openUserPage(
                v.getContext(),
                rank.getFunUid(),
                "LiveVoice_rank_active_third_" + rank.getItemType(),
                rank.getUserIcon()
        );
    }

    // Event type 13 is sent for a click, 2 for a display
    private void sendAiReport(RalneLio rank, boolean isAction) {
        // A new helper is made for each call, so no report data carries over between entries or
        // between display and click.
        AIDataHelper helper = new AIDataHelper();
        helper.data.playPostFromListType = rank.getListType();
        helper.data.sessionId = rank.getSessionId();
        // The entry's funUid fills postUid, and the signed-in user's id from GeneralPreference
        // fills uid.
        helper.data.postUid = rank.getFunUid();
        helper.data.uid = GeneralPreference.getUserId();
        // The list holds only this one entry, so each report covers a single ranked item even when
        // the row shows three.
        List list = new ArrayList<>();
        list.add(rank);
        if(isAction) {
            helper.data.eventType = 13;
            // clearExtractMap runs before setList in both branches, and setList's key is the event
            // type as a string, matching the eventType field.
            helper.clearExtractMap();
            helper.setList("13", list);
        } else {
            helper.data.eventType = 2;
            helper.clearExtractMap();
            helper.setList("2", list);
        }
        // The helper is serialized by getJsonStr and sent through UsageApiImpl with the item
        // view's context.
        UsageApiImpl.get().aiReport(itemView.getContext(), helper.getJsonStr());
    }

    /**
     * Sends the same fields as sendAiReport to the app event log as string parameters. It also
     * adds the whole entry, serialized by Gson, under "ralneLio".
     */
    private void sendFmEventReport(RalneLio rank, boolean isAction) {
        // HashMap accepts null values, so a null session id or user id is stored as null rather
        // than skipped.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("sessionId", rank.getSessionId());
        // String concatenation turns the list type into its text form for the string-only map.
        eventParams.put("playPostFromListType", "" + rank.getListType());
        eventParams.put("postUid", rank.getFunUid());
        eventParams.put("uid", GeneralPreference.getUserId());
        // A new Gson instance is made for each call. It serializes the entry's non-transient
        // fields by reflection, so adding fields to the entry class changes this payload.
        Gson gson = new Gson();
        eventParams.put("ralneLio", gson.toJson(rank));
        if(isAction) {
            eventParams.put("eventType", "13");
        } else {
            eventParams.put("eventType", "2");
        }
        // Logged under "fm_event_ai_report" for both display and click, and the "eventType"
        // parameter tells them apart.
        AppEventLogger.logEventWithParams("fm_event_ai_report", eventParams);
    }
}
