/*
 * Fills one news row from a NewsTable: a time label, title, optional icon, optional content text
 * and an optional action button. The time shows as hour and minute when the notice falls on
 * today's date in the device time zone, and as day, month and year otherwise. The button is shown
 * only when the row has an appUrl, and clicking it passes that URL to ActionRouter. bindItem is
 * the adapter's entry point and casts the generic item before delegating to bindNews.
 */
package app.card.news;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.db.NewsTable;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.router.ActionRouter;

public class NewsItemHolder extends BaseCardItemViewHolder {

    private TextView timeText;
    private TextView titleText;
    private ImageView iconView;
    private TextView contentText;
    private TextView buttonView;

    /**
     * Looks up every child view once, so the layout must contain all five ids for binding to find
     * them.
     */
    public NewsItemHolder(View view) {
        super(view);
        timeText = (TextView) view.findViewById(R.id.item_time);
        titleText = (TextView) view.findViewById(R.id.news_title);
        iconView = (ImageView) view.findViewById(R.id.news_icon);
        contentText = (TextView) view.findViewById(R.id.news_content);
        buttonView = (TextView) view.findViewById(R.id.news_button);
    }

    private static void openNewsUrl(Context context, NewsTable newsTable, View v) {
        // Only the row's appUrl is routed; the empty string is passed as the second argument, and
        // the click view is unused.
        ActionRouter.startAction(context, newsTable.appUrl, "");
    }

    public void bindNews(BaseCardAdapter cardAdapter, NewsTable newsTable, int position, int cardId, String ... extras) {
        // A null row leaves every view exactly as it was from any previous bind.
        if (newsTable != null) {
            Context mContext = itemView.getContext();
            Time serverTime = new Time();
            // Time.set(long) reads noticeTime as epoch milliseconds and splits it into fields in
            // the default time zone.
            serverTime.set(newsTable.noticeTime);
            Time localTime = new Time();
            localTime.setToNow();
            //set the time
            if (serverTime.year == localTime.year && serverTime.month == localTime.month && serverTime.monthDay == localTime.monthDay) {
                // Pads only the minute, so 9:05 today shows "9:05" and 14:30 shows "14:30"; the
                // hour is never padded.
                if (serverTime.minute < 10)
                    timeText.setText(serverTime.hour + ":0" + serverTime.minute);
                else
                    timeText.setText(serverTime.hour + ":" + serverTime.minute);
            } else {
                // Time.month runs 0 to 11, hence the +1; a notice on 14 March 2023 shows "14/3
                // 2023".
                timeText.setText(serverTime.monthDay + "/" + (serverTime.month + 1) + " " + serverTime.year);
            }

            if (!TextUtils.isEmpty(newsTable.title))
                titleText.setText(newsTable.title);

            // Hides the icon entirely when userIcon is empty, so no loader call is made for it.
            if (!TextUtils.isEmpty(newsTable.userIcon)) {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(mContext, newsTable.userIcon,  iconView);
            } else
                iconView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(newsTable.content)) {
                contentText.setText(newsTable.content);
                contentText.setVisibility(View.VISIBLE);
            } else
                contentText.setVisibility(View.GONE);

            // The button appears only with a non-empty appUrl; when btnText is empty the button
            // keeps the text it already has.
            if (!TextUtils.isEmpty(newsTable.appUrl)) {
                buttonView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(newsTable.btnText))
                    buttonView.setText(newsTable.btnText);
                buttonView.setOnClickListener(v -> openNewsUrl(mContext, newsTable, v));
            } else
                buttonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(BaseCardAdapter cardAdapter, Object item, int position, int cardId, String[] extras) {
        // The item must be a NewsTable; any other type throws ClassCastException here.
        bindNews(cardAdapter, (NewsTable) item, position, cardId, extras);
    }
}
