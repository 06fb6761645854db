/*
 * Binds one Rank to a list row: position number, avatar, optional VIP medal, name, level badge,
 * bio and a value, plus click handlers that enter the rank's room through RoomCommandHelper tagged
 * "rank_list". The source string given at construction steers two choices on each bind: whether
 * the level badge may show, and which gift total stands in when the score is not positive. The
 * adapter calls bindItem, which casts the item to Rank and hands it to bindRank.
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
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class RankItemViewHolder extends BaseCardItemViewHolder {
    private TextView bioText;
    private ImageView avatarView;
    private View clickArea;
    private ImageView backgroundView;
    private LevelItemView levelView;
    private TextView nameText;
    private TextView rankText;
    private View roomArea;
    /**
     * Compared with "send" on every bind, so it must be non-null.
     */
    private String source;
    private TextView valueText;

    private ImageView vipMedalView;

    public RankItemViewHolder(View view, String str) {
        super(view);
        this.rankText = view.findViewById(ResourceIds2.rankText);
        this.avatarView = view.findViewById(ResourceIds2.avatarView);
        this.nameText = view.findViewById(ResourceIds2.nameText);
        this.levelView = view.findViewById(ResourceIds2.levelView);
        this.bioText = view.findViewById(ResourceIds2.bioText);
        this.valueText = view.findViewById(ResourceIds2.valueText);
        this.backgroundView = view.findViewById(ResourceIds2.backgroundView);
        this.clickArea = view.findViewById(ResourceIds2.clickArea);
        this.vipMedalView = view.findViewById(ResourceIds2.vipMedalView);
        this.roomArea = view.findViewById(ResourceIds2.roomArea);
        this.source = str;
    }

    private static void openAvatarRoom(final Rank rank, final View view) {
        RoomCommandHelper.enterRoomNoOpen(view.getContext(), rank.getRoomId(), "rank_list");
    }

    private static void openRoomFromItem(final Rank rank, final View view) {
        RoomCommandHelper.enterRoomNoOpen(view.getContext(), rank.getRoomId(), "rank_list");
    }

    private static void openRoomFromRow(final Rank userRomInfo, final View view) {
        RoomCommandHelper.enterRoomNoOpen(view.getContext(), userRomInfo.getRoomId(), "rank_list");
    }

    public void bindRank(BaseCardAdapter baseCardAdapter, final Rank rank1, int i, int i2, String... strings) {
        if (rank1 != null) {
            // Turns the zero-based position into a one-based rank, e.g. i = 4 shows "5".
            this.rankText.setText("" + (i + 1));
            ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank1.getAvatar(), this.avatarView);

            // Both branches set visibility, so rebinding this holder with a rank that has no medal
            // hides one shown by an earlier bind.
            if (!TextUtils.isEmpty(rank1.getVipMedalUrl())) {
                ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank1.getVipMedalUrl(), this.vipMedalView);
                this.vipMedalView.setVisibility(View.VISIBLE);
            } else {
                this.vipMedalView.setVisibility(View.GONE);
            }

            this.nameText.setText(rank1.getName());
            // Any other source, or a negative level, hides the badge; setLevel runs only when the
            // badge is shown.
            if (source.equals("send") && rank1.getLevel() >= 0) {
                this.levelView.setVisibility(View.VISIBLE);
                this.levelView.setLevel(rank1.getLevel());
            } else {
                this.levelView.setVisibility(View.GONE);
            }

            // With a room id the room area shows; without one it is hidden, but clickArea still
            // gets a listener that passes the rank's room id.
            if (!TextUtils.isEmpty(rank1.getRoomId())) {
                this.roomArea.setVisibility(View.VISIBLE);
                this.clickArea.setOnClickListener(v -> openAvatarRoom(rank1, v));
            } else {
                this.roomArea.setVisibility(View.GONE);
                this.clickArea.setOnClickListener(v -> openRoomFromRow(rank1, v));
            }

            this.bioText.setText(rank1.getBio());
            // A positive score wins; otherwise source picks the gift total, e.g. source "send",
            // score 0, giftSend 120 shows "120", while any other source shows giftRecv.
            if (rank1.getScore() > 0) {
                this.valueText.setText("" + rank1.getScore());
            } else {
                this.valueText.setText("" + (source.equals("send") ? rank1.getGiftSend() : rank1.getGiftRecv()));
            }
            // Each listener captures rank1, so every bind replaces the previous target of this
            // row.
            this.itemView.setOnClickListener(v -> openRoomFromItem(rank1, v));
        }
        // Runs even when rank1 is null, so the background is set whatever was bound.
        backgroundView.setBackgroundResource(ResourceIds.rankItemBackground);
    }

    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object obj, int i, int i2, String[] strArr) {
        // An item that is not a Rank fails here with ClassCastException.
        bindRank(baseCardAdapter, (Rank) obj, i, i2, strArr);
    }

}
