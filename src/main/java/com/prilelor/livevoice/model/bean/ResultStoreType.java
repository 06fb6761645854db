/*
 * Carries the store's tab list, one ItemStoreType per tab.
 */
package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * The store's tabs.
 */
public class ResultStoreType {
    public List<ItemStoreType> types;
}
