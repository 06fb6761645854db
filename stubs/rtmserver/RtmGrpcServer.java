// Stand-in for the gRPC RTM server (RtmService.sendMessage, one bidirectional stream a client) and
// for the network transport that reaches it: an in-process gRPC server named "host:port", and a
// channel provider that opens the app's channels for that address in process (TLS is not used in
// process). It logs clients in, answers heartbeats with its clock, keeps who is in which room
// (JOIN_ROOM, EXIT_ROOM, B_SET_BROADCAST_STATE) and relays chat to the others in the room as
// B_ROOM_BROADCAST commands.
package rtmserver;

import app.auth.LoginStatus;
import app.auth.PageInfo;
import app.auth.RecordMessage;
import app.auth.RtmCommand;
import app.auth.RtmCommandType;
import app.auth.RtmServiceGrpc;
import app.auth.SessionInfo2;

import com.google.protobuf.ByteString;
import com.prilelor.livevoice.net.message.NtBroadcastState;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.rtm.model.FunRtmConstants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.grpc.ChannelCredentials;
import io.grpc.ManagedChannelBuilder;
import io.grpc.ManagedChannelProvider;
import io.grpc.ManagedChannelRegistry;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

public class RtmGrpcServer {
    private static ManagedChannelProvider transport;
    private final Server server;
    private final Map<String, Set<StreamObserver<RecordMessage>>> rooms = new ConcurrentHashMap<>();

    public RtmGrpcServer(String host, int port) throws IOException {
        registerTransport();
        ServerServiceDefinition service = ServerServiceDefinition.builder("com.mamu.rtm.grpc.lib.RtmService")
                .addMethod(RtmServiceGrpc.getSendMessageMethod(), ServerCalls.asyncBidiStreamingCall(this::open))
                .build();
        server = InProcessServerBuilder.forName(host + ":" + port).addService(service).build().start();
    }

    public void stop() {
        server.shutdownNow();
    }

    private StreamObserver<RecordMessage> open(StreamObserver<RecordMessage> client) {
        return new StreamObserver<RecordMessage>() {
            private boolean loggedIn;

            @Override
            public void onNext(RecordMessage record) {
                try {
                    if (record.getType() == FunRtmConstants.LINK_TYPE) {
                        loggedIn = link(client, RtmCommand.parseFrom(record.getData()), loggedIn);
                    } else if (loggedIn && record.getType() == FunRtmConstants.BUSINESS_TYPE) {
                        business(client, NtCommand.parseFrom(record.getData()));
                    }
                } catch (IOException e) {
                    // Not a record this server reads: dropped.
                }
            }

            @Override
            public void onError(Throwable t) {
                leaveAll(client);
            }

            @Override
            public void onCompleted() {
                leaveAll(client);
                synchronized (client) {
                    client.onCompleted();
                }
            }
        };
    }

    /** Returns whether the client is logged in after the command. */
    private boolean link(StreamObserver<RecordMessage> client, RtmCommand command, boolean loggedIn) throws IOException {
        RtmCommand.Builder reply = RtmCommand.newBuilder().setType(command.getType());
        switch (command.getType()) {
            case LOGIN:
                loggedIn = !PageInfo.newBuilder().mergeFrom(command.getData()).build().getPageToken().isEmpty();
                reply.setStatus(loggedIn ? LoginStatus.OK : LoginStatus.LOGIN_FAIL)
                        .setMessage(loggedIn ? "" : "No token");
                break;
            case HEARTBEAT:
                long received = System.currentTimeMillis();
                SessionInfo2 heart = SessionInfo2.parseFrom(command.getData());
                reply.setData(heart.toBuilder().setServerTimestamp(received)
                        .setTtl(System.currentTimeMillis()).build().toByteString());
                break;
            case LOGOUT:
                leaveAll(client);
                loggedIn = false;
                break;
            default:
                return loggedIn;
        }
        send(client, FunRtmConstants.LINK_TYPE, reply.build().toByteString());
        return loggedIn;
    }

    private void business(StreamObserver<RecordMessage> client, NtCommand command) throws IOException {
        switch (command.getType()) {
            case JOIN_ROOM:
                join(NtVoiceRoomJoinRequest.parseFrom(command.getData()).getRoomId(), client, true);
                break;
            case EXIT_ROOM:
                leaveAll(client);
                break;
            case B_SET_BROADCAST_STATE:
                NtBroadcastState state = NtBroadcastState.parseFrom(command.getData());
                join(state.getChannelId(), client, state.getReady());
                break;
            case SEND_CHAT:
            case SEND_IMAGE_CHAT:
                RmMessage message = RmMessage.parseFrom(command.getData());
                ByteString out = NtCommand.newBuilder().setType(NtCommandType.B_ROOM_BROADCAST)
                        .setData(message.toByteString()).build().toByteString();
                for (StreamObserver<RecordMessage> other : rooms.getOrDefault(message.getChannelId(), Collections.emptySet())) {
                    if (other != client) send(other, FunRtmConstants.BUSINESS_TYPE, out);
                }
                break;
            default:
                break;
        }
    }

    private void join(String room, StreamObserver<RecordMessage> client, boolean in) {
        if (room.isEmpty()) return;
        if (in) rooms.computeIfAbsent(room, r -> ConcurrentHashMap.newKeySet()).add(client);
        else rooms.getOrDefault(room, Collections.emptySet()).remove(client);
    }

    private void leaveAll(StreamObserver<RecordMessage> client) {
        for (Set<StreamObserver<RecordMessage>> members : rooms.values()) members.remove(client);
    }

    private static void send(StreamObserver<RecordMessage> client, int type, ByteString data) {
        RecordMessage record = RecordMessage.newBuilder().setVersion(2).setType(type).setData(data).build();
        synchronized (client) {
            try {
                client.onNext(record);
            } catch (RuntimeException e) {
                // The client's stream is gone.
            }
        }
    }

    /** The app's channels for "host:port" open in process, to the server of that name if one runs. */
    private static synchronized void registerTransport() {
        if (transport != null) return;
        transport = new ManagedChannelProvider() {
            @Override
            protected boolean isAvailable() {
                return true;
            }

            @Override
            protected int priority() {
                return 10;
            }

            @Override
            protected ManagedChannelBuilder<?> builderForAddress(String name, int port) {
                return InProcessChannelBuilder.forName(name + ":" + port);
            }

            @Override
            protected ManagedChannelBuilder<?> builderForTarget(String target) {
                return InProcessChannelBuilder.forName(target);
            }

            @Override
            protected NewChannelBuilderResult newChannelBuilder(String target, ChannelCredentials creds) {
                // The credentials are ignored here, so a channel asked for with TLS credentials
                // still opens in process without TLS, unlike gRPC's Netty provider, which builds
                // its channel from those credentials.
                return NewChannelBuilderResult.channelBuilder(builderForTarget(target));
            }

            @Override
            protected Collection<Class<? extends SocketAddress>> getSupportedSocketAddressTypes() {
                return Collections.singleton(InetSocketAddress.class);
            }
        };
        ManagedChannelRegistry.getDefaultRegistry().register(transport);
    }
}
