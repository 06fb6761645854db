package com.prilelor.livevoice.utils;

import com.prilelor.livevoice.net.message.NtGiftTab;

import java.util.ArrayList;
import java.util.List;

/** The gift tabs the IM layer last pushed and the quick-send gift from the common settings. */
public abstract class GiftHolder {
    private static volatile String currentGift;
    private static volatile List<NtGiftTab> giftList = new ArrayList<>();

    public static void setCurrentGift(String giftId) {
        currentGift = giftId;
    }

    public static void setGiftList(List<NtGiftTab> tabs) {
        giftList = tabs == null ? new ArrayList<>() : new ArrayList<>(tabs);
    }
}
