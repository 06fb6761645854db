// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);

    void onTokenPrivilegeWillExpire();
}
