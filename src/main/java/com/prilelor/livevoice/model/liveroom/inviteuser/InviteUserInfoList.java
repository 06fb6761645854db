/*
 * Pairs a page's user list with the more flag; neither field has a setter.
 */
package com.prilelor.livevoice.model.liveroom.inviteuser;

import java.util.List;

/** One page of invitable users. */
public class InviteUserInfoList {
    private List<InviteUserInfo> list;
    private boolean more;

    public List<InviteUserInfo> getList() { return list; }
    public boolean isMore() { return more; }
}
