package com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber;

/** The wallet after a lucky number round: diamonds and beans. */
public class WalletData {
    public long diamonds;
    public double beans;
}
