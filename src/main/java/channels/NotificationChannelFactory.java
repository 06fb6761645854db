package channels;

import android.app.NotificationChannel;

/**
 * Builds the notification channels that the push and recall notifications post to (API 26+).
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
