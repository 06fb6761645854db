package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

import java.util.List;

/** The red bag setup: the amounts and share counts to pick from, and where sending leads. */
public class RedBagInfo {
    private List<CoinInfo> coinsList;
    private List<QuantityInfo> quantityList;
    private String actionUrl;

    public List<CoinInfo> getCoinsList() { return coinsList; }
    public List<QuantityInfo> getQuantityList() { return quantityList; }
    public String getActionUrl() { return actionUrl; }
}
