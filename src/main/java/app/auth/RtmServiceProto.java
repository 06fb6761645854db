package app.auth;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public abstract class RtmServiceProto {
    private static Descriptors.FileDescriptor descriptor;
    static final Descriptors.Descriptor byeByeDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable byeByeAccessorTable;
    static final Descriptors.Descriptor clientStateChangeDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable clientStateChangeAccessorTable;
    static final Descriptors.Descriptor commandDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable commandAccessorTable;
    static final Descriptors.Descriptor goAwayDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable goAwayAccessorTable;
    static final Descriptors.Descriptor heartbeatDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable heartbeatAccessorTable;
    static final Descriptors.Descriptor loginDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable loginAccessorTable;
    static final Descriptors.Descriptor logoutDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable logoutAccessorTable;
    static final Descriptors.Descriptor protoMessageDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable protoMessageAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor file) {
                descriptor = file;
                return null;
            }
        };
        // Serialized descriptor of RtmService.proto, split into parts
        String[] descriptorData = {
                "\n\u0010RtmService.proto\u0012\u0015com.mamu.rtm.grpc.lib\"\u009f\u0001\n\nRtmCommand\u0012:\n\u000bcommandType\u0018\u0001 \u0001(\u000e2%.com.mamu.rtm.grpc.lib.RtmCommandType\u0012\f\n\u0004data\u0018\u0002 \u0001(\f\u00126\n\terrorCode\u0018\u0003 \u0001(\u000e2#.com.mamu.rtm.grpc.lib.RtmErrorCode\u0012\u000f\n\u0007message\u0018\u0004 \u0001(\t\"n\n\fRtmHeartbeat\u0012\u0017\n\u000fclientTimestamp\u0018\u0001 \u0001(\u0003\u0012\u0018\n\u0010serverTimestamp0\u0018\u0002 \u0001(\u0003\u0012\u0018\n\u0010serverTimestamp1\u0018\u0003 \u0001(\u0003\u0012\u0011\n\tsessionId\u0018\u0004 \u0001(\t\"\u000b\n\tRtmByeBye\"\u0016\n\u0014RtmClientStateChange\"&\n\bRtmLogin\u0012\r\n\u0005token\u0018\u0001 \u0001(\t\u0012\u000b\n\u0003loc\u0018\u0002 \u0001(\u0005\"\u000b\n\tRtmL",
                "ogout\"\u001e\n\tRtmGoAway\u0012\u0011\n\tsessionId\u0018\u0001 \u0001(\t\"m\n\u000fRtmProtoMessage\u0012\u000f\n\u0007version\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004type\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004data\u0018\u0003 \u0001(\f\u0012\u000e\n\u0006peerId\u0018\u0004 \u0001(\t\u0012\u0011\n\tmessageId\u0018\u0005 \u0001(\u0003\u0012\n\n\u0002cs\u0018\u0006 \u0001(\f*i\n\u000eRtmCommandType\u0012\r\n\tHEARTBEAT\u0010\u0000\u0012\t\n\u0005LOGIN\u0010\u0001\u0012\n\n\u0006LOGOUT\u0010\u0002\u0012\u000b\n\u0007BYE_BYE\u0010\u0003\u0012\u0017\n\u0013CLIENT_STATE_CHANGE\u0010\u0004\u0012\u000b\n\u0007GO_AWAY\u0010\u0005*]\n\fRtmErrorCode\u0012\u0006\n\u0002OK\u0010\u0000\u0012\u000e\n\nLOGIN_FAIL\u0010\u0001\u0012\u0010\n\fUNAUTHORIZED\u0010\u0002\u0012\u0011\n\rTOKEN_EXPIRED\u0010\u0003\u0012\u0010\n\fLOGIN_KICKED\u0010\u00042q\n\nRtmService\u0012c\n\u000bsendMessage\u0012&.com.mamu.rtm.grpc.",
                "lib.RtmProtoMessage\u001a&.com.mamu.rtm.grpc.lib.RtmProtoMessage\"\u0000(\u00010\u0001B\u0019\n\u0015com.mamu.rtm.grpc.libP\u0001b\u0006proto3"
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        commandDescriptor = getDescriptor().getMessageTypes().get(0);
        commandAccessorTable = new GeneratedMessageV3.FieldAccessorTable(commandDescriptor, new String[]{"CommandType", "Data", "ErrorCode", "Message"});
        heartbeatDescriptor = getDescriptor().getMessageTypes().get(1);
        heartbeatAccessorTable = new GeneratedMessageV3.FieldAccessorTable(heartbeatDescriptor, new String[]{"ClientTimestamp", "ServerTimestamp0", "ServerTimestamp1", "SessionId"});
        byeByeDescriptor = getDescriptor().getMessageTypes().get(2);
        byeByeAccessorTable = new GeneratedMessageV3.FieldAccessorTable(byeByeDescriptor, new String[0]);
        clientStateChangeDescriptor = getDescriptor().getMessageTypes().get(3);
        clientStateChangeAccessorTable = new GeneratedMessageV3.FieldAccessorTable(clientStateChangeDescriptor, new String[0]);
        loginDescriptor = getDescriptor().getMessageTypes().get(4);
        loginAccessorTable = new GeneratedMessageV3.FieldAccessorTable(loginDescriptor, new String[]{"Token", "Loc"});
        logoutDescriptor = getDescriptor().getMessageTypes().get(5);
        logoutAccessorTable = new GeneratedMessageV3.FieldAccessorTable(logoutDescriptor, new String[0]);
        goAwayDescriptor = getDescriptor().getMessageTypes().get(6);
        goAwayAccessorTable = new GeneratedMessageV3.FieldAccessorTable(goAwayDescriptor, new String[]{"SessionId"});
        protoMessageDescriptor = getDescriptor().getMessageTypes().get(7);
        protoMessageAccessorTable = new GeneratedMessageV3.FieldAccessorTable(protoMessageDescriptor, new String[]{"Version", "Type", "Data", "PeerId", "MessageId", "Cs"});
    }
}
