package com.prilelor.livevoice.model.bean;

/** A wheel game room card: its name, poster and icon, players online and the diamonds a round costs. */
public class ItemWheelGame {
    public String name;
    public String posterUrl;
    public String iconUrl;
    public int onlineUserCount;
    public int playDiamonds;
}
