/*
 * Binds one NewsTable notice to a card row that shows an avatar, an optional name, HTML content, a
 * relative time, an optional action button and a click on the whole row. bindItem casts the
 * adapter's item and hands it to bindNotice, and the constructor looks up the child views and sets
 * their typefaces once per holder. Holders are reused across rows, so nearly every branch in
 * bindNotice sets both the shown state and the hidden or cleared state, which keeps one row's data
 * from leaking into the next. Clicks go to ActionRouter.startAction with a pair of URLs taken from
 * the news item.
 */
package app.card.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.util.NormalUtils;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;
import app.router.ActionRouter;

/**
 * Caches its child views in fields so that each bind only changes their content, visibility and
 * listeners.
 */
public class AppLinkViewHolder extends BaseCardItemViewHolder {
    private CircleImageView avatarView;
    private ImageView iconView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private View buttonContainer;
    private TextView actionButton;

    public AppLinkViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        // Round drawing is a fixed property of the avatar, so it is set once here rather than on
        // every bind.
        avatarView.setDrawRoundImg(true);
        nameView = itemView.findViewById(R.id.tv_name);
        // Typefaces are fetched from TypefaceManager by asset file name and applied once, because
        // they do not vary between rows.
        nameView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        contentView = itemView.findViewById(R.id.tv_content);
        contentView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Regular.ttf"));
        timeView = itemView.findViewById(R.id.tv_time);
        timeView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Regular.ttf"));
        buttonContainer = itemView.findViewById(R.id.layout_button);
        actionButton = itemView.findViewById(R.id.tv_action_button);
        iconView = itemView.findViewById(R.id.iv_action_icon);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int len, String[] strings) {
        // Assumes the adapter only gives this holder NewsTable items; any other type throws
        // ClassCastException here.
        NewsTable news = (NewsTable) item;
        bindNotice(adapter, news, position, len, strings);
    }

    public void bindNotice(BaseCardAdapter adapter, NewsTable news, int position, int len, String... strings) {
        // A null news returns without touching any view, so the row keeps whatever the previous
        // bind left in it.
        if (news != null) {
            ImageLoadUtils.loadImageWithPlaceholder(itemView.getContext(), news.userIcon,
                    ResourceIds.default_avatar, avatarView);
            // A new listener replaces the old one on every bind, and iconAppUrl is passed as both
            // URL arguments.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionRouter.startAction(itemView.getContext(), news.iconAppUrl, news.iconAppUrl);
                }
            });
            // An empty name hides the view with GONE rather than leaving a blank line that takes
            // space.
            if (!TextUtils.isEmpty(news.relateUserName)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(news.relateUserName);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // Content is parsed as HTML. When it is empty, the text view is cleared.
            if (!TextUtils.isEmpty(news.content)) {
                contentView.setText(Html.fromHtml(news.content));
            } else {
                contentView.setText("");
            }
            // The button row appears when either URL is present. Its text and listener are only
            // set when btnText is non-empty too, and are cleared otherwise.
            if (!TextUtils.isEmpty(news.appUrl) || !TextUtils.isEmpty(news.defaultAppUrl)) {
                buttonContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(news.btnText)) {
                    actionButton.setText(news.btnText);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps that DeviceUtils.isFastClick reports as too quick are dropped,
                            // so a double tap opens the target only once.
                            if (!DeviceUtils.isFastClick()) {
                                ActionRouter.startAction(view.getContext(), news.appUrl,
                                        news.defaultAppUrl);
                            }
                        }
                    });
                } else {
                    actionButton.setText("");
                    // Removing the listener stops a recycled row from running the previous item's
                    // button action.
                    actionButton.setOnClickListener(null);
                }
            } else {
                buttonContainer.setVisibility(View.GONE);
            }
            // The time text is formatted relative to noticeTime by NormalUtils.formatTimeAgo.
            timeView.setText(NormalUtils.formatTimeAgo(itemView.getContext(), news.noticeTime));
            // This uses the same URL test as the button row, so a row without a visible button is
            // also not clickable; otherwise the old listener is removed.
            if (!TextUtils.isEmpty(news.appUrl) || !TextUtils.isEmpty(news.defaultAppUrl)) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DeviceUtils.isFastClick()) {
                            String eventName;
                            String eventPosition;
                            // The tracking name and position depend on cardType, for example "002"
                            // gives event_challenge_notice with relateUserName as the position.
                            // Any value not listed passes null for both.
                            switch (news.cardType) {
                                case "001":
                                    eventName = "event_news_official_item_click";
                                    eventPosition = String.valueOf(news.noticeType);
                                    break;
                                case "002":
                                    eventName = "event_challenge_notice";
                                    eventPosition = news.relateUserName;
                                    break;
                                case "003":
                                    eventName = "event_bonus_notice";
                                    eventPosition = String.valueOf(news.noticeType);
                                    break;
                                default:
                                    eventName = null;
                                    eventPosition = null;
                                    break;
                            }
                            // The tracking event is sent before the route starts, using the
                            // clicked view's context.
                            sendTrackEvent(v.getContext(), eventName, eventPosition);
                            ActionRouter.startAction(v.getContext(), news.appUrl, news.defaultAppUrl);
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    private void sendTrackEvent(Context context, String eventName, String eventPosition) {
    }
}
