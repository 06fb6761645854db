// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

public class V2TIMUserStatus {
    public static final int V2TIM_USER_STATUS_ONLINE = 1;
    public static final int V2TIM_USER_STATUS_OFFLINE = 2;
    final String userID;
    final int statusType;

    V2TIMUserStatus(String userID, int statusType) {
        this.userID = userID;
        this.statusType = statusType;
    }

    public String getUserID() { return userID; }

    public int getStatusType() { return statusType; }
}
