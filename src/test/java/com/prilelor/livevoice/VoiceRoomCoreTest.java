package com.prilelor.livevoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;
import com.prilelor.livevoice.ui.service.ForegroundService;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import lifecycle.LifecycleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomCoreTest {

    @Test
    public void roomServiceRunsInTheForegroundUntilStopped() {
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        assertTrue(ForegroundService.isRunning);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(ForegroundService.CHANNEL_ID));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();
        assertFalse(ForegroundService.isRunning);
    }

    @Test
    public void tabStripFollowsThePagerAndSelectsByClick() {
        Application app = RuntimeEnvironment.getApplication();
        RtlViewPager pager = new RtlViewPager(app);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(@NonNull View v, @NonNull Object o) { return v == o; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup c, int p) { View v = new View(app); c.addView(v); return v; }
            @Override public void destroyItem(@NonNull ViewGroup c, int p, @NonNull Object o) { c.removeView((View) o); }
            @Override public CharSequence getPageTitle(int p) { return "Tab" + p; }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(app);
        strip.setSelectedTextColor(0xFFFF0000);
        strip.setDefaultTextColor(0xFF00FF00);
        strip.setViewPager(pager);
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        TextView selected = (TextView) ((LinearLayout) tabs.getChildAt(2)).getChildAt(0);
        TextView other = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0);
        assertEquals("Tab2", selected.getText().toString());
        assertEquals(0xFFFF0000, selected.getCurrentTextColor());
        assertEquals(0xFF00FF00, other.getCurrentTextColor());
    }

    @Test
    public void aSecondClickWithinTheWindowIsRapidAndSessionIdsAreKept() {
        ShadowLooper.idleMainLooper();
        assertFalse(CommonUtils.isRapidClick());
        assertTrue(CommonUtils.isRapidClick());
        assertEquals("s1", CommonUtils.getOrGenerateId("s1", 1005));
        assertTrue(CommonUtils.getOrGenerateId("", 1005).startsWith("1005_"));
    }

    @Test
    public void exploreGroupBOpensTheThirdTabAndAbSwitchesPersistByBit() {
        Application app = RuntimeEnvironment.getApplication();
        LiveVoiceApplication.setInstance(app);
        GeneralPreference.initMmkv(app);
        GeneralPreference.sLiveGroupB = true;
        assertEquals(2, GeneralPreference.getLastOutIndex());
        GeneralPreference.setFlag(8, true);
        GeneralPreference.setFlag(2, true);
        GeneralPreference.setFlag(2, false);
        assertTrue(GeneralPreference.getFlag(8));
        assertFalse(GeneralPreference.getFlag(2));
    }

    @Test
    public void aRequestBoundToAFragmentStopsWhenTheFragmentDetaches() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        TestObserver<Object> request = Observable.never().compose(fragment.bindUntilEvent(LifecycleEvent.DETACH)).test();
        request.assertNotComplete();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        request.assertComplete();
    }
}
