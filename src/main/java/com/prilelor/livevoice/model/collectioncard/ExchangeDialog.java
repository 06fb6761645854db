package com.prilelor.livevoice.model.collectioncard;

import com.prilelor.livevoice.model.bean.ItemLiveNotice;

/** The answer to an exchange: the notice to show for it. */
public class ExchangeDialog {
    private ItemLiveNotice notice;

    public ItemLiveNotice getNotice() { return notice; }
}
