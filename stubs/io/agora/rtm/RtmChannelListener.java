// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
package io.agora.rtm;

public interface RtmChannelListener {
    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);
}
