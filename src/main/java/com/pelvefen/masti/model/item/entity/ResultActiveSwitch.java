package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.jpush.RecallPushData;

/** The remote switches: A/B tabs, SDK keys, DoH, wallet entrance, recall push and page URLs. */
public class ResultActiveSwitch {
    public int tabIndex;
    public boolean showImVoice;
    public boolean showGameTab;
    public boolean showMessageTab;
    public boolean showQuaratro;
    public String fbAppId;
    public String fbToken;
    public boolean noDoh;
    public ItemActiveSwitch isShow;
    public int adType;
    public String hidePackage;
    public String dynamicUrl;
    public int dynamic;
    public int exploreNewAb;
    public int walletEntrance;
    public boolean nature;
    public RecallPushData recallPush;
    public Urls urls;

    /** The active entrance the main page shows; no caller reads a field of it. */
    public static class ItemActiveSwitch {
    }

    public static class Urls {
        public String feedbackHome;
        public String familySquare;
        public String familyRank;
        public String sanitizeRoom;
    }
}
