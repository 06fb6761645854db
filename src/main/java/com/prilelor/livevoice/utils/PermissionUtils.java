package com.prilelor.livevoice.utils;

/** The runtime permissions that reading media of a kind needs. */
public abstract class PermissionUtils {

    /** "img", "audio" or "video"; see AppUtils.getStoragePermission. */
    public static String getPermissions(String type) {
        return AppUtils.getStoragePermission(type);
    }
}
