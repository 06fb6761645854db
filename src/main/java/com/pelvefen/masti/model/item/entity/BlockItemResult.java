package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.item.ItemUserInfo;
import java.util.List;

/** The users one has blocked. */
public class BlockItemResult {
    public List<ItemUserInfo> blacklistUserList;
}
