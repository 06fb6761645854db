/*
 * Reacts to a broadcast by checking mobile and Wi-Fi connectivity. It posts the result as channel
 * and mode RoomMessage events through the shared EventDispatcher.
 */
package com.pelvefen.masti.util.tools.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import events.EventDispatcher;

import app.event.model.RoomMessage;

public class NetWorkStateReceiver extends BroadcastReceiver {
    public NetWorkStateReceiver() {
        super();
    }

    @Override  // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Any failure, such as a null service lookup, is only printed, and then no event is
        // posted.
        try {
            // A null NetworkInfo is treated as not connected.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            // network type 0 is mobile, 1 is wifi
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
            // state 2 means disconnected, 1 means connected
            if((mobileInfo == null || !mobileInfo.isConnected()) && (wifiInfo == null || !wifiInfo.isConnected())) {
                Log.d("NetWorkDebug", "DisConnect");
                // Channel is posted before mode, and both carry the same value.
                EventDispatcher.getInstance().post(RoomMessage.forChannel(2));
                EventDispatcher.getInstance().post(RoomMessage.forMode(2));
            }
            else {
                // This branch runs when at least one network is connected, for example when Wi-Fi
                // is up and mobile is down.
                EventDispatcher.getInstance().post(RoomMessage.forChannel(1));
                EventDispatcher.getInstance().post(RoomMessage.forMode(1));
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
