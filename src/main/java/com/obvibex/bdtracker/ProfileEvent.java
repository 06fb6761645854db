/*
 * Holds a profile event made of a name and a params string, with the same three forms as the other
 * events. packJson and readJson carry params as a plain string. getColumns, writeValues and
 * readCursor store event and params in columns 9 and 10 after the base ones. toJson builds the
 * upload object with params parsed into a nested JSON object, and leaves out optional fields that
 * are unset.
 */
package com.obvibex.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.core.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEvent extends BaseEvent {

    public String event;
    public String params;

    @Override
    public void packJson(JSONObject json) throws JSONException {
        json.put("local_time_ms", localTimeMs);
        json.put("event", event);
        // params stays a string here, so readJson can restore it unchanged.
        json.put("params", params);
    }

    @Override
    public int readCursor(Cursor c) {
        super.readCursor(c);
        // Columns 9 and 10 follow the base columns in the order getColumns appends them; 11 is
        // returned as the next free index.
        event = c.getString(9);
        params = c.getString(10);
        return 11;
    }

    @Override
    public BaseEvent readJson(JSONObject json) {
        super.readJson(json);
        event = json.optString("event", null);
        params = json.optString("params", null);
        return this;
    }

    @Override
    public String getParams(){
        return params;
    }

    @Override
    public List getColumns() {
        List<String> l = super.getColumns();
        ArrayList<String> columns = new ArrayList<String>(l.size());
        columns.addAll(l);
        // Name/type pairs; their order must match readCursor's indices.
        String[] cols = { "event", "varchar", "params", "varchar"  };
        columns.addAll(Arrays.asList(cols));
        return columns;
    }

    @Override
    public void writeValues(ContentValues cv) {
        super.writeValues(cv);
        cv.put("event", event);
        cv.put("params", params);
    }

    @Override
    public String getName() {
        return event;
    }

    @Override
    public String getEventType() {
        // Type tag that sets this apart from "event" and "eventv3" records.
        return "profile";
    }

    /**
     * params is expected to be a JSON object string, since toJson parses it.
     */
    public ProfileEvent(String event, String params) {
        this.event = event;
        this.params = params;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        // user_id is sent only when positive.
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
        // Empty or null params leaves the key out; otherwise invalid JSON makes toJson throw
        // JSONException.
        if (!TextUtils.isEmpty(params)) {
            json.put("params", new JSONObject(params));
        }
        // The network type is left out when it equals the unknown code.
        if (netType != Connectivity.NetworkType.UNKNOWN.code) {
            json.put("nt", netType);
        }
        json.put("datetime", datetime);
        if(!TextUtils.isEmpty(abSdkVersion)) {
            json.put("ab_sdk_version", abSdkVersion);
        }
        return json;
    }
}
