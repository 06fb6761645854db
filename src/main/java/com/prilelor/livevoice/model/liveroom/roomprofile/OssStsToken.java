package com.prilelor.livevoice.model.liveroom.roomprofile;

/**
 * Short-lived object storage credentials for one upload.
 */
public class OssStsToken {
    public String stsAccessKey;
    public String stsAccessKeySecret;
    public String securityToken;
}
