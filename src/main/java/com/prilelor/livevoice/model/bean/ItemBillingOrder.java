package com.prilelor.livevoice.model.bean;

/**
 * One recharge order in the order history. state: 0 pending, 1 paid, 2 to 4 other outcomes that may carry
 * an action; productType 0 is a diamond order. Times are epoch millis; finishTime 0 means unfinished.
 */
public class ItemBillingOrder {
    public String id;
    public long createTime;
    public long finishTime;
    public int state;
    public int productType;
    public long diamonds;
    public String productTitle;
    public String productName;
    public String priceDesc;
    public String channel;
    public Actions actions;

    /** What a tap on the order opens, per platform. */
    public static class Actions {
        private Target android;

        public Target getAndroid() {
            return android;
        }
    }

    public static class Target {
        private String action;
        private String defaultAction;

        public String getAction() {
            return action;
        }

        public String getDefaultAction() {
            return defaultAction;
        }
    }
}
