package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.common.SvgaProperty;

import java.util.List;

/**
 * A shared store item as one of its owners' friends holds it: the item, and the friend.
 */
public class ItemSubStoreGoods {
    public String itemId;
    public String title;
    public String desc;
    public int rarity;
    public int state;
    public String resUrl;
    public List<SvgaProperty> properties;
    public String friendUid;
    public String friendAvatar;
    public String level;
}
