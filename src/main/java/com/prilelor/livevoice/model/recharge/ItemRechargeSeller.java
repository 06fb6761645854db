/*
 * Carries one seller row of a RechargeSeller page. There are no setters, so only deserialization
 * fills the fields, and any field the server leaves out keeps its default: null for the texts, 0
 * for charmId and false for online.
 */
package com.prilelor.livevoice.model.recharge;

/** A diamond seller: who they are, where, whether online, and their WhatsApp contact. */
public class ItemRechargeSeller {
    private String uid;
    private String name;
    private String avatar;
    private String desc;
    /**
     * A numeric id that reads 0 when absent, while svipCharmId below is text and reads null when
     * absent.
     */
    private long charmId;
    private String svipCharmId;
    private boolean online;
    private String countryUrl;
    private String countryPosition;
    private String whatsapp;
    private String whatsappMsg;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
    public String getDesc() { return desc; }
    public long getCharmId() { return charmId; }
    public String getSvipCharmId() { return svipCharmId; }
    public boolean getOnline() { return online; }
    public String getCountryUrl() { return countryUrl; }
    public String getCountryPosition() { return countryPosition; }
    public String getWhatsapp() { return whatsapp; }
    public String getWhatsappMsg() { return whatsappMsg; }
}
