package com.prilelor.livevoice.model.bean;

/** A record kind the wallet history can be filtered by. */
public class ItemWalletHistoryMessage {
    public int type;
    public String name;
}
