package com.prilelor.livevoice.model.bean;

/** One wallet record: what happened, the signed amount as text and when (epoch millis). */
public class ItemWalletHistory {
    public String desc;
    public String count;
    public long creatTime;
}
