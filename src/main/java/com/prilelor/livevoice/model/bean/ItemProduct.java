package com.prilelor.livevoice.model.bean;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * A Google Play product the server sells. price and multiplyPrice are display texts filled in from the
 * store's details (skuDetails) once queried; hideForCurrency lists currencies it is not offered in.
 */
public class ItemProduct {
    public String id;
    public String price;
    public String multiplyPrice;
    public String currency;
    public List<String> hideForCurrency;
    public transient ProductDetails skuDetails;
}
