/*
 * Transport-independent calls on an RTM client. FunRtm hands one out after init, and each call
 * reports its outcome through a FunRtmResultCallBack.
 */
package com.prilelor.rtm.base;

import com.prilelor.rtm.model.FunMessage;

/** The calls the app makes on a logged-in RTM client. */
public interface FunRtmClient {
    void login(String token, String userId, FunRtmResultCallBack callBack);

    /**
     * An implementation may ignore loginType, as the Agora client does.
     */
    void login(String token, String userId, int loginType, FunRtmResultCallBack callBack);

    void logout(FunRtmResultCallBack callBack);

    void sendMessageToPeer(String targetId, FunMessage message, FunRtmResultCallBack callBack);

    void sendRtmMessage(String targetId, FunMessage message, FunRtmResultCallBack callBack);

    FunRtmChannel createRtmChannel(String channelId, FunRtmChannelListener listener);

    void release();
}
