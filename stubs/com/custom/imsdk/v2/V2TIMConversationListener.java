// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {}

    public void onConversationChanged(List<V2TIMConversation> conversationList) {}
}
