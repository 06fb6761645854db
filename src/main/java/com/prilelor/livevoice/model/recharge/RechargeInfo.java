package com.prilelor.livevoice.model.recharge;

import java.util.List;

/**
 * The recharge page: the countries, the ways to pay, the products, the banner and the last way
 * used ("channel-thirdPay"). A non-zero invisibleCode hides the page and shows the help action.
 */
public class RechargeInfo {
    private String countryCode;
    private List<CountryInfo> countryList;
    private List<RechargeType> rechargeTypeList;
    private List<RechargeProduct> rechargeProductList;
    private String lastRechargeType;
    private String rechargeBanner;
    private String rechargeBannerAction;
    private String helpCenterAction;
    private int invisibleCode;

    public String getCountryCode() { return countryCode; }
    public List<CountryInfo> getCountryList() { return countryList; }
    public List<RechargeType> getRechargeTypeList() { return rechargeTypeList; }
    public List<RechargeProduct> getRechargeProductList() { return rechargeProductList; }
    public String getLastRechargeType() { return lastRechargeType; }
    public String getRechargeBanner() { return rechargeBanner; }
    public String getRechargeBannerAction() { return rechargeBannerAction; }
    public String getHelpCenterAction() { return helpCenterAction; }
    public int getInvisibleCode() { return invisibleCode; }
}
