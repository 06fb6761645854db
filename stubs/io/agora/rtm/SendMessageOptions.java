// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
