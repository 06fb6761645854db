package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The ids of the messages in the chat's list. */
    private static java.util.List<String> messages(ActivityChat chat) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (BaseCard card : ((BaseCardAdapter) ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter()).getCardList()) {
            for (Object item : card.getCardData()) if (item instanceof ChatInfo) ids.add(((ChatInfo) item).getMsgId());
        }
        return ids;
    }

    /** The app signs in to the IM after the sign-in, under the user's fun id. */
    private static void awaitIm(Application app) {
        String funId = String.valueOf(UserManager.getInstance(app).getFunId());
        await("the IM session", () -> funId.equals(com.custom.imsdk.v2.V2TIMManager.getInstance().getLoginUser()));
    }

    /**
     * A message sent from the chat that the user page opens joins the sender's list, and the other
     * user's chat opens with it in the history, which the IM answers while the list is being made, and
     * their conversation list names the sender.
     */
    @Test
    public void aMessageFromTheUserPageReachesTheOtherUsersChat() {
        Application app = host();
        signIn("9000000021");
        String uid = UserManager.getInstance(app).getUserId();
        String name = UserManager.getInstance(app).getUserNickname();
        UserManager.getInstance(app).logout();
        signIn("9000000022");
        awaitIm(app);
        ActivityUserPage page = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", uid));
        await("the user's page", () -> text(page.getWindow().getDecorView(), name) != null);
        tap(page, R.id.btn_message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChat.class.getName(), intent.getComponent().getClassName());
        ActivityChat chat = open(ActivityChat.class, intent);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("hello there");
        tap(chat, R.id.chat_send);
        await("the sent message", () -> !messages(chat).isEmpty());
        java.util.List<String> sent = messages(chat);

        String myUid = UserManager.getInstance(app).getUserId();
        String myName = UserManager.getInstance(app).getUserNickname();
        chat.finish();
        UserManager.getInstance(app).logout();
        signIn("9000000021");
        awaitIm(app);
        // as the conversation card opens it
        ChatUtils.getInstance().startTalkActivity(app, myUid, myUid, "", myName, "message");
        ActivityChat theirs = open(ActivityChat.class, shadowOf(app).getNextStartedActivity());
        await("the received message", () -> messages(theirs).containsAll(sent));
        // The Messages tab's row of that conversation names the other user as the backend keeps them.
        java.util.List<Object> rows = new java.util.ArrayList<>();
        ChatUtils.getInstance().getConversationList("messages", 0, new app.callback.ImCallbacks.MessageReceiver() {
            @Override
            public void receiveMessage(Object value, Object... objects) { rows.addAll((java.util.List<?>) value); }

            @Override
            public void onError(int errCode, String errInfo) { }
        });
        await("the conversation list", () -> !rows.isEmpty());
        assertEquals(myName, ((com.prilelor.im.model.base.ConversationInfo) rows.get(0)).getUserName());
    }

    /** A room shared from the invite list is a share card in the invitee's chat, from the sharer; its tap enters the room. */
    @Test
    public void anInviteFromTheInviteListIsAShareCardInTheInviteesChat() {
        Application app = host();
        signIn("9000000071");
        String uid = UserManager.getInstance(app).getUserId();
        UserManager.getInstance(app).logout();
        signIn("9000000072");
        String myUid = UserManager.getInstance(app).getUserId();
        String myName = UserManager.getInstance(app).getUserNickname();
        com.prilelor.livevoice.ui.activity.LiveScreens.call("followAction/follow?followUid=" + uid);
        String roomId = (String) ((java.util.Map<?, ?>) com.prilelor.livevoice.ui.activity.LiveScreens.call("room/create?roomName=Teatime")).get("id");
        // as the share grid's Friends entry opens the invite list
        ActivityInvite invite = open(ActivityInvite.class, new Intent(app, ActivityInvite.class).putExtra("room_id", roomId).putExtra("share_type", "1"));
        await("the invite list", () -> text(invite.getWindow().getDecorView(), invite.getString(R.string.invite)) != null);
        tap(text(invite.getWindow().getDecorView(), invite.getString(R.string.invite)));
        await("the invite sent", () -> !backend.LocalBackend.get().sharesTo(uid).isEmpty());

        invite.finish();
        UserManager.getInstance(app).logout();
        signIn("9000000071");
        awaitIm(app);
        ChatUtils.getInstance().startTalkActivity(app, myUid, myUid, "", myName, "message");
        ActivityChat chat = open(ActivityChat.class, shadowOf(app).getNextStartedActivity());
        await("the share card", () -> text(com.prilelor.livevoice.ui.activity.LiveScreens.layout(chat.getWindow().getDecorView()), "Teatime") != null);
        tap(text(chat.getWindow().getDecorView(), "Teatime"));
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(roomId, room.getStringExtra("room"));
    }

    /** A picture picked from the chat's picture button shows in the sender's row, loaded from its upload, the loading mark gone. */
    @Test
    public void aPictureSentInTheChatShowsInItsRow() {
        Application app = host();
        java.util.Map<?, ?> other = com.prilelor.livevoice.ui.activity.LiveScreens.login("9000000091");
        signIn("9000000092");
        awaitIm(app);
        String uid = (String) other.get("uid");
        ChatUtils.getInstance().startTalkActivity(app, uid, uid, "", (String) other.get("userName"), "message");
        ActivityChat chat = open(ActivityChat.class, shadowOf(app).getNextStartedActivity());
        tap(chat, R.id.chat_image);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                com.prilelor.livevoice.ui.activity.LiveScreens.pickedPicture("91"));
        await("the picture in its row", () -> chat.findViewById(R.id.self_image) != null
                && chat.findViewById(R.id.image_loading).getVisibility() == android.view.View.GONE
                && ((android.widget.ImageView) chat.findViewById(R.id.self_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** A newly signed-up user's Messages tab lists the chat that their first share to a followed user starts. */
    @Test
    public void aNewAccountsMessagesTabListsTheShareItMadeInItsFirstSession() {
        Application app = host();
        java.util.Map<?, ?> ravi = com.prilelor.livevoice.ui.activity.LiveScreens.login("9000000093");
        signIn("9000000094");
        awaitIm(app);
        ActivityMainPage main = open(ActivityMainPage.class);
        tap(main, R.id.news_tab_layout);
        com.prilelor.livevoice.ui.activity.LiveScreens.call("followAction/follow?followUid=" + ravi.get("uid"));
        String roomId = (String) ((java.util.Map<?, ?>) com.prilelor.livevoice.ui.activity.LiveScreens.call("room/create?roomName=Teatime")).get("id");
        ActivityInvite invite = open(ActivityInvite.class, new Intent(app, ActivityInvite.class).putExtra("room_id", roomId).putExtra("share_type", "1"));
        await("the invite list", () -> text(invite.getWindow().getDecorView(), invite.getString(R.string.invite)) != null);
        tap(text(invite.getWindow().getDecorView(), invite.getString(R.string.invite)));
        invite.finish();
        await("the Messages tab's row", () -> text(main.findViewById(R.id.message_list), (String) ravi.get("userName")) != null);
    }

    /** A room's user card opens the chat by the chat action, with the user in the link's query: the chat is with that user. */
    @Test
    public void theRoomUserCardsChatLinkOpensTheChatWithThatUser() {
        Application app = host();
        java.util.Map<?, ?> other = com.prilelor.livevoice.ui.activity.LiveScreens.login("9000000062");
        signIn("9000000063");
        String link = "app://action/com.pelvefen.masti.Chat?name=Ravi&funId=" + ((Number) other.get("funid")).longValue() + "&uid=" + other.get("uid")
                + "&icon=&from=LiveVoice&backToMain=false";
        router.ActionRouter.startTarget(app, link, link);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChat.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        open(ActivityChat.class, intent);
        assertEquals(other.get("uid"), ChatUtils.getInstance().getTargetUid());
    }

    /** A screen that the soft keyboard shrinks by more than a quarter of the window is told the keyboard is shown, and hidden when it grows back. */
    @Test
    public void theKeyboardDetectorTellsTheKeyboardShownWhenTheScreenShrinks() {
        Application app = host();
        java.util.List<String> told = new java.util.ArrayList<>();
        android.widget.FrameLayout screen = new android.widget.FrameLayout(app);
        new com.prilelor.livevoice.utils.KeyboardDetector(app).setKeyboardListener(screen, new com.prilelor.livevoice.utils.KeyboardDetector.SoftKeyboardListener() {
            @Override public void onKeyboardShown(int height) { told.add("shown"); }
            @Override public void onKeyboardHidden(int height) { told.add("hidden"); }
        });
        int window = com.prilelor.livevoice.utils.ScreenMetrics.getCachedHeight(app);
        screen.layout(0, 0, 720, window);
        screen.layout(0, 0, 720, window / 2);
        screen.layout(0, 0, 720, window);
        assertEquals(java.util.List.of("shown", "hidden"), told);
    }
}
