/*
 * Page-view event that records a page key, the referring page, the time spent and a
 * back-navigation flag. It persists them as extra database columns and serializes them under the
 * "bav2b_page" event name with the fields nested in params. readCursor, getColumns and writeValues
 * must agree on column order. readJson and packJson cover the same four fields but not
 * lastSession.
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

public class PageEvent extends BaseEvent {

    public String pageKey;
    public String referPageKey;
    public long duration;
    public int isBack;
    public String lastSession;

    @Override
    public void packJson(JSONObject params) throws JSONException {
        params.put("local_time_ms", localTimeMs);
        params.put("page_key", pageKey);
        params.put("refer_page_key", referPageKey);
        params.put("duration", duration);
        params.put("is_back", isBack);
    }

    @Override
    public int readCursor(Cursor cursor) {
        // Base columns come first; this reads indices 9 to 13 and returns 14, the next free index.
        super.readCursor(cursor);
        pageKey = cursor.getString(9);
        referPageKey = cursor.getString(10);
        duration = cursor.getLong(11);
        isBack = cursor.getInt(12);
        lastSession = cursor.getString(13);
        return 14;
    }

    @Override
    public BaseEvent readJson(JSONObject params) {
        // lastSession has no JSON key here and is left unchanged.
        super.readJson(params);
        pageKey = params.optString("page_key", null);
        referPageKey = params.optString("refer_page_key", null);
        duration = params.optLong("duration", 0);
        isBack = params.optInt("is_back", 0);
        return this;
    }

    @Override
    public List getColumns() {
        List columns = super.getColumns();
        List columns2 = new ArrayList(columns.size());
        columns2.addAll(columns);
        columns2.addAll(Arrays.asList("page_key", "varchar", "refer_page_key", "varchar", "duration", "integer", "is_back", "integer", "last_session", "varchar"));
        return columns2;
    }

    @Override
    public void writeValues(ContentValues values) {
        super.writeValues(values);
        values.put("page_key", pageKey);
        values.put("refer_page_key", referPageKey);
        values.put("duration", duration);
        values.put("is_back", isBack);
        values.put("last_session", lastSession);
    }

    @Override
    public String getName() {
        // For example, page "home" with duration 1500 gives "home, 1500".
        return pageKey + ", " + duration;
    }

    @Override
    public String getEventType() {
        return "page";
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
        event.put("event", "bav2b_page");
        event.put("is_bav", 1);
        JSONObject params = new JSONObject();
        params.put("page_key", pageKey);
        params.put("refer_page_key", referPageKey);
        params.put("is_back", isBack);
        // LogPackage treats a params "duration" as milliseconds when it rounds activity entries to
        // seconds.
        params.put("duration", duration);
        event.put("params", params);
        event.put("datetime", datetime);
        return event;
    }

    public boolean isInvalidDuration(){
        // True only when duration is exactly -1; other negative values return false.
        return duration == -1;
    }
}
