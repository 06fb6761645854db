/*
 * Holds a categorised event (category, tag, two numbers, a params string and a label) and writes
 * it in three forms. packJson and readJson form a JSON round trip. getColumns, writeValues and
 * readCursor map it to a database row whose own columns follow the base class's. toJson builds the
 * upload object, where the keys of params become top-level fields.
 */
package com.obvibex.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.core.BaseEvent;
import app.log.core.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent {

	public String category;
	public String tag;
	public long value;
	public long extValue;
	public String params;
	public String label;

	@Override
	public void packJson(JSONObject json) throws JSONException {
		json.put("local_time_ms", localTimeMs);
		json.put("tea_event_index", teaEventIndex);
		json.put("category", category);
		json.put("tag", tag);
		json.put("value", value);
		json.put("ext_value", extValue);
		json.put("params", params);
		json.put("label", label);
	}

	@Override
	public int readCursor(Cursor c) {
		super.readCursor(c);
		// Reads columns 9 to 14 in the order getColumns appends them, and returns 15 as the first
		// index past this row.
		category = c.getString(9);
		tag = c.getString(10);
		value = c.getLong(11);
		extValue = c.getLong(12);
		params = c.getString(13);
		label = c.getString(14);
		return 15;
	}

	@Override
	public BaseEvent readJson(JSONObject json) {
		super.readJson(json);
		// teaEventIndex is read here explicitly, defaulting to 0 when absent.
		teaEventIndex = json.optLong("tea_event_index", 0);
		category = json.optString("category", null);
		tag = json.optString("tag", null);
		value = json.optLong("value", 0);
		extValue = json.optLong("ext_value", 0);
		params = json.optString("params", null);
		label = json.optString("label", null);
		return this;
	}

	@Override
	public String getParams(){
		return params;
	}

	/**
	 * Copies the base list and then appends six name/type pairs in the order readCursor reads
	 * them.
	 */
	@Override
	public List getColumns() {
		List<String> l = super.getColumns();
		ArrayList<String> columns = new ArrayList<String>(l.size());
		columns.addAll(l);
		String[] cols = { "category", "varchar", "tag", "varchar", "value", "integer",
				"ext_value", "integer", "params", "varchar", "label", "varchar"		};
		columns.addAll(Arrays.asList(cols));
		return columns;
	}

	@Override
	public void writeValues(ContentValues cv) {
		super.writeValues(cv);
		cv.put("category", category);
		cv.put("tag", tag);
		cv.put("value", value);
		cv.put("ext_value", extValue);
		cv.put("params", params);
		cv.put("label", label);
	}

	@Override
	public String getName() {
		return StringUtil.newBuilder("").append(tag).append(", ").append(label).toString();
	}

	@Override
	public String getEventType() {
		return "event";
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = null;
		// params must hold a JSON object string, or the parse throws JSONException. Its keys
		// become top-level fields, and the fixed keys put below overwrite any with the same name.
		if (!TextUtils.isEmpty(params)) {
			json = new JSONObject(params);
		}
		if(json == null) {
			json = new JSONObject();
		}
		json.put("local_time_ms", localTimeMs);
		json.put("tea_event_index", teaEventIndex);
		json.put("session_id", sessionId);
		// user_id is sent only when positive, so 0 or a negative id leaves it out.
		if (userId > 0) {
			json.put("user_id", userId);
		}
		// When the network type equals the unknown code, "nt" is left out.
		if (netType != Connectivity.NetworkType.UNKNOWN.code) {
			json.put("nt", netType);
		}
		if(!TextUtils.isEmpty(userUniqueId)){
			json.put("user_unique_id", userUniqueId);
		}
		if(!TextUtils.isEmpty(ssid)){
			json.put("ssid", ssid);
		}
		json.put("category", category);
		json.put("tag", tag);
		json.put("value", value);
		json.put("ext_value", extValue);
		json.put("label", label);
		json.put("datetime", datetime);
		if(!TextUtils.isEmpty(abSdkVersion)) {
			json.put("ab_sdk_version", abSdkVersion);
		}
		return json;
	}


}
