/*
 * Robolectric tests that drive the report flow from two entry points and check what reaches the
 * host's LocalBackend or which intent is started. The first walks ActivityReport twice: tapping a
 * reason on the first screen starts a second screen whose extras carry the chosen key, and
 * submitting there stores the joined keys and the reported id. The second enters a room as a
 * visitor and checks that the online list's icon starts ActivityReport with the room as its
 * source. The @After method signs out after each test.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.row;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.resources2.ResourceIds2;
import app.ui.binding2.ViewIds;

/** Reporting a user: a reason, then where it happened, then submit; the host keeps the report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void aReportChosenOverTwoLevelsReachesTheHost() throws Exception {
        // The string signIn returns is used as the reported id and is later matched against the
        // stored funId.
        String target = signIn("reported");
        signIn("reporter");
        // The first level starts from parent key 0 and an empty key list.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ActivityReport.class)
                .putExtra("extra_report_from", "profile").putExtra("extra_report_id", target)
                .putExtra("extra_report_location", "profile").putExtra("extra_report_parent_key", 0).putExtra("extra_report_key_list", "");
        ActivityReport reasons = open(ActivityReport.class, first);
        RecyclerView reasonList = reasons.findViewById(ViewIds.recyclerView);
        // Row 1 is awaited because the reasons arrive from the host after the screen opens.
        await(() -> row(reasonList, 1) != null);
        row(reasonList, 1).performClick();

        // Tapping a reason starts another ActivityReport instead of submitting; Robolectric
        // records that intent on the activity's shadow.
        Intent next = shadowOf(reasons).getNextStartedActivity();
        // The tapped reason's key, 2, is now the key list passed to the second level.
        assertEquals("2", next.getStringExtra("extra_report_key_list"));
        ActivityReport places = open(ActivityReport.class, next);
        RecyclerView placeList = places.findViewById(ViewIds.recyclerView);
        await(() -> row(placeList, 0) != null);
        // Picking the first place and then tapping cardTitle submits; the stored keys "2,21" join
        // the first level's key with the place's key.
        row(placeList, 0).performClick();
        places.findViewById(ViewIds.cardTitle).performClick();

        // The screen finishes once submitting is done, so the reports are read only after that.
        await(places::isFinishing);
        List<Map<String, Object>> reports = backend.LocalBackend.get().reports();
        // The report just filed is taken as the last entry of the list.
        Map<String, Object> last = reports.get(reports.size() - 1);
        assertEquals("2,21", last.get("keys"));
        assertEquals(target, last.get("funId"));
    }

    @Test
    public void aRoomIsReportedFromItsOnlineList() throws Exception {
        LiveScreens.Visit visit = new LiveScreens.Visit("reportedHost", "roomReporter");
        // Tapping the online count in the room's toolbar opens the online-user view; its getter is
        // polled until it returns that view.
        visit.room.binding.toolbarBinding.onlineLayout.performClick();
        await(() -> visit.room.getMOnLineUserView() != null);
        visit.room.getMOnLineUserView().findViewById(ResourceIds2.iconImage).performClick();

        // The report intent is read from the application's shadow, not the room's.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityReport.class.getName(), report.getComponent().getClassName());
        assertEquals("room", report.getStringExtra("extra_report_from"));
        assertEquals(visit.roomId, report.getStringExtra("extra_report_id"));
        // Finishing the room ends this visit inside the test itself.
        visit.room.finish();
    }
}
