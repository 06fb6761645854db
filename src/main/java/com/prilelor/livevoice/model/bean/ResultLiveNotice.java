package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * The notices the server has for the user at a trigger point, shown one after another.
 */
public class ResultLiveNotice {
    public List<ItemLiveNotice> list;
}
