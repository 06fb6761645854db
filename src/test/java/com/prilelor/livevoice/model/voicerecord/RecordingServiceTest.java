/*
 * Starts the recording service under Robolectric, lets about 20 ms of real time pass and destroys
 * it. Meanwhile it records every RoomMessage posted on the event bus and reads back the length
 * stored in GeneralPreference.
 */
package com.prilelor.livevoice.model.voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.event.model.RoomMessage;
import events.EventBus;
import events.EventHandler;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** Voice recording: the service posts the start (50) and, stopped, stores the length and posts 51. */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    @Test
    public void startedAndStoppedItPostsBothEventsAndStoresTheRecordedLength() throws Exception {
        List<RoomMessage> posted = new ArrayList<>();
        // A null type makes the handler keep every RoomMessage posted.
        EventHandler handler = LiveScreens.roomMessages(null, posted);
        // Starting from zero shows that the stored length below was written by this run.
        GeneralPreference.setStoredTime(0L);
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create().startCommand(0, 1);
        // Real time passes here, which is why the stored length must be at least 20.
        Thread.sleep(20);
        service.destroy();
        // Unregistered before the assertions, so no later post reaches the list.
        EventBus.getInstance().unregister(handler);

        // Exactly two events, the start first and then the stop.
        assertEquals(List.of(50L, 51L), posted.stream().map(m -> m.type).collect(java.util.stream.Collectors.toList()));
        assertTrue(GeneralPreference.getStoredTime() >= 20);
    }
}
