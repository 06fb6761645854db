package com.prilelor.livevoice.model.billing;

/** The result a third-party recharge page hands back ("1": paid), with the texts and contacts of its result dialog. */
public class ResultRechargeThird {
    public String status;
    public String title;
    public String content;
    public String whatsapp;
    public String showCopy;
    public String appView;
    public String qaUrl;
}
