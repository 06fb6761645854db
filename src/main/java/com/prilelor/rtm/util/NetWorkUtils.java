package com.prilelor.rtm.util;

import com.prilelor.rtm.base.NetWorkCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The clients that want to hear of network changes, and the reconnect step count they share. */
public final class NetWorkUtils {
    /** How many reconnect delays have been taken since the last successful login. */
    public static int delayCount;

    private static final List<NetWorkCallBack> callbacks = new CopyOnWriteArrayList<>();

    private NetWorkUtils() {
    }

    public static void addNetWorkCallback(NetWorkCallBack callBack) {
        if (!callbacks.contains(callBack)) callbacks.add(callBack);
    }

    public static void removeNetWorkCallback(NetWorkCallBack callBack) {
        callbacks.remove(callBack);
    }

    /** Called when the device network comes back (true) or is lost (false). */
    public static void onNetworkChanged(boolean available) {
        for (NetWorkCallBack c : callbacks) {
            if (available) c.connect(); else c.disConnect();
        }
    }
}
