/*
 * Holds one user id with its online flag, both read and written through getters and setters that
 * do no checks.
 */
package com.prilelor.im.model.base;

/** Whether a user is online. */
public class OnlineStatus {
    private String userId;
    private boolean online;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public boolean getOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
}
