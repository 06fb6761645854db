package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.common.SvgaProperty;

import java.util.List;

/**
 * An avatar frame a user owns: name, rarity, icon and its picture or SVGA animation (with the
 * animation's slots to fill).
 */
public class ItemHonorFrame {
    public String name;
    public int rarity;
    public String icon;
    public String url;
    public List<SvgaProperty> properties;
}
