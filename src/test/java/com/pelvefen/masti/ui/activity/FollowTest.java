package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.NewsTable;

import app.card.news.NoticeViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Test
    public void aFollowFromTheUserPageCountsAFanWhoShowsInThePagesFansList() {
        Application app = host();
        signIn("9000000004");
        String uid = UserManager.getInstance(app).getUserId();
        String name = UserManager.getInstance(app).getUserNickname();
        UserManager.getInstance(app).logout();
        signIn("9000000005");
        String fan = UserManager.getInstance(app).getUserNickname();
        ActivityUserPage page = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", uid));
        await("the user's page", () -> text(page.getWindow().getDecorView(), name) != null);
        // The follow button is ready once the page knows whether the user is followed yet.
        await("the follow button", () -> ((TextView) page.findViewById(R.id.tv_follow)).getText().length() > 0);
        // The page counts a follow onto the fans it loaded: the count shows first, so it is not loaded after the follow.
        await("the fans count", () -> "0".contentEquals(((TextView) page.findViewById(R.id.tv_fans_count)).getText()));
        tap(page, R.id.layout_follow);
        await("the fan", () -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_fans_count)).getText()));

        // The page's fans count opens its fans list.
        tap(page, R.id.layout_fans);
        ActivityFollowList list = open(ActivityFollowList.class, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        await("the fan in the page's fans list", () -> text(list.getWindow().getDecorView(), fan) != null);
    }

    /** The followed user's followers list, as the profile tab opens it, shows the follower. */
    @Test
    public void theFollowedUserSeesTheFollowerInTheFollowersList() {
        Application app = host();
        signIn("9000000026");
        String uid = UserManager.getInstance(app).getUserId();
        UserManager.getInstance(app).logout();
        signIn("9000000027");
        String fan = UserManager.getInstance(app).getUserNickname();
        ActivityUserPage page = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", uid));
        await("the user's page", () -> page.findViewById(R.id.layout_follow).hasOnClickListeners());
        // The page counts a follow onto the fans it loaded: the count shows first, so it is not loaded after the follow.
        await("the fans count", () -> "0".contentEquals(((TextView) page.findViewById(R.id.tv_fans_count)).getText()));
        tap(page, R.id.layout_follow);
        await("the fan", () -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_fans_count)).getText()));
        UserManager.getInstance(app).logout();
        signIn("9000000026");

        ActivityFollowList.start(page, true, null, 1);
        ActivityFollowList list = open(ActivityFollowList.class, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        await("the follower in the list", () -> text(list.getWindow().getDecorView(), fan) != null);
    }

    /** A follow notice's follow button follows the user who followed, and then shows them as followed. */
    @Test
    public void theFollowButtonOnAFollowNoticeFollowsTheUser() {
        Application app = host();
        signIn("9000000028");
        String uid = UserManager.getInstance(app).getUserId();
        UserManager.getInstance(app).logout();
        signIn("9000000029");
        NoticeViewHolder notice = new NoticeViewHolder(android.view.LayoutInflater.from(app).inflate(R.layout.item_news_notice, null));
        NewsTable news = new NewsTable();
        news.noticeType = 7;
        news.uid = uid;
        notice.bindNotice(null, news, 0, 1);
        tap(notice.itemView.findViewById(R.id.tv_follow));
        await("the follow", () -> notice.itemView.findViewById(R.id.iv_action_icon).getVisibility() == android.view.View.VISIBLE);
        assertEquals(Boolean.TRUE, com.prilelor.livevoice.ui.activity.LiveScreens.call("followAction/hasFollow?followUid=" + uid));
    }
}
