package com.prilelor.livevoice.model.bean;

import java.util.List;

/** One page of wallet records with the period's income and expense texts; lastId pages on. */
public class ResultWalletHistory {
    public List<ItemWalletHistory> list;
    public String income;
    public String expend;
    public long lastId;
    public boolean more;
}
