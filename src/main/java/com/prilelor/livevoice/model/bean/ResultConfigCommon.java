package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * The wallet's common config: recharge banners and the first-recharge offer, the lucky-recharge offer (in
 * the wire form the message parser reads), withdraw visibility and the bean exchange rules.
 */
public class ResultConfigCommon {
    public String rechargeBannerUrl;
    public String rechargePosterUrl;
    public String rechargeProductId;
    public int firstRechargeDiscount;
    public String dailyRechargeBannerUrl;
    public String luckyRecharge;
    public String luckyRechargeBannerUrl;
    public int luckyBizType;
    public long chargeDiamonds;
    public ShowWithdraw apiShowWithdraw;
    public Exchange exchange;

    /** newShowWithdraw 2: withdraw shown but closed (toast says why); 3: hidden. */
    public static class ShowWithdraw {
        public int newShowWithdraw;
        public String tips;
        public String toast;
    }

    /** Bean exchange: the minimum, the rate as display texts, and the offers to money and to diamonds. */
    public static class Exchange {
        private String beans;
        private String money;
        public long minExchangeBeans;
        public float beans2MoneyRate;
        public String tips;
        public List<ItemBean2Rupee> bean2Money;
        public List<ItemBean2Rupee> bean2Diamond;

        public String getBeans() {
            return beans;
        }

        public String getMoney() {
            return money;
        }
    }
}
