// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

/** A one-to-one conversation of the logged-in user with userID. */
public class V2TIMConversation {
    final String userID;
    int unreadCount;
    V2TIMMessage lastMessage;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() { return "c2c_" + userID; }
    public String getUserID() { return userID; }
    public int getUnreadCount() { return unreadCount; }
    /** The other user's nickname and avatar as the IM service knows them (see {@link ImAccounts}). */
    public String getShowName() { return ImAccounts.nickname(userID); }
    public String getFaceUrl() { return ImAccounts.faceUrl(userID); }
    public V2TIMMessage getLastMessage() { return lastMessage; }
}
