/*
 * Binds one Rank to a list row: position number, avatar, styled name, optional VIP medal and
 * level, bio, score, and click targets. The adapter calls bindItem, which casts to Rank and
 * forwards to bindRank. The mode string given at construction decides whether the level shows and
 * which gift count stands in for a missing score. The room area enters the user's room when a room
 * id is present and otherwise opens the profile, and a click elsewhere on the row opens the
 * profile through PageLauncher.
 */
package app.cards.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelor.livevoice.model.rank.Rank;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.gift.action.PageLauncher;

public class RankItemViewHolder extends BaseCardItemViewHolder {
    private TextView rankText;
    private ImageView avatar;
    private NenoRobotoRegularTextView nameText;
    private LevelItemView levelView;
    private TextView bioText;
    private TextView scoreText;
    private ImageView backgroundImage;
    private View roomClickArea;
    private View hiddenArea;
    private ImageView vipMedal;
    private String mode;

    public RankItemViewHolder(View itemView, String mode) {
        super(itemView);
        rankText = itemView.findViewById(ResourceIds2.rankText);
        avatar = itemView.findViewById(ResourceIds2.avatar);
        nameText = itemView.findViewById(ResourceIds2.name);
        levelView = itemView.findViewById(ResourceIds2.level);
        bioText = itemView.findViewById(ResourceIds2.bio);
        scoreText = itemView.findViewById(ResourceIds2.score);
        backgroundImage = itemView.findViewById(ResourceIds2.background);
        roomClickArea = itemView.findViewById(ResourceIds2.roomClickArea);
        hiddenArea = itemView.findViewById(ResourceIds2.hiddenArea);
        vipMedal = itemView.findViewById(ResourceIds2.vipMedal);
        this.mode = mode;
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object o, int position, int offset, String[] extraStuff) {
        // Any object that is not a Rank fails this cast with ClassCastException; null passes and
        // reaches bindRank's null check.
        bindRank(adapter, (Rank)o, position, offset, extraStuff);
    }

    /**
     * open a room
     */
    private static void openRoom(Rank rank, View target) {
        // Enters the room given by getCurrentRoomId, tagged with the source "rank_list".
        RoomCommandHelper.enterRoomNoOpen(target.getContext(), rank.getCurrentRoomId(), "rank_list");
    }

    /**
     * open a profile
     *
     * @param alien data
     */
    private static void openAvatarProfile(Rank alien, View target) {
        PageLauncher.openUserPage(target.getContext(), alien.getUid(), "LiveVoice_rank_other", alien.getAvatar());
    }

    private static void openItemProfile(Rank alien, View target) {
        PageLauncher.openUserPage(target.getContext(), alien.getUid(), "LiveVoice_rank_other", alien.getAvatar());
    }

    public void bindRank(BaseCardAdapter adapter, Rank rank, int position, int cardPosition, String... extraStuff) {
        if (rank != null) {
            // Ranks are shown one-based: position 0 reads "1", position 9 reads "10".
            rankText.setText((position + 1) + "");
            ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank.getAvatar(), avatar);

            // Name style depends on both fields: only with a positive SVIP level does
            // colorNameType matter (2 multi-color drawable, 1 gold, anything else normal), and at
            // level 0 or below the name is always normal. Each branch sets the style explicitly so
            // a holder bound again carries no style from an earlier rank.
            if (rank.getSvipLevel() > 0) {
                if (rank.getColorNameType() == 2) { // multi-color name
                    nameText.setNeedDrawable(true);
                } else {
                    nameText.setNeedDrawable(false);

                    if (rank.getColorNameType() == 1) { // gold color name
                        nameText.setDrawGoldText();
                    } else { // normal color name
                        nameText.setNormalText();
                    }
                }
            } else { // normal color name
                nameText.setNormalText();
            }
            nameText.setText(rank.getName());

            if (!TextUtils.isEmpty(rank.getVipMedalUrl())) {
                ImageLoader.loadKeyedUrl(this.itemView.getContext(), rank.getVipMedalUrl(), vipMedal);
                vipMedal.setVisibility(View.VISIBLE);
            } else {
                vipMedal.setVisibility(View.GONE);
            }

            // Level shows only in "send" mode with a level of 0 or more; mode must be non-null or
            // equals throws.
            if (mode.equals("send") && rank.getLevel() >= 0) {
                levelView.setVisibility(View.VISIBLE);
                levelView.setLevel(rank.getLevel());
            } else {
                levelView.setVisibility(View.GONE);
            }
            // A non-empty room id makes the room area enter the room, and without one it opens the
            // profile instead. Listeners are replaced on every bind, so the last bound rank wins.
            if (!TextUtils.isEmpty(rank.getRoomId())) {
                hiddenArea.setVisibility(View.GONE);
                roomClickArea.setOnClickListener(v -> RankItemViewHolder.openRoom(rank, v));
            } else {
                hiddenArea.setVisibility(View.GONE);
                roomClickArea.setOnClickListener(v -> RankItemViewHolder.openAvatarProfile(rank, v));
            }
            bioText.setText(rank.getBio());

            // A positive score is shown as is; otherwise a gift total stands in, sent in "send"
            // mode and received in any other mode, e.g. score 0 in mode "recv" shows
            // getGiftRecv().
            if (rank.getScore() > 0) {
                scoreText.setText(rank.getScore() + "");
            } else {
                scoreText.setText(mode.equals("send") ? rank.getGiftSend() + "" : rank.getGiftRecv() + "");
            }

            this.itemView.setOnClickListener(v -> RankItemViewHolder.openItemProfile(rank, v));
        }
        // Runs even when rank is null, so the background is always set while the other views keep
        // whatever they showed before.
        backgroundImage.setBackgroundResource(ResourceIds.rankItemBackground);

    }
}
