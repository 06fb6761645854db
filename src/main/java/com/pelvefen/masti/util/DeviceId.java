/*
 * Provides one UUID per process, kept in a static field and saved under "device_id" in
 * GeneralPreference. The first construction picks the source. A saved value is used first.
 * Otherwise the UUID is derived from ANDROID_ID, then from the telephony device id if
 * READ_PHONE_STATE is granted, and finally a random one is made, which is then committed so later
 * launches reuse it.
 */
package com.pelvefen.masti.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.prilelor.livevoice.utils.GeneralPreference;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceId {

    protected static UUID deviceUuid;

    public DeviceId(Context context) {
        // Checked again inside the class lock so that concurrent first constructions resolve and
        // save only one UUID.
        if (deviceUuid == null) {
            synchronized (DeviceId.class) {
                if (deviceUuid == null) {
                    // A saved value overrides every other source; a malformed one makes
                    // UUID.fromString throw out of the constructor.
                    String deviceUuidSave = GeneralPreference.getString4("device_id", null);
                    if(deviceUuidSave!=null){
                        deviceUuid = UUID.fromString(deviceUuidSave);
                    }else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always
                            // maps to the same UUID.
                            if (androidId != null && !"".equals(androidId))
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            else if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                                deviceUuid = null;

                            else {
                                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                deviceUuid = null != deviceId ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Reached with null when the permission is missing or encoding failed, so
                        // a saved value is never null.
                        if( deviceUuid == null ) {
                            deviceUuid = UUID.randomUUID();
                        }

                        GeneralPreference.putStringCommit("device_id",deviceUuid.toString());
                    }
                }
            }
        }
    }

    /**
     * Changes only the in-memory value; nothing is written to preferences, so a new process goes
     * back to the saved one.
     */
    public static void setDeviceUuid(UUID uuid) {
        deviceUuid = uuid;
    }

    public String getDeviceUuid() {
        return (deviceUuid == null) ? "" : deviceUuid.toString();
    }

    public String getDeviceIdString() {
        return getDeviceUuid();
    }

    /**
     * Prefixes a fixed tag; with no UUID the result is the tag alone.
     */
    public String getTaggedDeviceId() {
        return deviceUuid != null ? "9090:" + deviceUuid.toString() : "9090:";
    }
}
