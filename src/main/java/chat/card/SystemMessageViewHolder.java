/*
 * Binds one system chat message into its row: an optional time header, a bubble with the current
 * user's avatar and the message's plain text, and a separate text line whose ranges become
 * coloured, tappable links. bindItem casts the row data and hands it to bindChatInfo, which parses
 * the payload with CustomIMBuilder and hides the bubble when there is no text to show. A tap on a
 * link goes to ActionRouter with the range's action and default action, then clears the tap
 * highlight through forwardHighlightClick.
 */
package chat.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.base.CustomSystem;
import com.prilelor.im.model.base.CustomTextRange;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.textview.RobotoRegularTextView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.List;

import app.resources2.ResourceIds3;

import app.gift.action.ActionRouter;

public class SystemMessageViewHolder extends BaseCardItemViewHolder {

    private View systemContainer ;
    private ImageView avatarView ;
    private RelativeLayout contentContainer ;
    private TextView titleText ;
    private TextView timeText ;
    private TextView linkText ;
    private View timeContainer ;
    /**
     * Filled from a string resource on the first bind that finds it empty, so each holder reads
     * the resource once.
     */
    private String headerText ;

    public SystemMessageViewHolder(View view) {
        super(view);

        systemContainer = view.findViewById(R.id.system_container);
        avatarView = (ImageView) view.findViewById(R.id.avatar) ;
        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        titleText = (TextView) view.findViewById(R.id.title_text) ;
        timeContainer = view.findViewById(R.id.time_container) ;
        timeText = (TextView) view.findViewById(R.id.time_text);
        linkText = (TextView) view.findViewById(R.id.link_text) ;
    }

    /**
     * A transparent highlight colour stops the tapped link from keeping a coloured background
     * after the click. Views that are not TextViews are left alone.
     */
    private void disableHighlight(Context context, View v) {
        TextView linkText ;
        if (v instanceof TextView) {
            linkText = (TextView) v;
            linkText.setHighlightColor(context.getResources()
                                              .getColor(android.R.color.transparent));
        }
    }

    /**
     * Static bridge called from the anonymous link span, with the holder passed explicitly.
     */
    static void forwardHighlightClick(SystemMessageViewHolder vh, Context context, View v) {
        vh.disableHighlight(context, v);
    }

    /**
     * Opens the user page for the stored current user id, with the current user's avatar URL, not
     * the page of any sender of the message. The view's context must be an Activity, or the cast
     * throws ClassCastException.
     */
    private static void openUserPage(Context context, View v) {
        ActivityUserPage.startUserPageWithHead((Activity) v.getContext(), "ActivityChatDetails", GeneralPreference.getUserId(),
                UserManager.getInstance(context)
                           .getUserHeadUrl());

    }

    /**
     * Each range gets two spans over the same from-to slice: a click span and a colour span.
     * Ranges must lie within the text, or SpannableStringBuilder.setSpan throws. With no ranges
     * the plain text is still set, and a null view skips everything.
     */
    private void applyLinks(TextView linkView, String text, List linkRanges) {
        if (linkView != null) {
            final SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            if (linkRanges != null && linkRanges.size() > 0) {
                List <CustomTextRange> linkItems = (List<CustomTextRange>) linkRanges ;
                for (final CustomTextRange textRange : linkItems) {

                    spannable.setSpan(new LinkSpan() {

                        @Override
                        public void onClick(View v) {
                            ActionRouter.startTarget(v.getContext(), textRange.action,
                                    textRange.defaultAction);

                            forwardHighlightClick(SystemMessageViewHolder.this, v.getContext(), v);
                        }
                    }, textRange.from, textRange.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(textRange.color), textRange.from, textRange.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            linkView.setText(spannable);
            // LinkMovementMethod routes taps on the text to the clickable spans in it; without it
            // the links would not react.
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    public void bindChatInfo(BaseCardAdapter cardAdapter,
                             ChatInfo item, int position, int count, String... extras) {
        if (item != null) {
            Context context = itemView.getContext() ;
            String userHeadUrl ;
            if (TextUtils.isEmpty(headerText)) {
                headerText = itemView.getResources()
                                     .getString(ResourceIds3.system_header);
            }

            // The flag comes from ChatMessageCard.updateDisplayTimes. The timestamp is in seconds
            // and is scaled to milliseconds for formatting.
            if (item.isDisplayTime()) {

                timeContainer.setVisibility(View.VISIBLE);
                timeText.setText(CommonUtils.formatChatTime(item.getTimeStamp()*1000L)) ;
            } else {
                timeContainer.setVisibility(View.GONE);
            }

            CustomSystem sys = CustomIMBuilder.Companion.parseSystemMessage(item.getMessageData());

            // No parsed message, or one with empty last-message text, hides the whole bubble,
            // avatar included.
            if (sys == null || TextUtils.isEmpty(sys.getLastMessage())) {
                systemContainer.setVisibility(View.GONE);
            } else {
                systemContainer.setVisibility(View.VISIBLE);

                userHeadUrl = UserManager.getInstance(context)
                                         .getUserHeadUrl();

                ImageLoader.loadKeyedUrl(context, userHeadUrl, avatarView);

                avatarView.setOnClickListener(v -> openUserPage(context, v));

                // A new selectable white text view is created on every bind.
                RobotoRegularTextView tv = new RobotoRegularTextView(context);

                tv.setEnabled(true);
                tv.setLongClickable(true);
                tv.setTextIsSelectable(true);
                tv.setFocusable(true);
                tv.setTextColor(Color.WHITE);

                tv.setText(sys.getLastMessage());

                // The cast requires the container's parent to be a FrameLayout, and the margins
                // are written into the existing params object.
                FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) contentContainer.getLayoutParams());

                params.setMarginStart(ScreenMetrics.dpToPx(context, 8F));
                params.setMarginEnd(ScreenMetrics.dpToPx(context, 8F));
                params.topMargin = ScreenMetrics.dpToPx(context, 0F);
                params.bottomMargin = ScreenMetrics.dpToPx(context, 12F);

                // Clearing the container first keeps a rebound holder from stacking the previous
                // message's text view beside the new one.
                contentContainer.removeAllViews();
                contentContainer.addView(tv);
            }

            if (sys != null && !TextUtils.isEmpty(sys.getText())) {
                applyLinks(linkText, sys.getText(), sys.getLinkRanges());
            } else if (linkText != null) {
                linkText.setText(null);
            }
        }
    }

    @Override
    public void bindItem(BaseCardAdapter cardAdapter, Object data, int position, int count, String[] extras) {
        // The cast fails for any row data that is not a ChatInfo.
        bindChatInfo(cardAdapter, (ChatInfo) data, position, count, extras);
    }
}
