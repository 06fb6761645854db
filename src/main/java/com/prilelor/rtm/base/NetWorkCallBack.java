package com.prilelor.rtm.base;

/** Told by NetWorkUtils when the device network comes back (connect) or goes away (disConnect). */
public interface NetWorkCallBack {
    void connect();

    void disConnect();
}
