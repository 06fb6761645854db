/*
 * A notice row for a special-attention new-user message, showing the user's avatar and a formatted
 * line built around the user's name. The name is a clickable, colored span, and a tap on it or on
 * the avatar requests that user's info with the "chat_item" source. An action button forwards its
 * clicks to the listener passed in, if there is one.
 */
package app.gift;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.NtSpecialAttentionNewUser;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.SpanFormatter;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class SpecialAttentionView extends LinearLayout {
    private NtSpecialAttentionNewUser message;

    public SpecialAttentionView(Context context, NtSpecialAttentionNewUser message, View.OnClickListener onClickListener) {
        super(context);
        this.message = message;
        initViews(onClickListener);
    }


    private void initViews(View.OnClickListener onClickListener) {
        View.inflate(getContext(), IdResources.specialAttentionLayout, this);
        TextView nameText = findViewById(ResourceIds2.nameText);
        CircleImageView avatarView = findViewById(ResourceIds2.avatarView);
        // The avatar is loaded from the message's avatar value into the circular image view.
        ImageLoader.loadKeyedUrl(getContext(), message.getAvatar(), avatarView);
        avatarView.setOnClickListener((v) -> onAvatarClick(v));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(message.getUserName());
        // The link span covers the whole user name, so a tap anywhere on the name opens that
        // user's info.
        spannableString.setSpan(new LinkSpan() {
            @Override
            public void onClick(View view) {
                String uid;

                uid = message.getUid();

                RoomCommandHelper.getUserInfo(uid, "chat_item");

                CommonUtils.disableTextHighlight(view);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same color span covers exactly the range of the link span.
        int color = 0xffffa200;
        spannableString.setSpan(new ForegroundColorSpan(color), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled name is passed to SpanFormatter with the format string, so its spans are kept
        // in the formatted text.
        stringBuilder.append(SpanFormatter.format(getContext().getString(ResourceIds3.newUserAttention), spannableString));
        nameText.setText(stringBuilder);
        // LinkMovementMethod lets the TextView send taps to the link span; without it the name
        // would not respond.
        nameText.setMovementMethod(LinkMovementMethod.getInstance());
        // Long click is turned off on the text view.
        nameText.setLongClickable(false);

        // The listener is looked up at click time; a null listener makes the button do nothing.
        findViewById(ResourceIds2.actionButton).setOnClickListener(v -> dispatchClick(onClickListener, v));
    }

    private static void dispatchClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Same request as tapping the name, so both avatar and name open the user's info.
     */
    private void onAvatarClick(View v) {
        String uid;
        uid = message.getUid();
        RoomCommandHelper.getUserInfo(uid, "chat_item");

    }

}
