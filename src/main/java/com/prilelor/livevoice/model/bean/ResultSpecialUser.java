package com.prilelor.livevoice.model.bean;

import java.util.List;

/** A page of special-attention users, and whether all of them can be invited at once. */
public class ResultSpecialUser {
    public List<ItemSpecialUser> apiSpecialAttentionUsers;
    public String announce;
    public boolean more;
    public boolean canInviteAll;
}
