package com.prilelor.livevoice.model.recharge;

/** A created third-party order: where to go to pay it. */
public class CreateOrderResult {
    private String action;

    public String getAction() { return action; }
}
