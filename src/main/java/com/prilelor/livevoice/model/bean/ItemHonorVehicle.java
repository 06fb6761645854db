package com.prilelor.livevoice.model.bean;

/**
 * A vehicle (room entrance effect) a user owns: name, rarity, icon and its animation.
 */
public class ItemHonorVehicle {
    public String name;
    public int rarity;
    public String icon;
    public String url;
}
