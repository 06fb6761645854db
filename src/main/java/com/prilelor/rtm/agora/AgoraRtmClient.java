/*
 * Carries the app's RTM calls over the Agora RTM SDK. init has to run first, because login,
 * logout, sends and channel creation all use the RtmClient it creates. Connection events reach the
 * listener through AgoraRtmClientInitListener. Every result callback is adapted by wrap, and
 * message bytes cross the SDK's text API through ToolUtils conversions in both directions.
 */
package com.prilelor.rtm.agora;

import android.content.Context;

import com.prilelor.rtm.base.FunRtmChannel;
import com.prilelor.rtm.base.FunRtmChannelListener;
import com.prilelor.rtm.base.FunRtmChannelMember;
import com.prilelor.rtm.base.FunRtmClientImpl;
import com.prilelor.rtm.base.FunRtmClientListener;
import com.prilelor.rtm.base.FunRtmResultCallBack;
import com.prilelor.rtm.base.RtmInitData;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.rtm.model.FunMessage;
import com.prilelor.rtm.util.LogUtils;
import com.prilelor.rtm.util.ToolUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

/** The RTM client over the Agora RTM SDK: peer messages to the server, and room channels. */
public class AgoraRtmClient extends FunRtmClientImpl {
    private RtmClient rtmClient;

    @Override
    public void init(Context context, RtmInitData data, FunRtmClientListener listener) {
        LogUtils.D("Init Agora Rtm");
        // A null init data passes a null key to the SDK; the init data is also handed to the event
        // listener.
        rtmClient = RtmClient.createInstance(context, data == null ? null : data.getKey(),
                new AgoraRtmClientInitListener(listener, data));
    }

    /**
     * Adapts an SDK callback to the app's. A null callBack is allowed and turns success and
     * failure into no-ops; a failure copies the SDK's code and description into a new
     * FunErrorInfo.
     */
    static ResultCallback<Void> wrap(FunRtmResultCallBack callBack) {
        return new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (callBack == null) return;
                FunErrorInfo info = new FunErrorInfo();
                info.setErrorCode(errorInfo.getErrorCode());
                info.setErrorDesc(errorInfo.getErrorDescription());
                callBack.onFailure(info);
            }
        };
    }

    @Override
    public void login(String token, String userId, FunRtmResultCallBack callBack) {
        rtmClient.login(token, userId, wrap(callBack));
    }

    @Override
    public void login(String token, String userId, int loginType, FunRtmResultCallBack callBack) {
        // loginType is ignored by this transport, so both login forms behave the same.
        login(token, userId, callBack);
    }

    @Override
    public void logout(FunRtmResultCallBack callBack) {
        rtmClient.logout(wrap(callBack));
    }

    @Override
    public void sendMessageToPeer(String targetId, FunMessage message, FunRtmResultCallBack callBack) {
        // The payload bytes become a string for the SDK's text message, and the channel listener
        // in createRtmChannel turns received text back into bytes with strToByteArray. The null
        // argument is the SDK's send options.
        rtmClient.sendMessageToPeer(targetId, rtmClient.createMessage(ToolUtils.byteArrayToStr(message.getMessage())),
                null, wrap(callBack));
    }

    @Override
    public void sendRtmMessage(String targetId, FunMessage message, FunRtmResultCallBack callBack) {
        // Takes the same path as sendMessageToPeer.
        sendMessageToPeer(targetId, message, callBack);
    }

    @Override
    public FunRtmChannel createRtmChannel(String channelId, FunRtmChannelListener listener) {
        // Incoming channel messages are turned back into bytes and passed on with the sender's
        // user and channel ids; with a null listener they are dropped.
        RtmChannel channel = rtmClient.createChannel(channelId, (message, member) -> {
            if (listener == null) return;
            FunMessage funMessage = new FunMessage();
            funMessage.setMessage(ToolUtils.strToByteArray(message.getText()));
            listener.onMessageReceived(funMessage, new FunRtmChannelMember(member.getUserId(), member.getChannelId()));
        });
        // join, leave and release forward to the SDK channel, with their callbacks adapted by
        // wrap.
        return new FunRtmChannel() {
            @Override
            public void join(FunRtmResultCallBack callBack) {
                channel.join(wrap(callBack));
            }

            @Override
            public void leave(FunRtmResultCallBack callBack) {
                channel.leave(wrap(callBack));
            }

            @Override
            public void release() {
                channel.release();
            }
        };
    }

    @Override
    public void release() {
        // The null check makes release harmless before init; FunRtm.init releases the previous
        // client before it makes a new one.
        if (rtmClient != null) rtmClient.release();
    }
}
