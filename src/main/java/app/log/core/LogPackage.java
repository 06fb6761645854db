/*
 * Batches events and a header into one upload package, stored as a database row holding encoded
 * bytes. setFields loads the header, launch and terminate events and the JSON arrays. toJson then
 * assembles the envelope, and toCompressedBytes encodes it into data, which writeValues persists.
 * Reading a row back with readCursor keeps only id, time, bytes and fail count and clears every
 * parsed field. buildBytes is a shortcut that builds a package from plain event lists and returns
 * its JSON text as bytes.
 */
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.obvibex.bdtracker.Tracker2;

import applog.core.LaunchSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPackage extends BaseEvent {

    public JSONObject header;
    public LaunchEvent launchEvent;
    public TerminateEvent terminateEvent;
    public JSONArray activityArray;
    public JSONArray eventArray;
    public long eventTs;
    public JSONArray eventV3Array;
    public long eventV3Ts;
    public JSONArray logDataArray;
    public long logDataTs;
    public JSONArray impressionArray;
    public byte[] data;
    public int fail;
    public int flags;

    /**
     * Only events whose type is "event" or "eventv3" are kept, in list order, and every other type
     * is dropped. Returns null if any event fails to serialize.
     */
    public static byte[] buildBytes(ArrayList<BaseEvent> eventList, JSONObject header) {
        try {
            LogPackage logPackage = new LogPackage();
            // Index 2, log data, stays null here, and every timestamp in jArr stays 0.
            JSONArray[] jsonArrayArr = {new JSONArray(), new JSONArray(), null};
            long[] jArr = new long[3];
            Iterator<BaseEvent> it = eventList.iterator();
            while (it.hasNext()) {
                BaseEvent baseEvent = it.next();
                if ("event".equals(baseEvent.getEventType())) {
                    jsonArrayArr[0].put(baseEvent.toJson());
                } else if ("eventv3".equals(baseEvent.getEventType())) {
                    jsonArrayArr[1].put(baseEvent.toJson());
                }
            }
            logPackage.setFields(header, null, null, null, jsonArrayArr, jArr, null);
            // getBytes without a charset uses the platform default encoding.
            return logPackage.buildJson().toString().getBytes();
        } catch (JSONException e) {
            Logger2.log("U SHALL NOT PASS!", e);
            return null;
        }
    }

    @Override
    public void packJson(JSONObject params) {
        Logger2.log("U SHALL NOT PASS!", null);
    }

    @Override
    public int readCursor(Cursor cursor) {
        // Column order matches getColumns: id, local time, encoded data, fail count. Returns 4,
        // the number of columns read.
        id = cursor.getLong(0);
        localTimeMs = cursor.getLong(1);
        data = cursor.getBlob(2);
        fail = cursor.getInt(3);
        // Parsed content is not rebuilt from the blob, so these fields are reset rather than left
        // from a previous use of this object.
        sessionId = "";
        header = null;
        launchEvent = null;
        terminateEvent = null;
        activityArray = null;
        eventArray = null;
        eventV3Array = null;
        logDataArray = null;
        impressionArray = null;
        return 4;
    }

    @Override
    public BaseEvent readJson(JSONObject params) {
        Logger2.log("U SHALL NOT PASS!", null);
        return null;
    }

    @Override
    public List getColumns() {
        // Name/type pairs; _id autoincrements, and writeValues writes neither _id nor _fail.
        return Arrays.asList("_id", "integer primary key autoincrement", "local_time_ms", "integer", "_data", "blob", "_fail", "integer");
    }

    @Override
    public void writeValues(ContentValues values) {
        values.put("local_time_ms", localTimeMs);
        // Encodes the package now, which also refreshes the cached data field.
        values.put("_data", toCompressedBytes());
    }

    @Override
    public String getName() {
        return String.valueOf(id);
    }

    @Override
    public String getEventType() {
        return "pack";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject header = new JSONObject();
        // Envelope: fixed magic tag, the stored header, the shared time sync object and the
        // current local time in seconds.
        header.put("magic_tag", "ss_app_log");
        header.put("header", this.header);
        header.put("time_sync", ApiRequest.timeSync);
        header.put("local_time", System.currentTimeMillis() / 1000);
        JSONArray jsonArray;
        if (this.launchEvent != null) {
            jsonArray = new JSONArray();
            jsonArray.put(this.launchEvent.buildJson());
            header.put("launch", jsonArray);
        }
        if (this.terminateEvent != null) {
            JSONObject terminateJson = this.terminateEvent.buildJson();
            int length = this.activityArray != null ? this.activityArray.length() : 0;
            JSONArray jsonArray2 = new JSONArray();
            // Each entry is [page_key, duration in seconds rounded up].
            for (int i = 0; i < length; i++) {
                JSONArray jsonArray3 = new JSONArray();
                // Each entry is parsed from its string form and its params are parsed again, so
                // entries may be JSON objects or JSON text.
                JSONObject jsonObject2 = new JSONObject(new JSONObject(this.activityArray.optString(i)).optString("params"));
                jsonArray3.put(0, jsonObject2.optString("page_key", ""));
                // For example, 1500 ms gives (1500+999)/1000 = 2, 1000 gives 1 and 0 stays 0.
                jsonArray3.put(1, (jsonObject2.optInt("duration", 0) + 999) / 1000);
                jsonArray2.put(jsonArray3);
            }
            if (length > 0) {
                terminateJson.put("activites", jsonArray2);
            }
            // launch_from is attached once and then reset to 0, so later packages do not repeat
            // it.
            int i2 = LaunchSource.launchFrom;
            if (i2 > 0) {
                terminateJson.put("launch_from", i2);
                LaunchSource.launchFrom = 0;
            }
            JSONArray jsonArray4 = new JSONArray();
            jsonArray4.put(terminateJson);
            header.put("terminate", jsonArray4);
        }
        int length2 = this.eventArray != null ? this.eventArray.length() : 0;
        if (length2 > 0) {
            header.put("event", this.eventArray);
        }
        int length3 = this.activityArray != null ? this.activityArray.length() : 0
                ;
        // Page events are also sent as v3 events when enabled.
        if (Tracker2.shouldMergePageEvents()) {
            // With no v3 array the activity array itself is reused; otherwise its entries are
            // appended, which changes eventV3Array in place.
            if (this.eventV3Array == null) {
                this.eventV3Array = this.activityArray;
            } else if (length3 > 0) {
                for (int i3 = 0; i3 < length3; i3++) {
                    this.eventV3Array.put(this.activityArray.get(i3));
                }
            }
        }
        int length4 = this.eventV3Array != null ? this.eventV3Array.length() : 0;
        if (length4 > 0) {
            header.put("event_v3", this.eventV3Array);
        }
        int length5 = this.logDataArray != null ? this.logDataArray.length() : 0;
        if (length5 > 0) {
            header.put("log_data", this.logDataArray);
        }
        int length6 = this.impressionArray != null ? this.impressionArray.length() : 0;
        if (length6 > 0) {
            header.put("item_impression", this.impressionArray);
        }
        // Debug summary: p is page entries, v1 plain events, v3 v3 events after any merge, m log
        // data entries, imp impressions.
        StringBuilder append = new StringBuilder("pack {").append("ts:").append(this.localTimeMs).append(", la:").append(this.launchEvent == null ? "0" : this.launchEvent).append(", te:");
        Object obj = this.terminateEvent;
        if (obj == null) {
            obj = "0";
        }
        Logger2.log(append.append(obj).append(", p:").append(length3).append(", v1:").append(length2).append(", v3:").append(length4).append(", m:").append(length5).append(", imp:").append(length6).append("}").toString(), null);
        return header;
    }

    public void setFields(JSONObject header, LaunchEvent launch, TerminateEvent terminate, JSONArray activities, JSONArray[] jsonArrayArr, long[] jArr, JSONArray impressions) {
        setTimestamp(0);
        this.header = header;
        this.launchEvent = launch;
        this.terminateEvent = terminate;
        this.activityArray = activities;
        // Array and timestamp slots share an index: 0 plain events, 1 v3 events, 2 log data. Both
        // arrays need at least three elements.
        this.eventArray = jsonArrayArr[0];
        this.eventTs = jArr[0];
        this.eventV3Array = jsonArrayArr[1];
        this.eventV3Ts = jArr[1];
        this.logDataArray = jsonArrayArr[2];
        this.logDataTs = jArr[2];
        this.impressionArray = impressions;
    }

    public byte[] toCompressedBytes() {
        // Cleared first so a failed encode does not leave stale bytes in data.
        data = null;
        try {
            data = RtmProtoMessageHolder.encode(buildJson().toString());
            return data;
        } catch (OutOfMemoryError e) {
            // Attach the recorded entries to the error for diagnosis.
            StringBuilder sb = new StringBuilder();
            // Null entries are skipped, and each other entry is followed by a semicolon.
            for (int i = 0; i < ContextHolder.entries.length; i++) {
                if (ContextHolder.entries[i] != null) {
                    sb.append(ContextHolder.entries[i].toString()).append(";");
                }
            }
            throw new RuntimeException(sb.toString(), e);
        }
    }
}
