package com.prilelor.livevoice.model.bean;

/** The server's answer to a Google Play purchase: the order, whether it was a repeat, and a notice to show. */
public class ResultBilling {
    public String orderId;
    /** The credited asset and how much of it. */
    public long assetId;
    public long assetCount;
    /** 0 for the first report of this purchase; a repeat is not reported to attribution again. */
    public int repeatRequest;
    public ItemLiveNotice notice;
}
