/*
 * Holds the single followingUserLimit flag returned inside the config response.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.config;

public class ConfigResult {
    private boolean followingUserLimit;

    public boolean getFollowingUserLimit() {
        return followingUserLimit;
    }

    public void setFollowingUserLimit(boolean followingUserLimit) {
        this.followingUserLimit = followingUserLimit;
    }
}
