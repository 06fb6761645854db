package com.prilelor.rtm.agora;

/** Header line of a packet sent as peer text (a JSON line before the body): type 1 is a clock sync. */
public class RtmPackageHeader {
    private int type;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
