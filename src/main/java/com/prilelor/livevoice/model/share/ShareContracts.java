/*
 * Holds one row of the share contact list. Every field has a setter that stores its value as
 * given, so a row can be built in code as well as read from the server.
 */
package com.prilelor.livevoice.model.share;

/**
 * A contact to share to (a followed user or a chat partner), or, with itemType 1, the list's
 * load-more row.
 */
public class ShareContracts {
    private String funId;
    private String userName;
    private String avatar;
    private String desc;
    private String lastMessage;
    /**
     * Defaults to 0, so a row that never sets it counts as a contact. Setting it to 1 makes the
     * load-more row, whose other fields can stay null.
     */
    private int itemType;

    public String getFunId() { return funId; }
    public void setFunId(String funId) { this.funId = funId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
