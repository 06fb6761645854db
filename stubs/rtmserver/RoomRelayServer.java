// Stand-in for the RTM server side of the room messages: an in-process peer on the RTM stand-in
// (io.agora.rtm) that takes the commands clients send to it and relays the room messages among
// the clients in the same room channel: chat as sent; a room join is answered and remembered, and a
// seat taken or left and a gift sent reach the room as seat and gift updates.
package rtmserver;

import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.RmGiftMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.google.protobuf.ByteString;
import com.prilelor.rtm.util.ToolUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

public class RoomRelayServer implements RtmClientListener {
    private final RtmClient client = RtmClient.createInstance(null, "", this);
    private final Map<String, RtmChannel> rooms = new ConcurrentHashMap<>();
    /** The room each user joined last, and each room's taken seats (index to uid). */
    private final Map<String, String> roomOf = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, String>> seats = new ConcurrentHashMap<>();
    private long updates;
    private volatile Rooms voiceRooms;

    /** The voice rooms' business (seats, admins, the online list) that the backend answers for its users. */
    public interface Rooms {
        /** Whether the command, from the user with this token, was answered. */
        boolean handle(String token, NtCommand command, Replies replies);
    }

    /** Where a room answer goes: the sender, one user (by uid, their RTM account) or everyone in a room. */
    public interface Replies {
        void toSender(NtCommand command);
        void toUser(String uid, NtCommand command);
        void toRoom(String room, RmMessage message);
    }

    public void setRooms(Rooms rooms) {
        voiceRooms = rooms;
    }

    /** Goes online as serverId: the id the app sends its commands to (it also starts the server prefix). */
    public RoomRelayServer(String serverId) {
        client.login("", serverId, null);
    }

    /** Chat commands carry an RmMessage for the room channel named in it; it goes to all there. */
    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        try {
            NtCommand command = NtCommand.parseFrom(ToolUtils.strToByteArray(message.getText()));
            String room = roomOf.get(peerId);
            Rooms handler = voiceRooms;
            if (handler != null && handler.handle(command.getClientInfo().getUserToken(), command, new Replies() {
                public void toSender(NtCommand c) {
                    send(peerId, c);
                }

                public void toUser(String uid, NtCommand c) {
                    send(uid, c);
                }

                public void toRoom(String id, RmMessage m) {
                    broadcast(m);
                }
            })) {
                if (command.getType() == NtCommandType.JOIN_ROOM) {
                    roomOf.put(peerId, NtVoiceRoomJoinRequest.parseFrom(command.getData()).getRoomId());
                }
                return;
            }
            switch (command.getType()) {
                case SEND_CHAT:
                case SEND_IMAGE_CHAT: {
                    RmMessage chat = RmMessage.parseFrom(command.getData());
                    if (!chat.getChannelId().isEmpty()) broadcast(chat);
                    return;
                }
                case JOIN_ROOM: {
                    String id = NtVoiceRoomJoinRequest.parseFrom(command.getData()).getRoomId();
                    roomOf.put(peerId, id);
                    NtVoiceRoomJoinResponse joined = NtVoiceRoomJoinResponse.newBuilder()
                            .setRoom(NtVoiceRoom.newBuilder().setId(id).setImChannel(id)).build();
                    reply(peerId, command.getType(), joined.toByteString());
                    return;
                }
                case TAKEN_POSITION:
                case LEAVE_POSITION: {
                    if (room == null) return;
                    Map<Integer, String> taken = seats.computeIfAbsent(room, k -> new TreeMap<>());
                    synchronized (taken) {
                        taken.values().remove(peerId);
                        if (command.getType() == NtCommandType.TAKEN_POSITION) {
                            taken.putIfAbsent(Integer.parseInt(command.getData().toStringUtf8().trim()), peerId);
                        }
                        RmPositionUpdate.Builder update = RmPositionUpdate.newBuilder().setRoomId(room).setId(++updates);
                        for (Map.Entry<Integer, String> seat : taken.entrySet()) {
                            update.addPositions(NtVoiceRoomPosition.newBuilder().setIndex(seat.getKey())
                                    .setState(NtVoiceRoomPosition.State.TAKEN)
                                    .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(NtUser.newBuilder().setUid(seat.getValue()))));
                        }
                        broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.POSITION_UPDATE).setData(update.build().toByteString()).build());
                    }
                    reply(peerId, command.getType(), ByteString.EMPTY);
                    return;
                }
                case SEND_GIFT: {
                    if (room == null) return;
                    NtGiftGiveRequest gift = NtGiftGiveRequest.parseFrom(command.getData());
                    for (String to : gift.getReceivedUidsList()) {
                        RmGiftMessage given = RmGiftMessage.newBuilder().setFromUser(NtUser.newBuilder().setUid(peerId))
                                .setToUser(NtUser.newBuilder().setUid(to)).setNtGiftGive(gift.getGift()).build();
                        broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.GIFT).setData(given.toByteString()).build());
                    }
                    reply(peerId, command.getType(), ByteString.EMPTY);
                    return;
                }
                default:
            }
        } catch (Exception e) {
            // Not a command: nothing to relay.
        }
    }

    /** Sends a room message to everyone in its room channel. */
    public void broadcast(RmMessage message) {
        broadcast(message.getChannelId(), message.toByteArray());
    }

    /** Sends a message to everyone in a channel (a room's, or the app-wide one for global broadcasts). */
    public void broadcast(String channelId, byte[] message) {
        RtmChannel channel = rooms.computeIfAbsent(channelId, id -> {
            RtmChannel c = client.createChannel(id, null);
            c.join(null);
            return c;
        });
        channel.sendMessage(client.createMessage(ToolUtils.byteArrayToStr(message)), null);
    }

    private void send(String peerId, NtCommand answer) {
        client.sendMessageToPeer(peerId, client.createMessage(ToolUtils.byteArrayToStr(answer.toByteArray())), null, null);
    }

    private void reply(String peerId, NtCommandType type, ByteString data) {
        NtCommand answer = NtCommand.newBuilder().setType(type).setData(data).build();
        client.sendMessageToPeer(peerId, client.createMessage(ToolUtils.byteArrayToStr(answer.toByteArray())), null, null);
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
