/*
 * Keeps one device UUID in a static field shared by all instances, loading it from preferences on
 * first construction, or deriving and storing it when none is stored. The id comes from the
 * Android secure id, else from the telephony device id when phone-state permission is granted,
 * else from a random UUID. setDeviceId replaces the shared id after saving the earlier one under a
 * backup key, and restoreFromBackup puts that backup back. Both persist through GeneralPreference.
 * A DeviceId must be constructed before the other instance methods read the shared id.
 */
package com.prilelor.livevoice.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import codec.StringCipher;

import com.prilelor.livevoice.ui.LiveVoiceApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceId {

    /**
     * Shared by every instance; null until the first constructor call fills it.
     */
    protected static UUID deviceUuid;

    public DeviceId(Context context) {
        // Checked again inside the class lock so that two threads constructing at once do not both
        // generate and store an id.
        if (null == deviceUuid) {
            synchronized (DeviceId.class) {
                if (null == deviceUuid) {
                    String deviceId = GeneralPreference.getString4("device_id", null);
                    if (deviceId != null) {
                        // UUID.fromString throws IllegalArgumentException if the stored text is
                        // not a UUID.
                        deviceUuid = UUID.fromString(deviceId);
                    } else {
                        // No stored id yet: generate one and persist it
                        deviceUuid = createDeviceUuid(context);
                        GeneralPreference.putStringCommit("device_id", deviceUuid.toString());
                    }
                }
            }
        }
    }

    public boolean setDeviceId(Context context, UUID newId) {
        // Keep a backup of the first id so it can be restored later.
        String backup = GeneralPreference.getString4("device_id_backup", null);
        boolean bSuccess = true;
        if (backup == null) {
            String old = deviceUuid.toString();
            bSuccess = GeneralPreference.putStringAndCommit("device_id_backup", old);
        }

        // A failed backup write aborts the change and returns false, leaving the current id
        // untouched both in memory and in preferences.
        if (bSuccess) {
            deviceUuid = newId;
            return GeneralPreference.putStringAndCommit("device_id", deviceUuid.toString());
        } else {
            return false;
        }
    }


    public String getDeviceIdString() {
        return null == deviceUuid ? "" : deviceUuid.toString();
    }

    public String getPrefixedId() {
        // Yields "9090:" followed by the id, or just "9090:" when no id has been loaded.
        String prefixed = new StringBuilder().append("9090").append(':').append(null == deviceUuid ? "" : deviceUuid.toString()).toString();
        return prefixed;
    }


    public String getEncryptedDeviceId() {
        UUID uuid = createDeviceUuid(LiveVoiceApplication.getInstance());
        // Derives a fresh UUID from the device instead of reading the shared id, so after
        // setDeviceId the two can differ; the result is passed through StringCipher.xorRestore.
        return StringCipher.xorRestore(uuid.toString(), "");
    }


    public boolean restoreFromBackup(Context context) {
        String backup = GeneralPreference.getString4("device_id_backup", null);
        if (backup != null) {
            UUID uuid = UUID.fromString(backup);
            deviceUuid = uuid;
            return GeneralPreference.putStringAndCommit("device_id", uuid.toString());
        }
        return false;
    }


    public UUID createDeviceUuid(Context context) {
        // This local shadows the static field, so deriving an id here never changes the shared
        // one.
        UUID deviceUuid = null;
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            if (id != null && !"".equals(id)) {
                // nameUUIDFromBytes gives a name-based (version 3, MD5) UUID, so the same input
                // always maps to the same id.
                deviceUuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
            } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                if (deviceId != null) {
                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                } else {
                    deviceUuid = UUID.randomUUID();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached when the secure id is empty and the permission is missing, or when UTF-8
        // encoding failed; a random id is not reproducible, so only the stored copy keeps it
        // stable.
        if (deviceUuid == null)
            deviceUuid = UUID.randomUUID();

        return deviceUuid;
    }


}
