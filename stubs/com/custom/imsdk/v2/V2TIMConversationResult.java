// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    final List<V2TIMConversation> conversationList;
    final long nextSeq;
    final boolean finished;

    V2TIMConversationResult(List<V2TIMConversation> list, long nextSeq, boolean finished) {
        this.conversationList = list;
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    public List<V2TIMConversation> getConversationList() { return conversationList; }

    public long getNextSeq() { return nextSeq; }

    public boolean isFinished() { return finished; }
}
