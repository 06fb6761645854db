/*
 * Holds a named event with a params string and an isBav flag, stored in columns 9 to 11 after the
 * base ones. Before params is written, checkParams is called whenever isBav is true and params is
 * null. It does nothing now, so params is written unchanged. In toJson, params is parsed into a
 * nested object, unlike CustomEvent's flattening.
 */
package com.obvibex.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.core.BaseEvent;
import app.log.core.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventV3 extends BaseEvent {
    public String event;
    public boolean isBav;
    public String params;

    @Override
    public int readCursor(Cursor c) {
        super.readCursor(c);
        event = c.getString(9);
        params = c.getString(10);
        // The flag is stored as an integer, so only 1 reads back as true.
        isBav = c.getInt(11) == 1;
        return 12;
    }

    @Override
    public List getColumns() {

        List<String> l = super.getColumns();
        ArrayList<String> columns = new ArrayList<String>(l.size());
        columns.addAll(l);
        String[] cols = { "event", "varchar", "params", "varchar", "is_bav", "integer"
        };
        columns.addAll(Arrays.asList(cols));
        return columns;
    }

    @Override
    public void writeValues(ContentValues cv) {
        super.writeValues(cv);
        cv.put("event", event);
        // In storage, a JSONException from checkParams is only logged, and the row is still
        // written with whatever params holds.
        if (isBav && params == null) {
            try {
                checkParams();
            } catch (JSONException e) {
                // U SHALL NOT PASS!
                Logger2.log("U SHALL NOT PASS!", e);
            }
        }
        cv.put("params", params);
        cv.put("is_bav", isBav ? 1 : 0);
    }

    @Override
    public String getName() {
        return event;
    }

    @Override
    public String getEventType() {
        return "eventv3";
    }

    public EventV3(String event, boolean isBav, String params) {
        this.event = event;
        this.isBav = isBav;
        this.params = params;
    }

    @Override
    public void packJson(JSONObject json) throws JSONException {
        json.put("local_time_ms", localTimeMs);
        json.put("event", event);
        // Unlike writeValues, here a JSONException from checkParams propagates to the caller.
        if (isBav && params == null) {
            checkParams();
        }
        json.put("params", params);
        // Written as a JSON boolean here, as 1/0 in the database, and in toJson only as 1 when
        // true.
        json.put("is_bav", isBav);
    }

    @Override
    public BaseEvent readJson(JSONObject json) {
        super.readJson(json);
        event = json.optString("event", null);
        params = json.optString("params", null);
        isBav = json.optBoolean("is_bav", false);
        return this;
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        if (userId > 0) {
            json.put("user_id", userId);
        }
        if(!TextUtils.isEmpty(userUniqueId)){
            json.put("user_unique_id", userUniqueId);
        }
        if(!TextUtils.isEmpty(ssid)){
            json.put("ssid", ssid);
        }
        json.put("event", event);
        // is_bav is left out entirely when false.
        if (isBav) {
            json.put("is_bav", 1);
        }
        if (isBav && params == null) {
            checkParams();
        }

        // An empty or null params string omits the key; a non-empty one must parse as a JSON
        // object or toJson throws.
        if (!TextUtils.isEmpty(params)) {
            json.put("params", new JSONObject(params));
        }
        if (netType != Connectivity.NetworkType.UNKNOWN.code) {
            json.put("nt", netType);
        }
        json.put("datetime", datetime);
        if(!TextUtils.isEmpty(abSdkVersion)) {
            json.put("ab_sdk_version", abSdkVersion);
        }
        return json;
    }

    /**
     * Hook called by writeValues, packJson and toJson when isBav is true and params is null; any
     * params it sets are what gets written.
     */
    public void checkParams() throws JSONException {
        // nothing to do now
    }
}
