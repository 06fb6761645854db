package com.prilelor.rtm.base;

import android.content.Context;

import java.io.IOException;

/** Base of the RTM client implementations: one per transport, set up by init before login. */
public abstract class FunRtmClientImpl implements FunRtmClient {
    public abstract void init(Context context, RtmInitData data, FunRtmClientListener listener) throws IOException;
}
