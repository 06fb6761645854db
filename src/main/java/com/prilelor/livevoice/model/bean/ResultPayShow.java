package com.prilelor.livevoice.model.bean;

/** The recharge help block: its text, a WhatsApp contact and the help page url. */
public class ResultPayShow {
    public String content;
    public String whatsapp;
    public String url;
}
