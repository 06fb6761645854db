package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * The items of a store tab; when there are none, a text and the buttons to show instead.
 */
public class ResultStoreList {
    public List<ItemStoreGoods> items;
    public String desc;
    public List<StoreListEmptyButtonItem> btnList;

    /** A button of the empty store list; svip marks the super-VIP offer. */
    public static class StoreListEmptyButtonItem {
        public String btnText;
        public String btnAction;
        public boolean svip;
    }
}
