/*
 * Immutable pair of a sender's user id and the channel it came through, built when a channel
 * message arrives and handed to the channel listener.
 */
package com.prilelor.rtm.base;

/** A member of an RTM channel. */
public class FunRtmChannelMember {
    private final String userId;
    private final String channelId;

    public FunRtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
