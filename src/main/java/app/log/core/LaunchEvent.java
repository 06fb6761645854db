/*
 * Launch event, stored as a database row and serialized as an entry of a log package's "launch"
 * array. Version info, the previous session id and the first-launch flag extend the base columns.
 * toJson builds the uploaded object directly, while packJson and readJson only log, so this type
 * is not rebuilt from JSON.
 */
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchEvent extends BaseEvent {

    public boolean background;
    public String versionName;
    public int versionCode;
    public String originalSessionId;
    public int isFirstTime;

    @Override
    public void packJson(JSONObject params) {
        Logger2.log("U SHALL NOT PASS!", null);
    }

    @Override
    public int readCursor(Cursor cursor) {
        // The base class reads the leading columns; this picks up at index 9 and returns 13, the
        // next free index, matching the four pairs getColumns appends.
        super.readCursor(cursor);
        versionName = cursor.getString(9);
        versionCode = cursor.getInt(10);
        originalSessionId = cursor.getString(11);
        isFirstTime = cursor.getInt(12);
        return 13;
    }

    @Override
    public BaseEvent readJson(JSONObject params) {
        Logger2.log("U SHALL NOT PASS!", null);
        return null;
    }

    @Override
    public List getColumns() {
        List columns = super.getColumns();
        List columns2 = new ArrayList(columns.size());
        columns2.addAll(columns);
        // Entries are name/type pairs, so this adds four columns.
        columns2.addAll(Arrays.asList("ver_name", "varchar", "ver_code", "integer", "last_session", "varchar", "is_first_time", "integer"));
        return columns2;
    }

    @Override
    public void writeValues(ContentValues values) {
        super.writeValues(values);
        values.put("ver_name", versionName);
        values.put("ver_code", versionCode);
        values.put("last_session", originalSessionId);
        values.put("is_first_time", isFirstTime);
    }

    @Override
    public String getName() {
        // Name is "bg" for background launches and "fg" otherwise.
        return background ? "bg" : "fg";
    }

    @Override
    public String getEventType() {
        return "launch";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = new JSONObject();
        event.put("local_time_ms", localTimeMs);
        event.put("tea_event_index", eventIndex);
        event.put("session_id", sessionId);
        if (userId > 0) {
            event.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(userUniqueId)) {
            event.put("user_unique_id", userUniqueId);
        }
        if (!TextUtils.isEmpty(ssid)) {
            event.put("ssid", ssid);
        }
        if (background) {
            event.put("is_background", background);
        }
        event.put("datetime", datetime);
        if (!TextUtils.isEmpty(abSdkVersion)) {
            event.put("ab_sdk_version", abSdkVersion);
        }
        // A non-empty previous session id marks the uuid as changed and is sent along with it.
        if (!TextUtils.isEmpty(originalSessionId)) {
            event.put("uuid_changed", true);
            event.put("original_session_id", originalSessionId);
        }
        // Only the value 1 counts, and the flag goes out as the string "true".
        if (isFirstTime == 1) {
            event.put("$is_first_time", "true");
        }
        return event;
    }
}
