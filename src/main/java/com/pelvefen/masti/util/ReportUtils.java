package com.pelvefen.masti.util;

import com.google.gson.Gson;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.model.useage.UsageApiImpl;

import java.util.HashMap;
import java.util.Map;

/** Reports a device event (such as a finished login) to the usage report, with the device id. */
public final class ReportUtils {

    private ReportUtils() {
    }

    public static void report(String deviceId, String event, Map<String, String> extra) {
        Map<String, String> value = new HashMap<>();
        if (extra != null) value.putAll(extra);
        value.put("deviceId", deviceId);
        UsageApiImpl.get().report(AppBase.getInstance(), event, new Gson().toJson(value));
    }
}
