package com.pelvefen.masti.model.db;

/**
 * One row of the local follow list: the signed-in user (nativeUid) follows followingUid.
 */
public class FollowingTable {
    public String nativeUid;
    public String followingUid;
}
