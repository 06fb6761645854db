/*
 * Maps the numeric command codes 0 to 5 of a protobuf enum to Java constants and back, and ties
 * each constant to its entry in the enum descriptor that RtmServiceProto builds. Numbers come in
 * through forNumber, directly or through valueOf and the lite value map. They go out through
 * getNumber.
 */
package app.auth;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum RtmCommandType implements ProtocolMessageEnum {
    HEARTBEAT(0),
    LOGIN(1),
    LOGOUT(2),
    BYE_BYE(3),
    CLIENT_STATE_CHANGE(4),
    GO_AWAY(5),
    /**
     * Stands for a number with no matching constant. forNumber never returns it, and getNumber
     * rejects it.
     */
    UNRECOGNIZED(-1);

    /**
     * Lets protobuf runtime code turn wire numbers into constants by delegating to forNumber, so
     * an unknown number gives null here too.
     */
    private static final Internal.EnumLiteMap<RtmCommandType> internalValueMap = new Internal.EnumLiteMap<RtmCommandType>() {
        @Override
        public RtmCommandType findValueByNumber(int number) {
            return RtmCommandType.forNumber(number);
        }
    };
    private static final RtmCommandType[] VALUES = values();
    private final int value;

    public static RtmCommandType forNumber(int value) {
        switch (value) {
            case 0:
                return HEARTBEAT;
            case 1:
                return LOGIN;
            case 2:
                return LOGOUT;
            case 3:
                return BYE_BYE;
            case 4:
                return CLIENT_STATE_CHANGE;
            case 5:
                return GO_AWAY;
            default:
                // Any other number, such as 6 or -1, yields null rather than UNRECOGNIZED, so
                // callers must check for null.
                return null;
        }
    }

    public static RtmCommandType valueOf(int value) {
        return forNumber(value);
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        } else {
            return this.value;
        }
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Looks up by ordinal, so the order of the constants above must match the order of values
        // in the descriptor.
        return getDescriptor().getValues().get(ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        return RtmServiceProto.getDescriptor().getEnumTypes().get(0);
    }

    private RtmCommandType(int value) {
        this.value = value;
    }
}
