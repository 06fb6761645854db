/*
 * Gina owns a room and is the app's user; hugo enters that room with his own token. Gina sends him
 * a gift of three roses, and the test polls the backend until the gift is on his list. It then
 * opens hugo's gift wall as gina, and again as hugo on his own user page, and checks that both
 * show the gift and its count.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.ownRoom;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;

import android.content.Intent;
import android.view.View;

import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The gift wall: the gifts a user was given in rooms, as their page shows them. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {

    @After
    public void signOut() {
        // Clears the app's sign-in, so the next test does not start as gina or hugo.
        LiveScreens.signOut();
    }

    @Test
    public void aGiftGivenInARoomShowsOnTheReceiversWall() throws Exception {
        // ownRoom signs gina in, creates her room and waits until the room screen is inside it.
        String roomId = ownRoom("gina");
        // Gina is given 10 diamonds, so she can pay for the gift.
        backend.LocalBackend.get().creditDiamonds(GeneralPreference.getUserId(), 10);
        Map<?, ?> hugo = login("hugo");
        // hugo must be in the room to receive the gift.
        call((String) hugo.get("token"), "room/enter?roomId=" + roomId);
        // A count of 3 is shown as "x3" on the wall.
        NtGift rose = NtGift.newBuilder().setId("101").setName("Rose").setCount(3).build();
        // hugo is the only receiver.
        RoomCommandHelper.sendGift(rose, Collections.singletonList(hugo.get("uid")), "gift", false, 0, "", "");
        // Polls the backend as the app's user until hugo's received-gift list is no longer empty.
        await(() -> !((List<?>) call("user/in_gift_list?uid=" + hugo.get("uid"))).isEmpty());
        // Gson reads JSON numbers into a Map as Double, so funid goes through longValue; a funid
        // of 7 becomes "7", not "7.0".
        Intent intent = new Intent(app(), ActivityGiftReceived.class).putExtra(ActivityGiftReceived.EXTRA_GIFT_TOKEN, GeneralPreference.getToken())
                .putExtra(ActivityGiftReceived.EXTRA_GIFT_FUNID, String.valueOf(((Number) hugo.get("funid")).longValue()));
        View wall = open(ActivityGiftReceived.class, intent).getWindow().getDecorView();
        await(() -> texts(wall).contains("Rose") && texts(wall).contains("x3"));

        // The receiver's own page shows it on its gift wall too, with its count.
        LiveScreens.signIn("hugo");
        // Now signed in as hugo, the test opens his own user page.
        View page = open(com.pelvefen.masti.ui.activity.ActivityUserPage.class, new Intent(app(), com.pelvefen.masti.ui.activity.ActivityUserPage.class)
                .putExtra("userId", (String) hugo.get("uid"))).getWindow().getDecorView();
        // The page is laid out at phone size first, so its lists have rows whose texts can be
        // read.
        await(() -> texts(LiveScreens.layout(page)).contains("x3"));
    }
}
