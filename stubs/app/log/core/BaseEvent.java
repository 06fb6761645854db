// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** One tracked event: the common columns every kind shares, and its JSON and table forms. */
public abstract class BaseEvent {
    public long id;
    public long localTimeMs = System.currentTimeMillis();
    public long teaEventIndex;
    public long eventIndex;
    public String sessionId;
    public long userId;
    public String userUniqueId;
    public String ssid;
    public int netType = -1;
    public String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(localTimeMs));
    public String abSdkVersion;

    /** Reads the common columns (0 to 8); returns the next column. */
    public int readCursor(Cursor c) {
        id = c.getLong(0);
        localTimeMs = c.getLong(1);
        teaEventIndex = c.getLong(2);
        sessionId = c.getString(3);
        userId = c.getLong(4);
        userUniqueId = c.getString(5);
        ssid = c.getString(6);
        abSdkVersion = c.getString(7);
        netType = c.getInt(8);
        return 9;
    }

    /** Column names and types, in pairs. */
    public List<String> getColumns() {
        return new ArrayList<>(Arrays.asList("_id", "integer primary key autoincrement", "local_time_ms", "integer",
                "tea_event_index", "integer", "session_id", "varchar", "user_id", "integer", "user_unique_id", "varchar",
                "ssid", "varchar", "ab_sdk_version", "varchar", "nt", "integer"));
    }

    public void writeValues(ContentValues cv) {
        cv.put("local_time_ms", localTimeMs);
        cv.put("tea_event_index", teaEventIndex);
        cv.put("session_id", sessionId);
        cv.put("user_id", userId);
        cv.put("user_unique_id", userUniqueId);
        cv.put("ssid", ssid);
        cv.put("ab_sdk_version", abSdkVersion);
        cv.put("nt", netType);
    }

    public BaseEvent readJson(JSONObject json) {
        localTimeMs = json.optLong("local_time_ms", 0L);
        teaEventIndex = json.optLong("tea_event_index", 0L);
        sessionId = json.optString("session_id", null);
        userId = json.optLong("user_id", 0L);
        userUniqueId = json.optString("user_unique_id", null);
        ssid = json.optString("ssid", null);
        abSdkVersion = json.optString("ab_sdk_version", null);
        netType = json.optInt("nt", -1);
        return this;
    }

    public void packJson(JSONObject json) throws JSONException {
        json.put("local_time_ms", localTimeMs);
    }

    public abstract String getName();

    public abstract String getEventType();

    public String getParams() {
        return null;
    }

    public abstract JSONObject toJson() throws JSONException;

    /** The event's JSON, or null (logged) when it can't be built. */
    public JSONObject buildJson() {
        try {
            return toJson();
        } catch (JSONException e) {
            Logger2.log("U SHALL NOT PASS!", e);
            return null;
        }
    }

    /** Stamps the event with the given time, or now for 0. */
    public void setTimestamp(long ts) {
        localTimeMs = ts == 0 ? System.currentTimeMillis() : ts;
        datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(localTimeMs));
    }
}
