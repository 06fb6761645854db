package com.prilelor.livevoice.model.recharge;

/**
 * One way to pay (a store or a third-party channel) for one country; a Google product type is
 * offered in every country.
 */
public class RechargeType {
    private String channelId;
    private String thirdPayId;
    private String thirdPayName;
    private String thirdPayIconUrl;
    private String countryCode;
    private String currency;
    private boolean googleProduct;
    private String extraRewardRate;

    public String getChannelId() { return channelId; }
    public String getThirdPayId() { return thirdPayId; }
    public String getThirdPayName() { return thirdPayName; }
    public String getThirdPayIconUrl() { return thirdPayIconUrl; }
    public String getCountryCode() { return countryCode; }
    public String getCurrency() { return currency; }
    public boolean getGoogleProduct() { return googleProduct; }
    public String getExtraRewardRate() { return extraRewardRate; }
}
