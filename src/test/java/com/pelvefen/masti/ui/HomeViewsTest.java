package com.pelvefen.masti.ui;

import static com.prilelor.livevoice.ui.activity.LiveScreens.IGNORE;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.fragment;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.retrofit.MomentApi;
import com.pelvefen.masti.ui.activity.ActivityChat;
import com.pelvefen.masti.ui.activity.ActivityFollowList;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.pelvefen.masti.ui.activity.ActivityMessageList;
import com.pelvefen.masti.ui.activity.ActivityMomentDetails;
import com.pelvefen.masti.ui.activity.ActivityMomentEditor;
import com.pelvefen.masti.ui.activity.ActivityOfficialActivity;
import com.pelvefen.masti.ui.activity.ActivityOfficialMessageDetail;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.activity.ActivityUserPostMore;
import com.pelvefen.masti.ui.adatper.FollowListAdapter2;
import com.pelvefen.masti.ui.fragment.MessageTabFragment;
import com.pelvefen.masti.ui.fragment.UserPostListFragment;
import com.pelvefen.masti.ui.fragment.UserProfileFragment;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshListView;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.livevoice.utils.AppUtils;
import com.pelvefen.masti.ui.activity.ActivityMomentImagePicker;
import com.pelvefen.masti.ui.activity.ActivityMomentPickerDetailList;
import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipCustomTheme;
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipCustomThemeEdit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.singleton.InstanceHolder;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** The home views in the screens that host them: news tab, profile fragment, pulled lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewsTest {
    private final Application app = LiveScreens.app();

    /** The app's user state is held in singletons that outlive a test: sign the user out. */
    @After
    public void signOut() {
        LiveScreens.signOut();
        InstanceHolder.Companion.getInstance().logout2(IGNORE);
    }

    /** A partner in a room writes to the user: the news tab lists the conversation, with its last message, and the partner's room; the row opens the chat. */
    @Test
    public void newsTabListsAConversationWithTheRoomThePartnerIsIn() throws Exception {
        Map<?, ?> partner = login("news-partner");
        String partnerUid = (String) partner.get("uid");
        String room = LiveScreens.newRoom(partner, "Lounge");
        call((String) partner.get("token"), "room/enter?roomId=" + room);
        String me = signIn("news-me");
        writeOverIm(partnerUid, me, CustomIMBuilder.Companion.buildTextMessage("im-hapi", partnerUid, me, partnerUid, me, false, "en", "IN", "hi"));

        // The main page's pager makes the tab with newInstance and refreshes it when it is shown.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageTabFragment news = MessageTabFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        news.refreshData();
        await(() -> room.equals(ChatUtils.getInstance().getUserRoomList().get(partnerUid)));
        assertEquals(View.GONE, news.getView().findViewById(R.id.message_empty_view).getVisibility());
        View row = rowShowing(news.getView().findViewById(R.id.message_list), "hi");
        assertTrue(text(row, "Latest") != null);
        row.performClick();
        assertEquals(ActivityChat.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user nobody has written to sees the news tab's empty view once the list has loaded. */
    @Test
    public void newsTabShowsItsEmptyViewWithoutConversations() throws Exception {
        String myUid = signIn("news-alone");
        InstanceHolder.Companion.getInstance().login2(myUid, "sig", IGNORE);
        MessageTabFragment news = openNewsTab();
        await(() -> news.getView().findViewById(R.id.message_empty_view).getVisibility() == View.VISIBLE);
    }

    /** Another user's page loads their profile tab; a blank bio shows the no-bio line, and a user who follows back is a friend. */
    @Test
    public void userPageShowsTheProfileTabOfTheUser() throws Exception {
        Map<?, ?> followed = login("page-other");
        String other = (String) followed.get("uid");
        call((String) followed.get("token"), "followAction/follow?followUid=" + signIn("page-me"));
        call("followAction/follow?followUid=" + other);
        Intent intent = new Intent(app, ActivityUserPage.class).putExtra("userId", other);
        FragmentActivity page = Robolectric.buildActivity(ActivityUserPage.class, intent).setup().get();
        await(() -> fragment(page, UserProfileFragment.class) != null
                && fragment(page, UserProfileFragment.class).getView().findViewById(R.id.o00ooOo).getVisibility() == View.GONE);
        View profile = fragment(page, UserProfileFragment.class).getView();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.o0O0O0oO).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.Ooooo0o).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.o00OoOO0).getVisibility());
        await(() -> ((RecyclerView) profile.findViewById(R.id.o00OoOO)).getAdapter().getItemCount() == 1);
        assertTrue(LiveScreens.texts(LiveScreens.row(profile.findViewById(R.id.o00OoOO), 0)).contains("page-me"));
    }

    /** A user wears a badge: their page's profile tab shows it in the medal list instead of the no-medal line. */
    @Test
    public void userPageShowsTheMedalTheUserWears() throws Exception {
        Map<?, ?> other = login("medal-other");
        call((String) other.get("token"), "badge/wear?badgeId=newcomer&wear=1");
        signIn("medal-me");
        Intent intent = new Intent(app, ActivityUserPage.class).putExtra("userId", (String) other.get("uid"));
        FragmentActivity page = Robolectric.buildActivity(ActivityUserPage.class, intent).setup().get();
        await(() -> fragment(page, UserProfileFragment.class) != null
                && ((RecyclerView) fragment(page, UserProfileFragment.class).getView().findViewById(R.id.o0O00000)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, fragment(page, UserProfileFragment.class).getView().findViewById(R.id.o0O0OOO0).getVisibility());
    }

    /** Pulling the following list down past its header reloads it and shows a follow made meanwhile. */
    @Test
    public void pullingTheFollowingListDownShowsANewFollow() throws Exception {
        String other = (String) login("pull-other").get("uid");
        String me = signIn("pull-me");
        Intent intent = new Intent(app, ActivityFollowList.class).putExtra("userId", me);
        ActivityFollowList page = Robolectric.buildActivity(ActivityFollowList.class, intent).setup().get();
        PullToRefreshListView list = page.findViewById(R.id.list_content);
        await(() -> !list.isRefreshing());
        assertEquals(0, rows(list).getCount());

        assertEquals(Boolean.TRUE, call("followAction/follow?followUid=" + other));
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0));
        }
        assertTrue(list.isRefreshing());
        await(() -> rows(list).getCount() == 1);
        assertEquals(other, ((FollowListAdapter2) rows(list)).getItem(0).uid);
    }

    /** A partner writes twice: the chat lists the header row, then both messages, oldest first. */
    @Test
    public void chatListsTheHeaderThenTheMessagesOldestFirst() throws Exception {
        String partnerUid = (String) login("chat-partner").get("uid");
        String myUid = signIn("chat-me");
        writeOverIm(partnerUid, myUid, message(partnerUid, myUid, "first"));
        long second = System.currentTimeMillis() / 1000;
        await(() -> System.currentTimeMillis() / 1000 > second);
        writeOverIm(partnerUid, myUid, message(partnerUid, myUid, "second"));

        // A chat notification opens the chat with the partner in its extras.
        Intent intent = new Intent(app, ActivityChat.class).putExtra("uid", partnerUid)
                .putExtra("funId", partnerUid).putExtra("name", "Partner");
        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(100, list.getAdapter().getItemViewType(0));
        assertTrue(text(list.findViewHolderForAdapterPosition(1).itemView, "first") != null);
        assertTrue(text(list.findViewHolderForAdapterPosition(2).itemView, "second") != null);
    }

    /** An official account posts a notice: the news tab lists the account, unread, and its row opens its notices. */
    @Test
    public void newsTabListsAnOfficialAccountWhoseRowOpensItsNotices() throws Exception {
        backend.LocalBackend.get().postOfficialNotice("n002", "Team", "Welcome aboard");
        String myUid = signIn("notice-me");
        InstanceHolder.Companion.getInstance().login2(myUid, "sig", IGNORE);
        RecyclerView list = openNewsTab().getView().findViewById(R.id.message_list);
        await(() -> rowShowing(list, "Team") != null);
        View row = rowShowing(list, "Team");
        assertTrue(text(row, "Welcome aboard") != null && text(row, "1") != null);

        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityOfficialMessageDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("n002", next.getStringExtra("official_detail_type"));
    }

    /** An official account's page lists its notices under the header row, newest first. */
    @Test
    public void officialNoticesListTheAccountsNoticesNewestFirst() throws Exception {
        backend.LocalBackend.get().postOfficialNotice("n003", "Events", "Older");
        backend.LocalBackend.get().postOfficialNotice("n003", "Events", "Newer");
        signIn("notice-reader");
        Intent intent = new Intent(app, ActivityOfficialMessageDetail.class).putExtra("official_detail_type", "n003");
        RecyclerView list = Robolectric.buildActivity(ActivityOfficialMessageDetail.class, intent).setup().get().findViewById(R.id.o000o0o);
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(text(list.findViewHolderForAdapterPosition(1).itemView, "Newer") != null);
        assertTrue(text(list.findViewHolderForAdapterPosition(2).itemView, "Older") != null);
    }

    /** The activities account posts twice: its news-tab row opens its activity page, titled with its name, which lists the activities oldest first. */
    @Test
    public void newsTabsActivitiesRowOpensTheActivityPage() throws Exception {
        backend.LocalBackend.get().postOfficialNotice("n001", "Activities", "Quiz night");
        long first = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() > first);
        backend.LocalBackend.get().postOfficialNotice("n001", "Activities", "Party tonight");
        String myUid = signIn("activity-me");
        InstanceHolder.Companion.getInstance().login2(myUid, "sig", IGNORE);
        RecyclerView news = openNewsTab().getView().findViewById(R.id.message_list);
        await(() -> rowShowing(news, "Activities") != null);
        rowShowing(news, "Activities").performClick();

        ActivityOfficialActivity page = Robolectric.buildActivity(ActivityOfficialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Activities", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = page.findViewById(R.id.message_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(text(rowAt(list, 1), "Quiz night") != null && text(rowAt(list, 2), "Party tonight") != null);
    }

    /** A user posts a moment with a photo from their moments page: the photo is stored, the page lists the moment, its row opens it, and a like is counted. */
    @Test
    public void aMomentPostedFromTheMomentsPageOpensAndTakesALike() throws Exception {
        String me = signIn("moment-me");
        reachTheInternet();
        ActivityController<ActivityUserPostMore> page = Robolectric.buildActivity(ActivityUserPostMore.class).setup();
        await(() -> page.get().findViewById(R.id.publishButton) != null);
        page.get().findViewById(R.id.publishButton).performClick();
        // The editor opens with a camera shot, as the image picker hands one over.
        File photo = new File(app.getCacheDir(), "beach.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent edit = shadowOf(app).getNextStartedActivity().putExtra("EXTRA_IMAGE_PATH", photo.getPath()).putExtra("EXTRA_IMAGE_TYPE", 1);
        ActivityMomentEditor editor = Robolectric.buildActivity(ActivityMomentEditor.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Sunset at the beach");
        editor.findViewById(R.id.tv_post).performClick();
        await(() -> backend.LocalBackend.get().momentsBy(me).equals(List.of("Sunset at the beach (1 images, 0 likes)")) && editor.isFinishing());
        assertEquals(1, new File(app.getFilesDir(), "oss/moments/moment").list().length);

        page.pause().resume();
        RecyclerView list = page.get().findViewById(R.id.recyclerView);
        await(() -> rowShowing(list, "Sunset at the beach") != null);
        rowShowing(list, "Sunset at the beach").performClick();
        ActivityMomentDetails detail = Robolectric.buildActivity(ActivityMomentDetails.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Sunset at the beach", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.iv_like).performClick();
        await(() -> backend.LocalBackend.get().momentsBy(me).equals(List.of("Sunset at the beach (1 images, 1 likes)")));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_like_count)).getText().toString());
    }

    /** A picture in the moment editor opens its full-screen preview, whose close button closes it. */
    @Test
    public void aPictureInTheMomentEditorOpensItsPreview() throws Exception {
        LiveScreens.host();
        File photo = new File(app.getCacheDir(), "lake.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // as the picker hands the editor a camera shot
        Intent edit = new Intent(app, ActivityMomentEditor.class).putExtra("EXTRA_IMAGE_PATH", photo.getPath()).putExtra("EXTRA_IMAGE_TYPE", 1);
        ActivityMomentEditor editor = Robolectric.buildActivity(ActivityMomentEditor.class, edit).setup().get();
        LiveScreens.row(editor.findViewById(R.id.rv_images), 0).performClick();
        LiveScreens.pump();
        androidx.fragment.app.DialogFragment preview = (androidx.fragment.app.DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("FragmentMomentImagePreview");
        assertEquals(photo.getPath(), preview.getArguments().getString("EXTRA_IMAGE_PATH"));
        preview.getDialog().findViewById(R.id.closeButton).performClick();
        LiveScreens.pump();
        assertEquals(null, editor.getSupportFragmentManager().findFragmentByTag("FragmentMomentImagePreview"));
    }

    /** The game room's message entrance opens the conversation list by its action; a partner's conversation shows there. */
    @Test
    public void theMessageEntranceOpensTheConversationListWithAPartnersConversation() throws Exception {
        String partnerUid = (String) login("list-partner").get("uid");
        String me = signIn("list-me");
        writeOverIm(partnerUid, me, message(partnerUid, me, "are you there"));
        String link = "app://action/com.pelvefen.masti.MessageList";
        router.ActionRouter.open(app, link, link);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMessageList.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        ActivityMessageList list = Robolectric.buildActivity(ActivityMessageList.class, next).setup().get();
        RecyclerView conversations = list.findViewById(R.id.conversation_list);
        await(() -> conversations.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.message_empty_view).getVisibility());
        assertEquals(partnerUid, ChatUtils.getInstance().getMessageInstance().getConversationCard().getCardData().get(0).getUid());
    }

    /** A user adds a picture from the device's images through the moment editor's picker: the moment is posted with it. */
    @Test
    public void aMomentPostedWithAPictureFromTheDevicesImages() throws Exception {
        String me = signIn("picker-me");
        deviceImage("garden.jpg");
        ActivityMomentEditor editor = Robolectric.buildActivity(ActivityMomentEditor.class).setup().get();
        LiveScreens.row(editor.findViewById(R.id.rv_images), 0).performClick(); // the add tile
        pickTheImage(Robolectric.buildActivity(ActivityMomentImagePicker.class, shadowOf(app).getNextStartedActivity()).setup());
        ((EditText) editor.findViewById(R.id.et_content)).setText("Roses");
        editor.findViewById(R.id.tv_post).performClick();
        await(() -> backend.LocalBackend.get().momentsBy(me).equals(List.of("Roses (1 images, 0 likes)")));
    }

    /** In the picker a picture opens large; chosen there and confirmed, it goes to the moment editor. */
    @Test
    public void aPictureChosenInThePickersLargeViewGoesToTheEditor() throws Exception {
        LiveScreens.host();
        deviceImage("dune.jpg");
        ActivityMomentEditor editor = Robolectric.buildActivity(ActivityMomentEditor.class).setup().get();
        RecyclerView grid = editor.findViewById(R.id.rv_images);
        LiveScreens.row(grid, 0).performClick(); // the add tile
        ActivityController<ActivityMomentImagePicker> picker = Robolectric.buildActivity(ActivityMomentImagePicker.class, shadowOf(app).getNextStartedActivity()).setup();
        RecyclerView images = picker.get().findViewById(R.id.recycler_view);
        await(() -> images.getAdapter().getItemCount() == 2);
        LiveScreens.row(images, 1).performClick();
        ActivityController<ActivityMomentPickerDetailList> opened = Robolectric.buildActivity(ActivityMomentPickerDetailList.class, shadowOf(app).getNextStartedActivity()).setup();
        ActivityMomentPickerDetailList large = opened.get();
        androidx.viewpager.widget.ViewPager pager = large.findViewById(R.id.view_pager);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        shown.findViewById(R.id.click_area).performClick();
        assertEquals("1", ((TextView) shown.findViewById(R.id.image_no)).getText().toString());
        large.findViewById(R.id.confirm_button).performClick();
        assertTrue(large.isFinishing() && picker.get().isFinishing());
        assertEquals(2, grid.getAdapter().getItemCount()); // the picture, then the add tile
        opened.pause().stop().destroy();
        picker.pause().stop().destroy(); // as the system ends them, which clears the picker's choice
    }

    /** The SVIP custom room theme asks the picker, by its action, for one picture: the picture picked goes back to the theme, which opens its editor with it. */
    @Test
    public void aPicturePickedForTheCustomRoomThemeOpensTheThemeEditorWithIt() throws Exception {
        signIn("theme-me");
        File photo = deviceImage("poster.jpg");
        Robolectric.buildActivity(ActivitySvipCustomTheme.class).setup();
        Intent pick = new Intent("com.pelvefen.masti.ImagePicker").putExtra("event_bus", "livevoice").putExtra("EXTRA_MAX_IMAGE_SIZE", 1);
        assertEquals(ActivityMomentImagePicker.class.getName(), app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        pickTheImage(Robolectric.buildActivity(ActivityMomentImagePicker.class, pick).setup());
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySvipCustomThemeEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getPath(), ((Image) ((List<?>) edit.getSerializableExtra("images")).get(0)).path);
    }

    /** A picture on the device (in the media store the picker reads), which the user lets the app read. */
    private File deviceImage(String name) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        DeviceImages.path = photo.getPath();
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(AppUtils.getStoragePermission("img"));
        return photo;
    }

    /** In the picker: the device's picture is picked and the choice confirmed, which closes the picker. */
    private static void pickTheImage(ActivityController<ActivityMomentImagePicker> picker) {
        RecyclerView images = picker.get().findViewById(R.id.recycler_view);
        await(() -> images.getAdapter().getItemCount() == 2); // the camera tile, then the picture
        LiveScreens.row(images, 1).findViewById(R.id.select_layout).performClick();
        picker.get().findViewById(R.id.confirm).performClick();
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
    }

    /** The device's media store as the picker queries it: one picture. */
    public static class DeviceImages extends android.content.ContentProvider {
        static String path;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            Map<String, Object> row = Map.of(MediaStore.Images.Media._ID, 1L, MediaStore.Images.Media.WIDTH, 40, MediaStore.Images.Media.HEIGHT, 30,
                    MediaStore.Images.Media.SIZE, new File(path).length(), MediaStore.Images.Media.DATA, path,
                    MediaStore.Images.Media.MIME_TYPE, "image/jpeg", MediaStore.Images.Media.ORIENTATION, 0);
            cursor.addRow(java.util.Arrays.stream(columns).map(row::get).toArray());
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A user posts two moments: the room card's moments (FragmentMomentUserPage's room mode asks through MomentApi) read them newest first, and the next page follows the last post held. */
    @Test
    public void theRoomCardsMomentsListTheUsersPostsNewestFirstAPageAtATime() throws Exception {
        Map<?, ?> author = login("card-author");
        postMoment((String) author.get("token"), "First light");
        postMoment((String) author.get("token"), "Second light");
        signIn("card-reader");
        ResultUserPagePost[] page = new ResultUserPagePost[1];
        MomentApi.getRoomMoment(1, (String) author.get("uid"), null).subscribe(r -> page[0] = r);
        await(() -> page[0] != null);
        assertEquals(List.of("Second light", "First light"), titles(page[0]));

        String last = page[0].apiPostList.get(0).postId;
        page[0] = null;
        MomentApi.getRoomMoment(2, (String) author.get("uid"), last).subscribe(r -> page[0] = r);
        await(() -> page[0] != null);
        assertEquals(List.of("First light"), titles(page[0]));
    }

    /** The user's posts list, reloaded from its first page for another user, lists that user's posts. */
    @Test
    public void thePostsListReloadedForAnotherUserListsTheirPosts() throws Exception {
        Map<?, ?> author = login("posts-author");
        postMoment((String) author.get("token"), "Harbour view");
        String me = signIn("posts-reader");
        reachTheInternet();
        UserPostListFragment posts = UserPostListFragment.newInstance(me);
        LiveScreens.host(posts);
        posts.reloadFirstPage((String) author.get("uid"));
        RecyclerView list = posts.getView().findViewById(R.id.o0OOOO);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A load-more tried while offline is tried again once the network is back, and brings the page after the first. */
    @Test
    public void aLoadMoreTriedOfflineBringsTheNextPageOnceOnline() throws Exception {
        Map<?, ?> author = login("paged-author");
        for (int i = 1; i <= 21; i++) postMoment((String) author.get("token"), "View " + i);
        signIn("paged-reader");
        reachTheInternet();
        UserPostListFragment posts = UserPostListFragment.newInstance((String) author.get("uid"));
        LiveScreens.host(posts);
        posts.loadData();
        RecyclerView list = posts.getView().findViewById(R.id.o0OOOO);
        await(() -> list.getAdapter().getItemCount() == 20);

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        list.scrollBy(0, 10000);
        LiveScreens.pump();
        reachTheInternet();
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 21);
    }

    /** The host's network reaches the internet (the moments and posts pages check before they ask). */
    private void reachTheInternet() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
    }

    /** Posts a text moment as the moments editor does: the upload's info, then its result notice. */
    private static void postMoment(String token, String text) throws Exception {
        String param = URLEncoder.encode("{\"content\":\"" + text + "\",\"objects\":[]}", "UTF-8");
        Map<?, ?> upload = (Map<?, ?>) call(token, "oss/getLimitedInfo?bizType=1&bizParam=" + param);
        assertEquals(Boolean.TRUE, call(token, "oss/resultNotice?bizType=1&result=1&uploadId=" + upload.get("uploadId")));
    }

    private static List<String> titles(ResultUserPagePost page) {
        List<String> out = new ArrayList<>();
        for (ItemPost post : page.apiPostList) out.add(post.title);
        return out;
    }

    /** The row of the list's adapter that shows this text: the one on screen, else made and bound as the list would. */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (text(row, text) != null) return row;
        }
        return null;
    }

    private static View rowAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) return holder.itemView;
        holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static CustomIMData message(String from, String to, String words) {
        return CustomIMBuilder.Companion.buildTextMessage("im-hapi", from, to, from, to, false, "en", "IN", words);
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Another client logs in to the IM and writes to the user, who is then logged in to the IM here. */
    private void writeOverIm(String from, String to, CustomIMData message) {
        InstanceHolder im = InstanceHolder.Companion.getInstance();
        im.initSdk(app, 1, LiveScreens.CONNECTING);
        im.setExtension("im-hapi");
        im.login2(from, "sig", IGNORE);
        im.sendCustomMessage(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8), to, null);
        im.logout2(IGNORE);
        im.login2(to, "sig", IGNORE);
    }

    /** Opens the main page and taps its news tab, then taps it again, which refreshes the shown tab. */
    private static MessageTabFragment openNewsTab() {
        ActivityMainPage main = Robolectric.buildActivity(ActivityMainPage.class).setup().get();
        main.findViewById(R.id.news_tab_layout).performClick();
        await(() -> fragment(main, MessageTabFragment.class) != null && fragment(main, MessageTabFragment.class).getView() != null);
        main.findViewById(R.id.news_tab_layout).performClick();
        return (MessageTabFragment) fragment(main, MessageTabFragment.class);
    }

}
