package com.pelvefen.masti.model.item.entity;

import java.util.Map;

/** The payload of a push message: what kind it is and where a tap leads. */
public class FCMMessage {
    public int type;
    public String url;
    public String activity;
    public Map<String, String> params;

    @Override
    public String toString() {
        return "FCMMessage{type=" + type + ", url=" + url + ", activity=" + activity + ", params=" + params + "}";
    }
}
