/*
 * Maps login result codes 0 to 4 of a protobuf enum onto Java constants, with UNRECOGNIZED
 * standing for numbers outside that set. forNumber, its alias fromNumber and internalValueMap turn
 * wire numbers into constants, and getNumber turns constants back into numbers. Descriptors come
 * from the enum at index 1 of RtmServiceProto's file descriptor.
 */
package app.auth;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum LoginStatus implements ProtocolMessageEnum {
    /**
     * <code>OK = 0;</code>
     */
    OK(0),
    /**
     * <code>LOGIN_FAIL = 1;</code>
     */
    LOGIN_FAIL(1),
    /**
     * <code>UNAUTHORIZED = 2;</code>
     */
    UNAUTHORIZED(2),
    /**
     * <code>TOKEN_EXPIRED = 3;</code>
     */
    TOKEN_EXPIRED(3),
    /**
     * <code>LOGIN_KICKED = 4;</code>
     */
    LOGIN_KICKED(4),
    /**
     * Unrecognized enum values
     */
    UNRECOGNIZED(-1),
    ;

    private final int number;

    LoginStatus(int value) {
        number = value;
    }

    /**
     * Gives null, not UNRECOGNIZED, for any number outside 0 to 4; for example forNumber(7) is
     * null, so callers must check for null.
     */
    public static LoginStatus forNumber(int value) {
        switch (value) {
            case 0:
                return OK;
            case 1:
                return LOGIN_FAIL;
            case 2:
                return UNAUTHORIZED;
            case 3:
                return TOKEN_EXPIRED;
            case 4:
                return LOGIN_KICKED;
            default:
                return null;
        }
    }

    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        return RtmServiceProto.getDescriptor().getEnumTypes().get(1);
    }

    private static final LoginStatus[] VALUES = values();

    private static final Internal.EnumLiteMap<LoginStatus>
            internalValueMap =
            new Internal.EnumLiteMap<LoginStatus>() {
                public LoginStatus findValueByNumber(int number) {
                    return LoginStatus.forNumber(number);
                }
            };

    /**
     * UNRECOGNIZED stores -1 only as a placeholder, so asking for its number throws instead of
     * returning -1.
     */
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return number;
    }

    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // The constant's declaration position is used as the index, so constants must stay in the
        // same order as the descriptor's values.
        return getDescriptor().getValues().get(ordinal());
    }

    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static LoginStatus fromNumber(int value) {
        return forNumber(value);
    }
}
