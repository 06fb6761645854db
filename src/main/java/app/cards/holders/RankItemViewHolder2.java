/*
 * Fills a three-slot podium card from the first three entries of a rank list. The constructor
 * looks up every child view once, and bindItem casts the bound object to List<Rank> and hands it
 * to bindRankList. For each slot that has an entry, that method styles the name from the entry's
 * SVIP data, loads the avatar and medal images, shows a level badge only in "send" mode, and picks
 * either the score or a gift count as text. It also sets click handlers: avatar taps open the user
 * page, and the room target opens the entry's room or, without a room id, the user page. The three
 * background images are set on every bind, whatever the list holds.
 */
package app.cards.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelor.livevoice.model.rank.Rank;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.List;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.gift.action.PageLauncher;

/**
 * Card view holder for the podium; its handlers capture the bound Rank entries, so each bind
 * replaces the handlers of the slots it fills.
 */
public class RankItemViewHolder2 extends BaseCardItemViewHolder {
    /**
     * Compared with "send" on every bind, so it must be non-null. "send" shows level badges and
     * uses the sent-gift count as the fallback score; any other value hides the badges and uses
     * the received-gift count.
     */
    private String mode;

    /**
     * Views come in triples: the "first", "second" and "third" fields show list entries 0, 1 and
     * 2.
     */
    private ImageView firstAvatarView;
    private ImageView secondAvatarView;
    private ImageView thirdAvatarView;
    private NenoRobotoRegularTextView firstNameView;
    private NenoRobotoRegularTextView secondNameView;
    private NenoRobotoRegularTextView thirdNameView;
    private LevelItemView firstLevelView;
    private LevelItemView secondLevelView;
    private LevelItemView thirdLevelView;
    private TextView firstScoreView;
    private TextView secondScoreView;
    private TextView thirdScoreView;

    /**
     * Tap targets that open the slot entry's user page.
     */
    private View firstAvatarArea;
    private View secondAvatarArea;
    private View thirdAvatarArea;

    /**
     * Receive the same drawable resource at the end of every bind.
     */
    private ImageView firstBackground;
    private ImageView secondBackground;
    private ImageView thirdBackground;

    /**
     * Set to GONE on every bind for a slot with an entry, whether or not that entry has a room id.
     */
    private View firstRoomContainer;
    private View secondRoomContainer;
    private View thirdRoomContainer;

    /**
     * Tap targets whose handler depends on the room id: a non-empty id opens the room, and an
     * empty one opens the user page.
     */
    private View firstRoomClick;
    private View secondRoomClick;
    private View thirdRoomClick;

    /**
     * Shown only when the entry has a non-empty VIP medal URL; otherwise GONE.
     */
    private ImageView firstMedalIcon;
    private ImageView secondMedalIcon;
    private ImageView thirdMedalIcon;

