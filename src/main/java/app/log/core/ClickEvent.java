/*
 * Records a click as an event named bav2b_click. checkParams turns its page key, element path,
 * element size, touch point and optional texts and positions into a JSON string in the inherited
 * params field, and builds that string only once.
 */
package app.log.core;

import com.obvibex.bdtracker.EventV3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickEvent extends EventV3 {
    public String pageKey;
    public String elementPath;
    public ArrayList texts;
    public ArrayList positions;
    public int elementWidth;
    public int elementHeight;
    public int touchX;
    public int touchY;
    public boolean isFlagged;
    public ArrayList extraList;

    /**
     * Leaves every field at its default, so callers set the fields before checkParams serializes
     * them.
     */
    public ClickEvent() {
        super("bav2b_click", true, null);
    }

    public ClickEvent(String page, String path, int elementWidth, int elementHeight, int pressRawX, int pressRawY, ArrayList texts, ArrayList positions) {
        super("bav2b_click", true, null);
        this.pageKey = page;
        this.elementPath = path;
        this.texts = texts;
        this.positions = positions;
        this.elementWidth = elementWidth;
        this.elementHeight = elementHeight;
        this.touchX = pressRawX;
        this.touchY = pressRawY;
    }

    @Override
    public void checkParams() throws JSONException {
        // Runs only while params is still null, so a second call, or fields changed after the
        // first call, leave the stored JSON as it was.
        if (this.params == null) {
            JSONObject obj = new JSONObject();
            obj.put("element_path", this.elementPath);
            obj.put("page_key", this.pageKey);
            // Lists are written only when non-null and non-empty, so an empty list drops the key
            // instead of sending an empty array.
            if (this.positions != null && this.positions.size() > 0) {
                obj.put("positions", new JSONArray(this.positions));
            }

            if (this.texts != null && this.texts.size() > 0) {
                obj.put("texts", new JSONArray(this.texts));
            }

            obj.put("element_width", this.elementWidth);
            obj.put("element_height", this.elementHeight);
            obj.put("touch_x", this.touchX);
            obj.put("touch_y", this.touchY);
            this.params = obj.toString();
        }
    }
}
