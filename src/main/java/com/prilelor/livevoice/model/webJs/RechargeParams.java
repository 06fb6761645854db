package com.prilelor.livevoice.model.webJs;

/** A page's recharge request: where from, and the product and price to offer. */
public class RechargeParams {
    public String from;
    public String productId;
    public String price;
}
