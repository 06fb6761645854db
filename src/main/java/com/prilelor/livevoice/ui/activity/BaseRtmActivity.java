/*
 * Base activity that relays two kinds of web-to-Android messages from the RtmManager singleton to
 * subclasses. It registers both listeners in onCreate and removes them in onDestroy, so messages
 * arrive only while the activity is alive. Client-level NtCommand messages and channel-level
 * RmMessage messages are each parsed by RoomCommandHelper and dropped when parsing yields null.
 * The rest are posted to the UI thread and handed to one of the two abstract hooks.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;

import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.listener.ChannelListener;
import com.prilelor.livevoice.model.rtm.listener.ClientListener;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtWebAndroidChannel;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmWebAndroidChannel;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.RoomCommandHelper;

public abstract class BaseRtmActivity extends BaseActivity {

    /**
     * Client-level listener: getSupportType accepts only NT_WEB_ANDROID, and onMessageReceived
     * checks the type again before parsing.
     */
    private ClientListener mBroadcastChannelListener = new ClientListener() {
        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.NT_WEB_ANDROID;
        }

        @Override
        public void onMessageReceived(NtCommand message, String channelId) {
            if (message.getType() == NtCommandType.NT_WEB_ANDROID) {
                NtWebAndroidChannel tip = RoomCommandHelper.parseNtWebAndroidChannel(message);
                if (tip != null) {
                    // runOnUiThread lets the subclass hook touch views whatever thread the manager
                    // delivers on.
                    runOnUiThread(() -> webViewBroadcastChannel(tip));
                }
            }
        }

        // Errors from the client channel are ignored.
        @Override
        public void onErrorReceived(NtCommand message) {

        }
    };

    /**
     * Channel-level counterpart that handles only RM_WEB_ANDROID and forwards to webViewChannel.
     */
    private ChannelListener mBroadcastListener = new ChannelListener() {
        @Override
        public boolean getSupportType(RmMessageType type) {
            return type == RmMessageType.RM_WEB_ANDROID;
        }

        @Override
        public void onMessageReceived(RmMessage message) {
            if (message.getType() == RmMessageType.RM_WEB_ANDROID) {
                RmWebAndroidChannel tip = RoomCommandHelper.parseRmWebAndroidChannel(message);
                if (tip != null) {
                    runOnUiThread(() -> webViewChannel(tip));
                }
            }
        }

    };

    private void registerListener() {
        RtmManager.get().registerClientListener(mBroadcastChannelListener);
        RtmManager.get().registerChannelListener(mBroadcastListener);
    }

    private void unregisterListener() {
        RtmManager.get().unregisterClientListener(mBroadcastChannelListener);
        RtmManager.get().unregisterChannelListener(mBroadcastListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate so the base activity is set up before any message
        // can be dispatched.
        registerListener();
    }

    @Override
    protected void onDestroy() {
        // The anonymous listeners hold an implicit reference to this activity, so they must leave
        // the singleton before destruction.
        unregisterListener();
        super.onDestroy();
    }

    /**
     * Both hooks are always invoked on the UI thread with a non-null parsed payload.
     */
    protected abstract void webViewBroadcastChannel(NtWebAndroidChannel tip);
    protected abstract void webViewChannel(RmWebAndroidChannel tip);
}
