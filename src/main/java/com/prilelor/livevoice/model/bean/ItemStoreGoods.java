package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.common.SvgaProperty;

import java.util.List;

/**
 * An item of the store or of the user's own items: what it is and looks like, its prices by
 * duration, its state for the user (owned, in use, expired, ...) and, for special charm ids, the
 * id's length and kind.
 */
public class ItemStoreGoods {
    public String id;
    public int type;
    public String name;
    public String title;
    public String desc;
    public String tips;
    public String icon;
    public String resUrl;
    public List<SvgaProperty> properties;
    public int rarity;
    public long price;
    public List<ItemStoreGoodsTimePrice> timePrices;
    public String expire;
    public int state;
    public ItemStoreGoodsBottomState bottomState;
    public int reviewStatus;
    public int privilege;
    public String privilegeName;
    public String privilegeNameColor;
    public String action;
    public String targetRoomId;
    public List<ItemSubStoreGoods> friendItems;
    public int customIdLen;
    public String customIdType;
    public Boolean usingCustomId;
}
