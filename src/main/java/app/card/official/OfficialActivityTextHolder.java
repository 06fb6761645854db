/*
 * Binds one OfficialActivity into a text-only row with a time label and content, with no image.
 * Today's entries show hour and minute, and other dates show day, month and year, both in the
 * device time zone. Tapping the row passes the action and default action to ActionRouter.
 */
package app.card.official;

import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.activitycard.OfficialActivity;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.router.ActionRouter;

public class OfficialActivityTextHolder extends BaseCardItemViewHolder {

    private TextView timeText;
    private TextView contentText;

    public OfficialActivityTextHolder(View view) {
        super(view);
        timeText = (TextView) view.findViewById(R.id.item_time);
        contentText = ((TextView) view.findViewById(R.id.activity_content));
    }

    private static void openAction(OfficialActivity msg, View v) {
        // Routes the primary action with the default action as the second argument, using the
        // clicked view's context.
        ActionRouter.startAction(v.getContext(), msg.getAction(), msg.getDefaultAction());
    }

    public void bindOfficialActivity(BaseCardAdapter cardAdapter, OfficialActivity item, int position, int cardId, String ... extras) {
        // A null entry skips binding and leaves the views unchanged.
        if (item != null) {
            Time serverTime = new Time();
            serverTime.set(item.getTime());
            Time localTime = new Time();
            localTime.setToNow();
            //set the time
            if (serverTime.year == localTime.year && serverTime.month == localTime.month && serverTime.monthDay == localTime.monthDay) {
                // Minute is padded to two digits and the hour is not: 6:09 today shows "6:09", and
                // an older date shows e.g. "2/1 2020".
                if (serverTime.minute < 10)
                    timeText.setText(serverTime.hour + ":0" + serverTime.minute);
                else
                    timeText.setText(serverTime.hour + ":" + serverTime.minute);
            } else {
                timeText.setText(serverTime.monthDay + "/" + (serverTime.month + 1) + " " + serverTime.year);
            }

           contentText.setText(item.getContent());

            // Set on each bind so the listener always refers to the entry now displayed.
            this.itemView.setOnClickListener(v -> openAction(item, v));
        }
    }

    @Override
    public void bindItem(BaseCardAdapter cardAdapter, Object item, int position, int cardId, String[] extras) {
        // The adapter item must be an OfficialActivity, or this cast throws.
        bindOfficialActivity(cardAdapter, (OfficialActivity) item, position, cardId, extras);
    }
}
