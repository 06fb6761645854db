package com.prilelor.livevoice.model.billing;

import com.prilelor.livevoice.model.bean.ItemProduct;

/** A way to pay for a product: type 1 is Google Play (with its store product); others are web channels. */
public class BillingChannel {
    private String id;
    private String name;
    private String iconUrl;
    private int type;
    private String price;
    private String productId;
    private ItemProduct product;
    public String discount;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
    public int getType() { return type; }
    public String getPrice() { return price; }
    public String getProductId() { return productId; }
    public ItemProduct getProduct() { return product; }
}