    /**
     * Each findViewById result is cast to the field's type, so the inflated layout must hold these
     * ids with matching view classes, or construction throws a ClassCastException.
     */
    public RankItemViewHolder2(View view, String mode) {
        super(view);
        this.mode = mode;
        firstNameView = (NenoRobotoRegularTextView) view.findViewById(ResourceIds2.rank_first_name);
        secondNameView = (NenoRobotoRegularTextView) view.findViewById(ResourceIds2.rank_second_name);
        thirdNameView = (NenoRobotoRegularTextView) view.findViewById(ResourceIds2.rank_third_name);
        firstAvatarView = (ImageView) view.findViewById(ResourceIds2.rank_first_avatar);
        secondAvatarView = (ImageView) view.findViewById(ResourceIds2.rank_second_avatar);
        thirdAvatarView = (ImageView) view.findViewById(ResourceIds2.rank_third_avatar);
        firstLevelView = (LevelItemView) view.findViewById(ResourceIds2.rank_first_level);
        secondLevelView = (LevelItemView) view.findViewById(ResourceIds2.rank_second_level);
        thirdLevelView = (LevelItemView) view.findViewById(ResourceIds2.rank_third_level);
        firstScoreView = (TextView) view.findViewById(ResourceIds2.rank_first_score);
        secondScoreView = (TextView) view.findViewById(ResourceIds2.rank_second_score);
        thirdScoreView = (TextView) view.findViewById(ResourceIds2.rank_third_score);
        firstAvatarArea = view.findViewById(ResourceIds2.rank_first_avatar_area);
        secondAvatarArea = view.findViewById(ResourceIds2.rank_second_avatar_area);
        thirdAvatarArea = view.findViewById(ResourceIds2.rank_third_avatar_area);

        firstBackground = (ImageView) view.findViewById(ResourceIds2.rank_first_background);
        secondBackground = (ImageView) view.findViewById(ResourceIds2.rank_second_background);
        thirdBackground = (ImageView) view.findViewById(ResourceIds2.rank_third_background);

        firstRoomContainer = view.findViewById(ResourceIds2.rank_first_room_container);
        secondRoomContainer = view.findViewById(ResourceIds2.rank_second_room_container);
        thirdRoomContainer = view.findViewById(ResourceIds2.rank_third_room_container);

        firstRoomClick = view.findViewById(ResourceIds2.rank_first_room_click);
        secondRoomClick = view.findViewById(ResourceIds2.rank_second_room_click);
        thirdRoomClick = view.findViewById(ResourceIds2.rank_third_room_click);

        firstMedalIcon = (ImageView) view.findViewById(ResourceIds2.rank_first_medal);
        secondMedalIcon = (ImageView) view.findViewById(ResourceIds2.rank_second_medal);
        thirdMedalIcon = (ImageView) view.findViewById(ResourceIds2.rank_third_medal);
    }

    /**
     * The cast to List<Rank> is unchecked. A non-List object fails here, and a list of other
     * element types fails only when bindRankList reads an element as Rank.
     */
    @Override
    public void bindItem(BaseCardAdapter adapter, Object data, int position, int viewType, String... payload) {
        bindRankList(adapter, (List<Rank>) data, position, viewType, payload);
    }

