package com.pelvefen.masti.model.item;

import com.pelvefen.masti.model.item.entity.AppUpdate;

import java.util.List;
import java.util.Map;

/**
 * The app's remote configuration ("commonSettings"): rate-us and share thresholds, money entrance
 * and ad switches, share texts per language, the legal and help pages, the default tab, the
 * backup API and live hosts for failover, and the update offer.
 */
public class ItemCommonSettings {
    public int enterAppRateUsThreshold;
    public int upvotesRateUsThreshold;
    public int shareNumThreshold;
    public boolean displayMoneyEntrance;
    public boolean displayMoneyEntranceForDetailsPage;
    public String displayMoneyEntranceWhiteList;
    public String displayMoneyEntranceBlackList;
    public String shareDescForReward;
    public Map<String, String> sShareDescForRewardMultiLanguage;
    public Map<String, String> sShareDescForRewardStatusMultiLanguage;
    public String userIdsCanDeletPeost;
    public String guideToWhatsappUrl;
    public boolean hideDownloadEntry;
    public String shareUrlPersonal;
    public int readContactsPercent;
    public int coinsCount;
    public int adWhichShow;
    public int adShowPosition;
    public int adWhichShowPlayeOver;
    public int adWhichShowNews;
    public int adWhichShowInsert;
    public int adWhichShowRewardBack;
    public long shareOverTime;
    public boolean switchCheckIn;
    public int adShowPlayTime;
    public int adShowType;
    public String defaultShareUrl;
    public String urlRefund;
    public String urlIntellectual;
    public String urlAbout;
    public String urlContact;
    public String urlPrivacy;
    public String urlTermOfService;
    public int userDefaultTabIndex;
    public boolean autoPlayFirst;
    public boolean shareWhatsappSuccess;
    /** The moment card types to offer, in order. */
    public List<Integer> musicCardConfig;
    public String fasterSendGift;
    public String mccs;
    public String hostChanger;
    /** Backup hosts of the main and the live server, tried in turn when one fails. */
    public String[] funHost;
    public String[] liveHost;
    public AppUpdate appUpdateConfig;
}
