/*
 * Fills the three podium slots of a rank list from the first three Rank objects of a list bound as
 * one item. Slot n takes list index n-1 and is filled only when the list is long enough, so a
 * one-item list touches slot 1 alone. Each slot gets name, avatar, optional VIP medal, level
 * badge, a score or gift total chosen by source, and two click handlers, all entering rooms
 * through RoomCommandHelper tagged "rank_list". The three backgrounds are set on every bind, even
 * for a null or empty list.
 */
package rank.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelor.livevoice.model.rank.Rank;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.List;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class RankTopThreeViewHolder extends BaseCardItemViewHolder {

    /**
     * Compared with "send" for every filled slot on each bind, so it must be non-null.
     */
    private String source;
    /**
     * Fields ending in 1, 2 and 3 belong to list index 0, 1 and 2; each is looked up once in the
     * constructor and reused on every bind.
     */
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private LevelItemView level1;
    private LevelItemView level2;
    private LevelItemView level3;
    private TextView score1;
    private TextView score2;
    private TextView score3;

    private View click1;
    private View click2;
    private View click3;

    private ImageView background1;
    private ImageView background2;
    private ImageView background3;
    private View roomArea1;
    private View roomArea2;
    private View roomArea3;

    private View roomClick1;
    private View roomClick2;
    private View roomClick3;

    private ImageView vipMedal1;
    private ImageView vipMedal2;
    private ImageView vipMedal3;

    public RankTopThreeViewHolder(View view, String str) {
        super(view);
        this.source = str;
        this.name1 = view.findViewById(ResourceIds2.name1);
        this.name2 = view.findViewById(ResourceIds2.name2);
        this.name3 = view.findViewById(ResourceIds2.name3);
        this.avatar1 = view.findViewById(ResourceIds2.avatar1);
        this.avatar2 = view.findViewById(ResourceIds2.avatar2);
        this.avatar3 = view.findViewById(ResourceIds2.avatar3);
        this.level1 = view.findViewById(ResourceIds2.level1);
        this.level2 = view.findViewById(ResourceIds2.level2);
        this.level3 = view.findViewById(ResourceIds2.level3);
        this.score1 = view.findViewById(ResourceIds2.score1);
        this.score2 = view.findViewById(ResourceIds2.score2);
        this.score3 = view.findViewById(ResourceIds2.score3);
        this.click1 = view.findViewById(ResourceIds2.click1);
        this.click2 = view.findViewById(ResourceIds2.click2);
        this.click3 = view.findViewById(ResourceIds2.click3);
        this.background1 = view.findViewById(ResourceIds2.background1);
        this.background2 = view.findViewById(ResourceIds2.background2);
        this.background3 = view.findViewById(ResourceIds2.background3);
        this.roomArea1 = view.findViewById(ResourceIds2.roomArea1);
        this.roomArea2 = view.findViewById(ResourceIds2.roomArea2);
        this.roomArea3 = view.findViewById(ResourceIds2.roomArea3);
        this.roomClick1 = view.findViewById(ResourceIds2.roomClick1);
        this.roomClick2 = view.findViewById(ResourceIds2.roomClick2);
        this.roomClick3 = view.findViewById(ResourceIds2.roomClick3);

        this.vipMedal1 = view.findViewById(ResourceIds2.vipMedal1);
        this.vipMedal2 = view.findViewById(ResourceIds2.vipMedal2);
        this.vipMedal3 = view.findViewById(ResourceIds2.vipMedal3);
    }

    /**
     * Helpers ending in CurrentRoom pass the rank's current room id, the others pass getRoomId;
     * all use the "rank_list" tag and the clicked view's context.
     */
    private static void openFirstCurrentRoom(final Rank rank, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                rank.getCurrentRoomId(), "rank_list");
    }

    /**
     * Used by click1, the first slot's main click area.
     */
    private static void openFirstRoom(final Rank firstUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                firstUser.getRoomId(), "rank_list");
    }

    private static void openSecondRoom(final Rank secondUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                secondUser.getRoomId(), "rank_list");
    }

    private static void openSecondCurrentRoom(final Rank secondUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                secondUser.getCurrentRoomId(), "rank_list");
    }

    private static void openThirdRoom(final Rank thirdUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                thirdUser.getRoomId(), "rank_list");
    }

    /**
     * Used by roomClick1 when the first rank has no current room id.
     */
    private static void openFirstRoomAlt(final Rank firstUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                firstUser.getRoomId(), "rank_list");
    }

    private static void openSecondRoomAlt(final Rank secondUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                secondUser.getRoomId(), "rank_list");
    }

    /**
     * Used by roomClick3 when the third rank has a current room id.
     */
    private static void openThirdCurrentRoom(final Rank thirdUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                thirdUser.getCurrentRoomId(), "rank_list");
    }

    private static void openThirdRoomAlt(final Rank thirdUser, final View v) {
        RoomCommandHelper.enterRoomNoOpen(v.getContext(),
                thirdUser.getRoomId(), "rank_list");
    }

    /**
     * With a null or empty list only the backgrounds are set; each entry is cast to Rank, so any
     * other element type throws ClassCastException.
     */
    public void bindTopThree(BaseCardAdapter baseCardAdapter, List list, int i, int i2, String... strArr) {
        if (list != null && list.size() > 0) {
            Rank rank = (Rank) list.get(0);
            // A non-empty current room id sends roomClick1 to that room, otherwise to getRoomId;
            // roomArea1 ends up hidden either way.
            if (!TextUtils.isEmpty(rank.getCurrentRoomId())) {
                this.roomArea1.setVisibility(View.GONE);
                this.roomClick1.setOnClickListener(v -> openFirstCurrentRoom(rank, v));
            } else {
                this.roomArea1.setVisibility(View.GONE);
                this.roomClick1.setOnClickListener(v -> openFirstRoomAlt(rank, v));
            }

            // Visibility is set in both branches so a medal from an earlier bind does not linger
            // on this slot.
            if (!TextUtils.isEmpty(rank.getVipMedalUrl())) {
                ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank.getVipMedalUrl(), this.vipMedal1);
                this.vipMedal1.setVisibility(View.VISIBLE);
            } else {
                this.vipMedal1.setVisibility(View.GONE);
            }

            this.name1.setText(rank.getName());
            ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank.getAvatar(), this.avatar1);

            // The badge is visible only for source "send" and a level of 0 or more, yet setLevel
            // below runs while it is hidden too.
            if (source.equals("send") && rank.getLevel() >= 0) {
                this.level1.setVisibility(View.VISIBLE);
            } else {
                this.level1.setVisibility(View.GONE);
            }

            this.level1.setLevel(rank.getLevel());
            // A positive score wins; otherwise source picks the gift total, e.g. score 0 with a
            // source other than "send" and giftRecv 35 shows "35".
            if (rank.getScore() > 0) {
                this.score1.setText(rank.getScore() + "");
            } else {
                this.score1.setText((source.equals("send") ? rank.getGiftSend() : rank.getGiftRecv()) + "");
            }
            // Logs the first rank's uid through CommonUtils.logTrace on every bind that has a
            // first entry.
            CommonUtils.logTrace("Fun id : " + rank.getUid());
            // click1 always opens getRoomId, whichever current room branch ran above.
            this.click1.setOnClickListener(v -> openFirstRoom(rank, v));
            // The second slot is filled only for lists of two or more; e.g. size 2 fills slots 1
            // and 2 and does not touch slot 3.
            if (list.size() > 1) {
                Rank rank2 = (Rank) list.get(1);
                this.name2.setText(rank2.getName());
                ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank2.getAvatar(), this.avatar2);
                if (source.equals("send") && rank2.getLevel() >= 0) {
                    this.level2.setVisibility(View.VISIBLE);
                } else {
                    this.level2.setVisibility(View.GONE);
                }

                // Set even when the badge is hidden, as in slot 1.
                this.level2.setLevel(rank2.getLevel());

                if (!TextUtils.isEmpty(rank2.getVipMedalUrl())) {
                    ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank2.getVipMedalUrl(), this.vipMedal2);
                    this.vipMedal2.setVisibility(View.VISIBLE);
                } else {
                    this.vipMedal2.setVisibility(View.GONE);
                }
                if (rank2.getScore() > 0) {
                    this.score2.setText(rank2.getScore() + "");
                } else {
                    this.score2.setText((source.equals("send") ? rank2.getGiftSend() : rank2.getGiftRecv()) + "");
                }
                // click2 uses getRoomId, while roomClick2 below prefers the current room id when
                // present.
                this.click2.setOnClickListener(v -> openSecondRoom(rank2, v));
                if (!TextUtils.isEmpty(rank2.getCurrentRoomId())) {
                    this.roomArea2.setVisibility(View.GONE);
                    this.roomClick2.setOnClickListener(v -> openSecondCurrentRoom(rank2, v));
                } else {
                    this.roomArea2.setVisibility(View.GONE);
                    this.roomClick2.setOnClickListener(v -> openSecondRoomAlt(rank2, v));
                }
            }
            // The third slot follows the same rules as the second and needs at least three
            // entries.
            if (list.size() > 2) {
                Rank rank3 = (Rank) list.get(2);
                this.name3.setText(rank3.getName());
                ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank3.getAvatar(), this.avatar3);

                if (source.equals("send") && rank3.getLevel() >= 0) {
                    this.level3.setVisibility(View.VISIBLE);
                } else {
                    this.level3.setVisibility(View.GONE);
                }

                this.level3.setLevel(rank3.getLevel());
                if (!TextUtils.isEmpty(rank3.getVipMedalUrl())) {
                    ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank3.getVipMedalUrl(), this.vipMedal3);
                    this.vipMedal3.setVisibility(View.VISIBLE);
                } else {
                    this.vipMedal3.setVisibility(View.GONE);
                }
                if (rank3.getScore() > 0) {
                    this.score3.setText(rank3.getScore() + "");
                } else {
                    this.score3.setText((source.equals("send") ? rank3.getGiftSend() : rank3.getGiftRecv()) + "");
                }
                // The listeners capture rank3, so each bind points them at the entry now at index
                // 2.
                this.click3.setOnClickListener(v -> openThirdRoom(rank3, v));
                if (!TextUtils.isEmpty(rank3.getCurrentRoomId())) {
                    this.roomArea3.setVisibility(View.GONE);
                    this.roomClick3.setOnClickListener(v -> openThirdCurrentRoom(rank3, v));
                } else {
                    this.roomArea3.setVisibility(View.GONE);
                    this.roomClick3.setOnClickListener(v -> openThirdRoomAlt(rank3, v));
                }
            }
        }

        // Outside the list check, so all three backgrounds get the same resource on every bind,
        // whatever the list held.
        background1.setBackgroundResource(ResourceIds.rankItemBackground);
        background2.setBackgroundResource(ResourceIds.rankItemBackground);
        background3.setBackgroundResource(ResourceIds.rankItemBackground);

    }

    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object obj, int i, int i2, String[] strArr) {
        // The item must be a List, as RankListCard stores it; anything else throws
        // ClassCastException.
        bindTopThree(baseCardAdapter, (List) obj, i, i2, strArr);
    }

}
