package com.pelvefen.masti.model.item;

import java.util.List;

/**
 * One page of a follow list (the users one follows, or one's fans).
 */
public class FollowItemResult {
    public List<ItemUserInfo> apiUserList;
}
