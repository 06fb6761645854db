package com.pelvefen.masti.model.item;

import java.util.List;

/**
 * One page of the ids of the users the signed-in user follows.
 */
public class FollowingListUidResult {
    public List<String> uidList;
    /** How many users are followed in all. */
    public int count;
}
