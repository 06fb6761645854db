package com.prilelor.livevoice.model.webJs;

/** Speaker and microphone states ("on"/"off") between the room and a game page. */
public class SoundStateParams {
    public String soundState;
    public String micState;
}
