package com.prilelor.livevoice.ui.activity.rallatro;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/** Room events: a room owner's event, subscribed to from its detail page, lists the subscriber. */
@RunWith(RobolectricTestRunner.class)
public class RoomActiveDetailActivityTest {

    @Test
    public void subscribingFromTheDetailPageListsTheSubscriber() throws Exception {
        signIn("eventHost");
        String host = GeneralPreference.getToken();
        call(host, "room/create?roomName=Party");
        Map<?, ?> created = (Map<?, ?>) call(host, "room/activity/create?name=Quiz&desc=Night&beginDate=0&hour=2&cover=&coverId=");
        String id = (String) created.get("activityId");
        String fan = signIn("eventFan");

        RoomActiveDetailActivity page = open(RoomActiveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomActiveDetailActivity.class).putExtra("activeId", id));
        TextView button = page.findViewById(ResourceIds2.emptyText);
        await(() -> page.getString(ResourceIds3.room_active_unsub).contentEquals(button.getText()));
        button.performClick();
        await(() -> page.getString(ResourceIds3.room_active_sub).contentEquals(button.getText()));

        List<?> subscribers = (List<?>) ((Map<?, ?>) call(host, "room/activity/subscribers?activityId=" + id + "&pg=1")).get("subscribeRecords");
        assertEquals(fan, ((Map<?, ?>) subscribers.get(0)).get("uid"));
    }
}