    /**
     * A null or empty list skips every slot and only sets the backgrounds. A list of size 1 fills
     * slot one, size 2 fills slots one and two, and size 3 or more fills all three; entries after
     * index 2 are never read.
     */
    public void bindRankList(BaseCardAdapter adapter, List<Rank> data, int position, int viewType, String... payload) {
        if(data != null && data.size() > 0) {
            final Rank firstData = data.get(0);
            // TextUtils.isEmpty treats both null and "" as empty, so either one routes the click
            // to the profile fallback instead of the room.
            if (!TextUtils.isEmpty(firstData.getRoomId())) {
                firstRoomContainer.setVisibility(View.GONE);
                firstRoomClick.setOnClickListener(v -> openFirstRoom(firstData, v));
            } else {
                firstRoomContainer.setVisibility(View.GONE);
                firstRoomClick.setOnClickListener(v -> openFirstProfileFallback(firstData, v));
            }

            // The medal image loads before the icon becomes visible. An empty URL hides the icon,
            // so a recycled holder does not keep an earlier entry's medal in view.
            if (!TextUtils.isEmpty(firstData.getVipMedalUrl())) {
                ImageLoader.loadKeyedUrl(itemView.getContext(), firstData.getVipMedalUrl(), firstMedalIcon);
                firstMedalIcon.setVisibility(View.VISIBLE);
            } else {
                firstMedalIcon.setVisibility(View.GONE);
            }

            // Name style from SVIP data, for example: svipLevel 3 with colorNameType 2 turns the
            // drawable on; svipLevel 3 with type 1 turns the drawable off and draws gold text;
            // svipLevel 3 with type 0 gives normal text; svipLevel 0 gives normal text whatever
            // the type.
            if (firstData.getSvipLevel() > 0) {
                if (firstData.getColorNameType() == 2) {
                    firstNameView.setNeedDrawable(true);
                } else {
                    firstNameView.setNeedDrawable(false);
                    if (firstData.getColorNameType() == 1) {
                        firstNameView.setDrawGoldText();
                    } else {
                        firstNameView.setNormalText();
                    }
                }
            } else {
                firstNameView.setNormalText();
            }
            firstNameView.setText(firstData.getName());
            ImageLoader.loadKeyedUrl(itemView.getContext(), firstData.getAvatar(), firstAvatarView);
            // The badge shows only in "send" mode and only for a level of zero or more, so a
            // negative level such as -1 hides it.
            if(mode.equals("send") && firstData.getLevel() >= 0) {
                firstLevelView.setVisibility(View.VISIBLE);
            } else {
                firstLevelView.setVisibility(View.GONE);
            }
            // The level is set even when the badge is hidden, so the view always holds the current
            // entry's value.
            firstLevelView.setLevel(firstData.getLevel());
            // A positive score wins. If the score is 0 in "send" mode with giftSend 120, the text
            // is "120"; in any other mode the giftRecv count is shown instead.
            if(firstData.getScore() > 0) {
                firstScoreView.setText(firstData.getScore() + "");
            } else {
                firstScoreView.setText(mode.equals("send") ? (firstData.getGiftSend() + "") : (firstData.getGiftRecv() + ""));
            }
            // Writes the entry's uid to the trace log on each bind of the first slot.
            CommonUtils.logTrace("Fun id : " + firstData.getUid());
            // The lambda captures the final local firstData, so a tap acts on the entry from this
            // bind even after the list changes.
            firstAvatarArea.setOnClickListener(v -> openFirstProfile(firstData, v));

            // The second slot repeats the first slot's steps for entry 1, but it sets the room
            // handler last and writes no trace log.
            if (data.size() > 1) {
                final Rank secondData = data.get(1);
                if (secondData.getSvipLevel() > 0) {
                    if (secondData.getColorNameType() == 2) {
                        secondNameView.setNeedDrawable(true);
                    } else {
                        secondNameView.setNeedDrawable(false);
                        if (secondData.getColorNameType() == 1) {
                            secondNameView.setDrawGoldText();
                        } else {
                            secondNameView.setNormalText();
                        }
                    }
                } else {
                    secondNameView.setNormalText();
                }
                secondNameView.setText(secondData.getName());
                ImageLoader.loadKeyedUrl(itemView.getContext(), secondData.getAvatar(), secondAvatarView);
                if(mode.equals("send") && secondData.getLevel() >= 0) {
                    secondLevelView.setVisibility(View.VISIBLE);
                } else {
                    secondLevelView.setVisibility(View.GONE);
                }
                secondLevelView.setLevel(secondData.getLevel());

                if (!TextUtils.isEmpty(secondData.getVipMedalUrl())) {
                    ImageLoader.loadKeyedUrl(itemView.getContext(), secondData.getVipMedalUrl(), secondMedalIcon);
                    secondMedalIcon.setVisibility(View.VISIBLE);
                } else {
                    secondMedalIcon.setVisibility(View.GONE);
                }

                if(secondData.getScore() > 0) {
                    secondScoreView.setText(secondData.getScore() + "");
                } else {
                    secondScoreView.setText(mode.equals("send") ? (secondData.getGiftSend() + "") : (secondData.getGiftRecv() + ""));
                }
                secondAvatarArea.setOnClickListener(v -> openSecondProfile(secondData, v));

                // Same room rule as the first slot: the container is hidden in both branches, and
                // only the click handler differs.
                if (!TextUtils.isEmpty(secondData.getRoomId())) {
                    secondRoomContainer.setVisibility(View.GONE);
                    secondRoomClick.setOnClickListener(v -> openSecondRoom(secondData, v));
                } else {
                    secondRoomContainer.setVisibility(View.GONE);
                    secondRoomClick.setOnClickListener(v -> openSecondProfileFallback(secondData, v));
                }
            }
            // Third slot: fills entry 2 only when the list holds at least three items.
            if (data.size() > 2) {
                final Rank thirdData = data.get(2);
                if (thirdData.getSvipLevel() > 0) {
                    if (thirdData.getColorNameType() == 2) {
                        thirdNameView.setNeedDrawable(true);
                    } else {
                        thirdNameView.setNeedDrawable(false);
                        if (thirdData.getColorNameType() == 1) {
                            thirdNameView.setDrawGoldText();
                        } else {
                            thirdNameView.setNormalText();
                        }
                    }
                } else {
                    thirdNameView.setNormalText();
                }
                thirdNameView.setText(thirdData.getName());
                ImageLoader.loadKeyedUrl(itemView.getContext(), thirdData.getAvatar(), thirdAvatarView);
                if(mode.equals("send") && thirdData.getLevel() >= 0) {
                    thirdLevelView.setVisibility(View.VISIBLE);
                } else {
                    thirdLevelView.setVisibility(View.GONE);
                }
                thirdLevelView.setLevel(thirdData.getLevel());

                if (!TextUtils.isEmpty(thirdData.getVipMedalUrl())) {
                    ImageLoader.loadKeyedUrl(itemView.getContext(), thirdData.getVipMedalUrl(), thirdMedalIcon);
                    thirdMedalIcon.setVisibility(View.VISIBLE);
                } else {
                    thirdMedalIcon.setVisibility(View.GONE);
                }

                if(thirdData.getScore() > 0) {
                    thirdScoreView.setText(thirdData.getScore() + "");
                } else {
                    thirdScoreView.setText(mode.equals("send") ? (thirdData.getGiftSend() + "") : (thirdData.getGiftRecv() + ""));
                }
                thirdAvatarArea.setOnClickListener(v -> openThirdProfile(thirdData, v));

                // A non-empty room id makes the room target open that room; otherwise the target
                // opens the third entry's user page.
                if (!TextUtils.isEmpty(thirdData.getRoomId())) {
                    thirdRoomContainer.setVisibility(View.GONE);
                    thirdRoomClick.setOnClickListener(v -> openThirdRoom(thirdData, v));
                } else {
                    thirdRoomContainer.setVisibility(View.GONE);
                    thirdRoomClick.setOnClickListener(v -> openThirdProfileFallback(thirdData, v));
                }
            }
        }
        // Runs outside the size check, so the backgrounds are set even for a null or empty list.
        firstBackground.setBackgroundResource(ResourceIds.rank_top_background);
        secondBackground.setBackgroundResource(ResourceIds.rank_top_background);
        thirdBackground.setBackgroundResource(ResourceIds.rank_top_background);
    }

