package com.prilelor.livevoice.model.common;

/**
 * A header frame that a user wears in a room, as the wear request answers it: the
 * wearer, the admin who granted it (isAdmin when the wearer is that admin), how long it lasts,
 * its art and the encoded NtUser of the wearer to seat.
 */
public class UserFrame {
    private String uid;
    private String name;
    private String adminUid;
    private String adminName;
    private boolean isAdmin;
    private String minute;
    private String url;
    private String ntUser;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getAdminUid() { return adminUid; }
    public String getAdminName() { return adminName; }
    public boolean isAdmin() { return isAdmin; }
    public void setAdmin(boolean admin) { isAdmin = admin; }
    public String getMinute() { return minute; }
    public String getUrl() { return url; }
    public String getNtUser() { return ntUser; }
}
