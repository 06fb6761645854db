/*
 * Holds one entry of a message list as plain strings: an id, a name, an icon, the latest content,
 * the latest notice time and an unread count. Each field is read and written only through its
 * getter and setter with no checks, so it stays null until set.
 */
package com.pelvefen.masti.model.retrofit.notifymessage.OfficialList;

public class Official {
    private String icon;
    private String id;
    private String lastContent;
    private String lastNoticeTime;
    private String name;
    /**
     * Kept as a string rather than a number, so a caller has to parse it before doing arithmetic
     * or comparing counts.
     */
    private String unReadNum;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLastContent() {
        return lastContent;
    }

    public String getLastNoticeTime() {
        return lastNoticeTime;
    }

    public String getName() {
        return name;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setLastNoticeTime(String lastNoticeTime) {
        this.lastNoticeTime = lastNoticeTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    @Override
    public String toString() {
        // Prints id unquoted and the four text fields in single quotes; unReadNum is not included.
        return "Official{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", lastContent='" + lastContent + '\'' +
                ", lastNoticeTime='" + lastNoticeTime + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
