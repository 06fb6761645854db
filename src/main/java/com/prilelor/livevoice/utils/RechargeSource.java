package com.prilelor.livevoice.utils;

import java.util.List;

/** Where the current recharge was started from; reported with the purchase. */
public abstract class RechargeSource {
    public static final String sourceWallet = "wallet";
    public static final String sourceSendGift = "send_gift";
    public static final String sourceStoreBuy = "store_buy";
    public static final String sourceBelraToPutCoin = "belrato_put_coin";
    public static final String sourceH5RechargeDialog = "h5_recharge_dialog";

    private static String currentSource = sourceWallet;

    public static String getCurrentSource() {
        return currentSource;
    }

    public static void setCurrentSource(String source) {
        currentSource = source;
    }

    public static void setSource(String source) {
        setCurrentSource(source);
    }

    /** True when the list holds the value (a null list holds nothing). */
    public static boolean listContains(List<String> list, String value) {
        return list != null && value != null && list.contains(value);
    }

    /** True when the comma-separated list holds the value. */
    public static boolean listContains(String list, String value) {
        if (list == null || value == null) return false;
        for (String item : list.split(",")) {
            if (item.trim().equals(value)) return true;
        }
        return false;
    }
}
