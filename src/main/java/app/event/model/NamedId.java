package app.event.model;

/**
 * Simple value object pairing a label with a long value.
 */
public class NamedId {

    public long createdAt;
    public String label;

    /**
     * Copies both arguments as given; label may be null.
     */
    public static NamedId of(long createdAt, String label) {
        NamedId e = new NamedId();
        e.createdAt = createdAt;
        e.label = label;
        return e;
    }
}
