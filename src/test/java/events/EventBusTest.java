package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.event.model.ProfileRecord;

public class EventBusTest {

    /** Takes the profile records of one user; a handler that fails reports to handleError. */
    static class Handler implements EventHandler {
        final long userId;
        final List<Object> got = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        boolean fail;

        Handler(long userId) {
            this.userId = userId;
        }

        @Override
        public boolean getSupportedEventTypes(Object event) {
            return ((ProfileRecord) event).userId == userId;
        }

        @Override
        public boolean asyncObserver() {
            return false;
        }

        @Override
        public void handleEvent(Object event) {
            if (fail) {
                throw new IllegalStateException("boom");
            }
            got.add(event);
        }

        @Override
        public void handleError(Throwable error) {
            errors.add(error);
        }
    }

    @Test
    public void postReachesOnlyHandlersThatTakeTheEventWhicheverBusNameIsUsed() {
        Handler room = new Handler(140L);
        Handler other = new Handler(111L);
        EventBus.getInstance().register(room);
        bus.MessageBus.getDefault().register(other);
        try {
            ProfileRecord message = record(140L);
            AppEventBus.getInstance().post(message);
            // a download event is not a ProfileRecord: the handlers' cast fails and they skip it
            DownloadEventBus.getInstance().post(DownloadErrorFactory.create("gift", 1, 0f, ""));
            assertEquals(1, room.got.size());
            assertSame(message, room.got.get(0));
            assertEquals(0, other.got.size());

            other.fail = true;
            EventDispatcher.getInstance().dispatch(record(111L));
            assertEquals(1, other.errors.size());

            EventBus.getDefault().unregister(room);
            EventBus.get().post(record(140L));
            assertEquals(1, room.got.size());
        } finally {
            EventBus.getInstance().unregister(room);
            EventBus.getInstance().unregister(other);
        }
    }

    private static ProfileRecord record(long userId) {
        return ProfileRecord.of(userId, "n", "", "", "", "", "", "");
    }
}
