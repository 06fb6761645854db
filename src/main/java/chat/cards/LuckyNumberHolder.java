/*
 * Binds a lucky-number card: it parses an RmLuckyNumber from the message data, shows the number as
 * up to four digit images, and fills a user row with a linked name, level, badges, avatar and a
 * follow button. The constructor looks up every view once into fields and into lists indexed by
 * slot; bindLuckyNumber hides, resets or refills them on every successful pass because holders are
 * reused for other items. The follow button's starting background and text are saved at
 * construction, so a bind can restore them after followUser has switched the button to its
 * followed look. Tapping the name or the card requests the user's info through RoomCommandHelper.
 */
package chat.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.RmLuckyNumber;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class LuckyNumberHolder extends BaseCardItemViewHolder {

    private TextView titleText;
    private TextView nameText;
    private LevelItemView levelView;
    private ImageView iconView;
    private TextView extraText;
    private ImageView avatarView;
    private TextView followButton;
    /**
     * Captured at construction before any bind changes the button; bindLuckyNumber restores these
     * two values.
     */
    private Drawable followButtonDefaultBackground;
    private CharSequence followButtonDefaultText;

    /**
     * The three badge lists run in parallel: index i in each refers to the same slot, from slot 1
     * to slot 5.
     */
    private ArrayList<View> badgeViews = new ArrayList<>();
    private ArrayList<ImageView> badgeLevelIcons = new ArrayList<>();
    private ArrayList<ImageView> badgeIcons = new ArrayList<>();

    /**
     * Four digit image slots, ordered left to right.
     */
    private ArrayList<ImageView> numberViews = new ArrayList<>();

    public LuckyNumberHolder(View itemView) {
        super(itemView);

        titleText = itemView.findViewById(ResourceIds2.titleText);
        nameText = itemView.findViewById(ResourceIds2.nameText);
        levelView = itemView.findViewById(ResourceIds2.levelView);
        iconView = itemView.findViewById(ResourceIds2.iconView);
        extraText = itemView.findViewById(ResourceIds2.extraText);
        avatarView = itemView.findViewById(ResourceIds2.avatarView);
        followButton = itemView.findViewById(ResourceIds2.followButton);
        followButtonDefaultBackground = followButton.getBackground();
        followButtonDefaultText = followButton.getText();

        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon1));
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon2));
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon3));
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon4));
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon5));

        badgeViews.add(itemView.findViewById(ResourceIds2.badgeView1));
        badgeViews.add(itemView.findViewById(ResourceIds2.badgeView2));
        badgeViews.add(itemView.findViewById(ResourceIds2.badgeView3));
        badgeViews.add(itemView.findViewById(ResourceIds2.badgeView4));
        badgeViews.add(itemView.findViewById(ResourceIds2.badgeView5));

        badgeLevelIcons.add(itemView.findViewById(ResourceIds2.badgeLevel1));
        badgeLevelIcons.add(itemView.findViewById(ResourceIds2.badgeLevel2));
        badgeLevelIcons.add(itemView.findViewById(ResourceIds2.badgeLevel3));
        badgeLevelIcons.add(itemView.findViewById(ResourceIds2.badgeLevel4));
        badgeLevelIcons.add(itemView.findViewById(ResourceIds2.badgeLevel5));

        numberViews.add(itemView.findViewById(ResourceIds2.numberView1));
        numberViews.add(itemView.findViewById(ResourceIds2.numberView2));
        numberViews.add(itemView.findViewById(ResourceIds2.numberView3));
        numberViews.add(itemView.findViewById(ResourceIds2.numberView4));
    }

    private void followUser(RmLuckyNumber luckyNumber, Context context, View v)
    {
        // It reports the click, sends FOLLOW_USER with the user's uid, then shows the followed
        // state and drops the listener so a second tap sends nothing. These changes stay on this
        // holder until the next bind restores the defaults.
        UsageApiImpl.get().report(v.getContext(), "event_im_follow_btn_click", "click");
        RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, luckyNumber.getNtUser().getUid());
        followButton.setBackgroundResource(ResourceIds.followedBackground);
        followButton.setText(context.getResources().getString(ResourceIds3.followedText));
        followButton.setOnClickListener(null);
    }

    // Decimal digits of the number, most significant first
    public static int[] toDigits(int number) {
        // Example: 4071 becomes "4071" and then {4, 0, 7, 1}; 0 gives {0}.
        String numStr = String.valueOf(number);

        int[] digits = new int[numStr.length()];

        for (int i = 0; i < numStr.length(); ++i) {
            char c = numStr.charAt(i);
            digits[i] = Integer.parseInt(String.valueOf(c));
        }
        return digits;
    }


    private static void openUserChat(RmLuckyNumber luckyNumber, View v)
    {
        // This is the same user-info request as the name link, without the highlight handling.
        RoomCommandHelper.getUserInfo(luckyNumber.getNtUser().getUid(), "chat_item");
    }

    public void bindLuckyNumber(BaseCardAdapter adapter,
                             RmMessage message, int index, int total, String... extras) {
        try {
            Context context = itemView.getContext();

            RmLuckyNumber luckyNumber = RmLuckyNumber.parseFrom(message.getData());

            int[] digits = toDigits(luckyNumber.getNumber());

            // Every slot is hidden first, so a shorter number does not leave digits from an
            // earlier bind showing.
            for (View numberView : numberViews) {
                numberView.setVisibility(View.GONE);
            }

            if (digits != null) {
                int loop_count = digits.length;

                // Example: 12345 fills the four slots with 1, 2, 3, 4, and the last digit has no
                // slot; 87 shows only the first two slots, filled from the left.
                if (loop_count > numberViews.size()) {
                    loop_count = numberViews.size();
                }
                for (int k = 0; k < loop_count; ++k) {
                    // Each slot shows the image resource that CommonUtils.getTextResByCode returns
                    // for its digit.
                    numberViews.get(k).setImageResource(CommonUtils.getTextResByCode(digits[k]));
                    numberViews.get(k).setVisibility(View.VISIBLE);
                }
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(luckyNumber.getNtUser().getName());
            ssb.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    RoomCommandHelper.getUserInfo(luckyNumber.getNtUser().getUid(), "chat_item");
                    CommonUtils.disableTextHighlight(widget);
                }
            }, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A fixed opaque ARGB color is laid over the whole name, on top of the link span.
            ssb.setSpan(new ForegroundColorSpan(0xff87868a), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            nameText.setText(ssb);
            // The movement method is needed for the LinkSpan to receive taps.
            nameText.setMovementMethod(LinkMovementMethod.getInstance());


            // This card hides the extra text and icon on every successful bind.
            extraText.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);

            // Only the first three badge slots are filled or cleared here. A slot without a badge
            // is hidden and its images cleared, so icons from a reused holder cannot show through.
            for (int i = 0; i < 3; ++i) {

                if (luckyNumber.getNtUser().getBadgeListCount() > i) {
                    badgeViews.get(i).setVisibility(View.VISIBLE);

                    // A shown slot loads both the badge icon and its level icon into the matching
                    // views of the same index.
                    ImageLoader.loadKeyedUrl(itemView.getContext(),
                            luckyNumber.getNtUser().getBadgeListList().get(i).getIcon(),
                            badgeIcons.get(i));

                    ImageLoader.loadKeyedUrl(itemView.getContext(),
                            luckyNumber.getNtUser().getBadgeListList().get(i).getLevelIcon(),
                            badgeLevelIcons.get(i));
                } else {
                    badgeViews.get(i).setVisibility(View.GONE);
                    badgeIcons.get(i).setImageDrawable(null);
                    badgeLevelIcons.get(i).setImageDrawable(null);
                }
            }

            levelView.setLevel(luckyNumber.getNtUser().getLevel());
            levelView.setVisibility(View.VISIBLE);

            // The avatar is loaded rounded, with avatarPlaceholder as its placeholder.
            ImageLoader.loadRoundedUrlWithContext(itemView.getContext(),
                    luckyNumber.getNtUser().getAvatar(), ResourceIds.avatarPlaceholder,
                    avatarView);

            // The defaults are restored because followUser may have changed this reused holder's
            // button; the new listener is then bound to this card's data.
            followButton.setBackground(followButtonDefaultBackground);
            followButton.setText(followButtonDefaultText);
            followButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(v -> {
                followUser(luckyNumber, context, v);
            });

            View.OnClickListener userClickListener = v -> {
                openUserChat(luckyNumber, v);
            };

            // A tap on the whole card also requests the user's info.
            itemView.setOnClickListener(userClickListener);
        } catch (Exception ex) {
            // On failure the stack trace is printed, and views keep whatever was set up to that
            // point.
            ex.printStackTrace();
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int index, int total, String[] extras) {
        // Adapter entry point; the cast to RmMessage runs outside the try.
        bindLuckyNumber(adapter, (RmMessage) item, index, total, extras);
    }
}
