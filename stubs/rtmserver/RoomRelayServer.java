// Stand-in for the RTM server side of the room messages: an in-process peer on the RTM stand-in
// (io.agora.rtm) that takes the commands clients send to it and relays the room messages among
// the clients in the same room channel.
package rtmserver;

import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.rtm.util.ToolUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

public class RoomRelayServer implements RtmClientListener {
    private final RtmClient client = RtmClient.createInstance(null, "", this);
    private final Map<String, RtmChannel> rooms = new ConcurrentHashMap<>();

    /** Goes online as serverId: the id the app sends its commands to (it also starts the server prefix). */
    public RoomRelayServer(String serverId) {
        client.login("", serverId, null);
    }

    /** Chat commands carry an RmMessage for the room channel named in it; it goes to all there. */
    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        try {
            NtCommand command = NtCommand.parseFrom(ToolUtils.strToByteArray(message.getText()));
            if (command.getType() != NtCommandType.SEND_CHAT && command.getType() != NtCommandType.SEND_IMAGE_CHAT) return;
            RmMessage room = RmMessage.parseFrom(command.getData());
            if (room.getChannelId().isEmpty()) return;
            RtmChannel channel = rooms.computeIfAbsent(room.getChannelId(), id -> {
                RtmChannel c = client.createChannel(id, null);
                c.join(null);
                return c;
            });
            channel.sendMessage(client.createMessage(ToolUtils.byteArrayToStr(room.toByteArray())), null);
        } catch (Exception e) {
            // Not a command: nothing to relay.
        }
    }

    public void stop() {
        client.release();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {}

    @Override
    public void onTokenExpired() {}

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {}

    @Override
    public void onTokenPrivilegeWillExpire() {}
}
