package com.prilelor.livevoice.model.liveroom.gift;

/** The gift panel's top bar: the user's diamonds and beans and the recharge entrance. */
public class GiftTopBar {
    private long myDiamonds;
    private double myBeans;
    private GiftListRecharge giftListRecharge;

    public long getMyDiamonds() { return myDiamonds; }
    public double getMyBeans() { return myBeans; }
    public GiftListRecharge getGiftListRecharge() { return giftListRecharge; }

    public static class GiftListRecharge {
        private String rechargeIcon;
        private String rechargeAction;

        public String getRechargeIcon() { return rechargeIcon; }
        public String getRechargeAction() { return rechargeAction; }
    }
}
