package chat;

import com.prilelor.livevoice.net.message.RmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages of the room the user is in, kept while its screen is closed and opened again,
 * so the chat list starts with what was already said. Holds the latest 300 messages, the most the
 * chat list keeps; leaving the room clears it.
 */
public abstract class MessageCache {

    private static final int MAX_MESSAGES = 300;

    private static final List<RmMessage> messages = new ArrayList<>();

    public static synchronized void add(RmMessage message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        if (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
        }
    }

    /** A copy, oldest first, so the caller's list does not change while messages arrive. */
    public static synchronized List<RmMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public static synchronized void clear() {
        messages.clear();
    }
}
