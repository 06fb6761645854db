package com.prilelor.livevoice.model.liveroom.guard;

/** A guard the user holds and may pick to show, with its time left (empty: not held). */
public class GuardChoose {
    public int type;
    public String name;
    public String timeLeft;
}
