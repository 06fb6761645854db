// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
// Channels live in this process (RtmClient's registry): a message sent in a channel reaches every
// other member that has joined it.
package io.agora.rtm;

public class RtmChannel {
    final RtmClient client;
    final String channelId;
    final RtmChannelListener listener;
    private boolean released;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public String getId() { return channelId; }

    public void join(ResultCallback<Void> callback) {
        if (released || client.userId == null) {
            if (callback != null) callback.onFailure(new ErrorInfo(2, "not logged in"));
            return;
        }
        RtmClient.channelMembers(channelId).add(this);
        if (callback != null) callback.onSuccess(null);
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.channelMembers(channelId).remove(this);
        if (callback != null) callback.onSuccess(null);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (!RtmClient.channelMembers(channelId).contains(this)) {
            if (callback != null) callback.onFailure(new ErrorInfo(5, "not in channel"));
            return;
        }
        RtmChannelMember from = new RtmChannelMember(client.userId, channelId);
        for (RtmChannel other : RtmClient.channelMembers(channelId)) {
            if (other != this && other.listener != null) RtmClient.CALLBACKS.execute(() -> other.listener.onMessageReceived(new RtmMessage(message.getText()), from));
        }
        if (callback != null) callback.onSuccess(null);
    }

    public void release() {
        RtmClient.channelMembers(channelId).remove(this);
        released = true;
    }
}