    /**
     * Opens the user page by uid, passing "first"-slot source text and the avatar URL. The second
     * and third variants differ only in that text.
     */
    private static void openFirstProfile(Rank data, View v) {
        PageLauncher.openUserPage(v.getContext(), data.getUid(), "LiveVoice_rank_first", data.getAvatar());
    }

    private static void openSecondProfile(Rank data, View v) {
        PageLauncher.openUserPage(v.getContext(), data.getUid(), "LiveVoice_rank_second", data.getAvatar());
    }

    private static void openThirdProfile(Rank data, View v) {
        PageLauncher.openUserPage(v.getContext(), data.getUid(), "LiveVoice_rank_third", data.getAvatar());
    }

    /**
     * Opens the entry's room with the source tag "rank_list". Callers reach it only when the room
     * id is non-empty, and all three room handlers make the same call.
     */
    private static void openFirstRoom(Rank data, View v) {
        ChatUtils2.loadRoomWithContext(v.getContext(), data.getRoomId(), "rank_list");
    }

    private static void openSecondRoom(Rank data, View v) {
        ChatUtils2.loadRoomWithContext(v.getContext(), data.getRoomId(), "rank_list");
    }

    private static void openThirdRoom(Rank data, View v) {
        ChatUtils2.loadRoomWithContext(v.getContext(), data.getRoomId(), "rank_list");
    }

    /**
     * Makes the same call as openFirstProfile; it is bound to the room target when the entry has
     * no room id.
     */
    private static void openFirstProfileFallback(Rank data, View v) {
        PageLauncher.openUserPage(v.getContext(), data.getUid(), "LiveVoice_rank_first", data.getAvatar());
    }

    /**
     * Fallback for the second slot's room target; makes the same call as openSecondProfile.
     */
    private static void openSecondProfileFallback(Rank data, View v) {
        PageLauncher.openUserPage(v.getContext(), data.getUid(), "LiveVoice_rank_second", data.getAvatar());
    }

    /**
     * Fallback for the third slot's room target; makes the same call as openThirdProfile.
     */
    private static void openThirdProfileFallback(Rank data, View v) {
        PageLauncher.openUserPage(v.getContext(), data.getUid(), "LiveVoice_rank_third", data.getAvatar());
    }

}
