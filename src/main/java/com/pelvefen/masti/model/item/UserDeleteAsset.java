/*
 * Holds four string values (coins, diamonds, followers and level) behind final getters and
 * setters. The class is final and, unlike its neighbours, does not implement Serializable.
 */
package com.pelvefen.masti.model.item;

public final class UserDeleteAsset {

    /**
     * Every value is kept as a String, so callers must parse it before doing arithmetic.
     */
    private  String coins;

    private  String diamonds;

    private  String followers;

    private  String level;


    public final String getCoins() {
        return coins;
    }


    public final String getDiamonds() {
        return diamonds;
    }


    public final String getFollowers() {
        return followers;
    }


    public final String getLevel() {
        return level;
    }


    public final void setCoins(String coins) {
        this.coins = coins;

    }

    public final void setDiamonds(String diamonds) {
        this.diamonds = diamonds;

    }

    public final void setFollowers(String followers) {
        this.followers = followers;

    }

    public final void setLevel(String level) {
        this.level = level;

    }


}
