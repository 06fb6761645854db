/*
 * Renders a lucky-wheel win notice as one clickable line: the sender's name, then either a total
 * amount or a reward name and amount, a wheel icon, a count or single suffix, and a coin icon.
 * Both icons are decoded once in the constructor and wrapped on every bind by WheelImageGetter at
 * their own pixel size. bindItem casts the item and delegates to bindWinNotice, whose click
 * listener posts a fixed payload RoomMessage on the EventBus.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmLuckyWheelWinNotice;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import events.EventBus;
import app.event.model.RoomMessage;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class WheelWinHolder extends BaseCardItemViewHolder {
    private TextView messageText;
    private Bitmap endIcon;
    private Bitmap wheelIcon;

    public WheelWinHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(ResourceIds2.wheelMessageText);

        endIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(),
                ResourceIds.coinIcon);
        wheelIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(),
                ResourceIds.wheelIcon);
    }

    private static void onWheelClick(View v){
        // The value and text are constants, so every wheel card posts the same event.
        EventBus.getInstance().post(RoomMessage.forPayloadText(26l, "JoinWheelItem"));
    }

    public void bindWinNotice(BaseCardAdapter adapter,
                             RmMessage message, int index, int total, String... extras) {

        // A null message returns before parsing, and no view is changed.
        if (message == null) {
            return;
        }

        try {
            RmLuckyWheelWinNotice notice = RmLuckyWheelWinNotice.parseFrom(message.getData());

            SpannableStringBuilder sb = new SpannableStringBuilder();

            // Example: with a count of 3 the text is the win prefix, the name, and the total
            // prefix followed by the total money with no space; with a count of 1 or 0 it is the
            // win prefix, the name, the reward prefix, the reward name, then "(" and the money.
            if (notice.getCount() > 1) {

                sb.append(itemView.getContext().getString(ResourceIds3.winPrefix) + " "
                        + notice.getFromUser().getName() + " " + itemView.getContext().getString(ResourceIds3.totalPrefix) + notice.getTotalMoney());

            } else {
                sb.append(itemView.getContext().getString(ResourceIds3.winPrefix) + " "
                        + notice.getFromUser().getName() + " " + itemView.getContext().getString(ResourceIds3.rewardPrefix) + " "
                        + notice.getRewardName() + "(" + notice.getMoney());
            }


            // The wheel icon sits right after the amount, with no space before it.
            Spanned span = Html.fromHtml("<img src='a'/>", new WheelImageGetter(itemView.getContext(), wheelIcon), null);
            sb.append(span);
            if (notice.getCount() > 1) {
                // The count is turned into a string to fill the placeholder in the countFormat
                // string.
                sb.append(String.format(itemView.getContext().getString(ResourceIds3.countFormat), notice.getCount() + ""));
            } else {
                sb.append(itemView.getContext().getString(ResourceIds3.singleSuffix));
            }

            // The same getter wraps the coin bitmap, which follows a space at the very end.
            span = Html.fromHtml("<img src='a'/>", new WheelImageGetter(itemView.getContext(), endIcon), null);
            sb.append(" ");
            sb.append(span);

            messageText.setText(sb);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            // Long press is disabled, so a tap on the text reaches the listener that posts the
            // event.
            messageText.setLongClickable(false);

            messageText.setOnClickListener(v -> {
                onWheelClick(v);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse or build failure clears the text.
            messageText.setText("");
        }
    }

    public class WheelImageGetter implements Html.ImageGetter {

        Context context;
        Bitmap bitmap;

        public WheelImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {

            LevelListDrawable d = new LevelListDrawable();


            // If decoding failed, the getter returns an empty drawable with no level set.
            if (bitmap != null) {
                d.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                d.setLevel(1);
            }
            return d;
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int index, int total, String[] extras) {
        // Adapter entry point; the cast to RmMessage runs outside the try.
        bindWinNotice(adapter, (RmMessage) item, index, total, extras);
    }
}
