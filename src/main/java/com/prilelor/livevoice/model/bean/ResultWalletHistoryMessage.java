package com.prilelor.livevoice.model.bean;

import java.util.List;

/** The record kinds to filter the wallet history by, and a note for the bottom of the page. */
public class ResultWalletHistoryMessage {
    public List<ItemWalletHistoryMessage> typeList;
    public String bottom;
}
