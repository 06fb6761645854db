package com.prilelor.livevoice.model.liveroom.gift;

/** Seconds until the room's free gift can be taken again. */
public class FreeGiftCountDown {
    private int frozen;

    public int getFrozen() { return frozen; }
}
