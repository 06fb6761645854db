package com.prilelor.rtm.base;

/** A channel (a room, the global broadcast, a game) that the client joins to receive its messages. */
public interface FunRtmChannel {
    void join(FunRtmResultCallBack callBack);

    void leave(FunRtmResultCallBack callBack);

    void release();
}
