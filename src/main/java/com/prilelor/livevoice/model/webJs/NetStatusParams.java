package com.prilelor.livevoice.model.webJs;

/** The connection state a game page is told about. */
public class NetStatusParams {
    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
