/*
 * Defines callbacks for an event being recorded with attributes or deleted, identified by sequence
 * number and category.
 */
package applog.core;

import org.json.JSONObject;

public interface EventReporter {
    void onEventDeleted(long seq, String category);

    void onEventRecorded(long seq, String category, JSONObject attributes);
}
