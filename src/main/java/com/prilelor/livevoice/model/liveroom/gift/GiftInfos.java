/*
 * Gathers one chat line's gift: the sender, a growing list of receivers, and the gift with its
 * count and last receive time, each set through a plain setter.
 */
package com.prilelor.livevoice.model.liveroom.gift;

import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtUser;

import java.util.ArrayList;
import java.util.List;

/** A received gift gathered for one chat line: who sent it, to whom, which gift and how many. */
public class GiftInfos {
    private NtUser fromUser;
    /**
     * Final and created empty, so getToUsers never returns null. addToUser appends without
     * checking for duplicates, and getToUsers hands out the live list itself.
     */
    private final List<NtUser> toUsers = new ArrayList<>();
    private NtGift gift;
    private int giftCounts;
    private long lastReceiveTime;

    public NtUser getFromUser() { return fromUser; }
    public void setFromUser(NtUser fromUser) { this.fromUser = fromUser; }
    public List<NtUser> getToUsers() { return toUsers; }
    public void addToUser(NtUser user) { toUsers.add(user); }
    public NtGift getGift() { return gift; }
    public void setGift(NtGift gift) { this.gift = gift; }
    public int getGiftCounts() { return giftCounts; }
    public void setGiftCounts(int giftCounts) { this.giftCounts = giftCounts; }
    public long getLastReceiveTime() { return lastReceiveTime; }
    public void setLastReceiveTime(long lastReceiveTime) { this.lastReceiveTime = lastReceiveTime; }
}
