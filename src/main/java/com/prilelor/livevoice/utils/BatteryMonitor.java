package com.prilelor.livevoice.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The application Context of the Context passed on the first getInstance call registers the receiver. Contexts passed on
 * later calls are ignored.
 */
public class BatteryMonitor {
    private static BatteryMonitor instance;

    private int temperature = 0;
    private int thermalState = 0;

    // Private constructor
    private BatteryMonitor(Context context) {
        registerReceiver(context);
    }

    // Singleton instance getter
    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and it is 0 when missing.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                // Only the overheat health state maps to 3. Every other state, including unknown,
                // maps to 0.
                if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                    thermalState = 3;
                } else {
                    thermalState = 0;
                }

                Log.d("BatteryUtil", "Battery info updated: temperature=" + temperature);
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right after
        // registering.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext.registerReceiver(receiver, filter);
    }

    public String toJson2() {
        // Create a map to hold the battery info data (temperature and thermalState)
        Map<String, Object> batteryInfo = new HashMap<>();
        // The result is in hundredths of a degree: 315 (31.5 °C) is written as 3150.
        // getTemperatureText uses the same scale.
        batteryInfo.put("temperature", temperature * 10); // Multiply temperature by 10
        batteryInfo.put("thermalState", thermalState);

        // Get the JSON string representation
        Gson gson = new Gson();
        return gson.toJson(batteryInfo);
    }

    public String getTemperatureText() {
        return temperature * 10 + "";
    }

    public String getThermalStateText() {
        return thermalState + "";
    }
}
