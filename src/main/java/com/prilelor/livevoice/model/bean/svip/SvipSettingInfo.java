package com.prilelor.livevoice.model.bean.svip;

/**
 * The super-VIP privacy switches (1 on, 0 off) and the pages for the other privileges.
 */
public class SvipSettingInfo {
    public int avoidDisturbing;
    public int hideVisitorRecord;
    public int onlineHidden;
    public String otherPrivilegeAction;
    public String banAccountAction;
}
