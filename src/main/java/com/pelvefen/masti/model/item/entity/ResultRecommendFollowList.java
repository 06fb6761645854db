/*
 * Response holder: one list of ItemContacts rows, nothing else.
 */
package com.pelvefen.masti.model.item.entity;

import java.util.List;

/** Suggested friends. */
public class ResultRecommendFollowList {
    public List<ItemContacts> list;
}
