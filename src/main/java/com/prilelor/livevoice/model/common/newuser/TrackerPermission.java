package com.prilelor.livevoice.model.common.newuser;

import java.util.List;

/**
 * The users the live square pins to the top for this user.
 */
public class TrackerPermission {
    private List<String> permissions;

    public List<String> getPermissions() {
        return permissions;
    }
}
