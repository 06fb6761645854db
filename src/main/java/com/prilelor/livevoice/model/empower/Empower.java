package com.prilelor.livevoice.model.empower;

/**
 * The user an account is empowered by, and where to withdraw.
 */
public class Empower {
    private String uid;
    private String userName;
    private String avatar;
    private String withDrawAction;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWithDrawAction() {
        return withDrawAction;
    }
}
