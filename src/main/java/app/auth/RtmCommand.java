/*
 * Holds one link command and converts it to and from protobuf wire bytes by hand. parseFrom reads
 * tagged fields into a Builder and builds the immutable command, and toByteString writes them
 * back. Type and status stay raw enum numbers, so numbers unknown to RtmCommandType or LoginStatus
 * survive a round trip, and the getters map them to UNRECOGNIZED. Fields equal to their default
 * (zero, empty bytes, empty text) are left out when writing, and an absent field reads back as
 * that default.
 */
package app.auth;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The link command carried in a LINK record's data (RtmCommand of RtmService.proto): its type,
 * a payload (login, heartbeat, go-away, ...), the status of the request and the server's text.
 */
public final class RtmCommand {
    /**
     * The raw number, not the enum, so an unknown number is kept and written back unchanged.
     */
    private final int type;
    private final ByteString data;
    private final int status;
    private final String message;

    private RtmCommand(int type, ByteString data, int status, String message) {
        this.type = type;
        this.data = data;
        this.status = status;
        this.message = message;
    }

    public RtmCommandType getType() {
        // forNumber returns null for a number with no constant; that case becomes UNRECOGNIZED
        // rather than null.
        RtmCommandType t = RtmCommandType.forNumber(type);
        return t == null ? RtmCommandType.UNRECOGNIZED : t;
    }

    public LoginStatus getStatus() {
        LoginStatus s = LoginStatus.forNumber(status);
        return s == null ? LoginStatus.UNRECOGNIZED : s;
    }

    public ByteString getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static RtmCommand parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        Builder b = newBuilder();
        try {
            CodedInputStream in = bytes.newCodedInput();
            // readTag returns 0 at the end of input, which ends the loop. The field number is the
            // tag shifted right by three, because the low three bits hold the wire type. For
            // example, tag 18 is field 2 with wire type 2, so data is read.
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    // A repeated field number overwrites the earlier value, so the last one wins.
                    case 1: b.type = in.readEnum(); break;
                    case 2: b.data = in.readBytes(); break;
                    case 3: b.status = in.readEnum(); break;
                    // Fails with InvalidProtocolBufferException if the text is not valid UTF-8.
                    case 4: b.message = in.readStringRequireUtf8(); break;
                    // Unknown fields are skipped, not kept, so toByteString does not write them
                    // back.
                    default: in.skipField(tag);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Rethrown as is. InvalidProtocolBufferException is an IOException, so this catch must
            // come first or it would be wrapped below.
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return b.build();
    }

    public ByteString toByteString() {
        ByteString.Output out = ByteString.newOutput();
        try {
            CodedOutputStream o = CodedOutputStream.newInstance(out);
            // Zero and empty values are skipped, so a command built with all defaults serializes
            // to no bytes.
            if (type != 0) o.writeEnum(1, type);
            if (!data.isEmpty()) o.writeBytes(2, data);
            if (status != 0) o.writeEnum(3, status);
            if (!message.isEmpty()) o.writeString(4, message);
            // CodedOutputStream buffers internally; without flush, out would miss the last bytes.
            o.flush();
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, so the method declares none.
            throw new IllegalStateException(e);
        }
        return out.toByteString();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int type;
        /**
         * Defaults match what an absent field reads back as. setData and setMessage need non-null
         * values, because toByteString calls isEmpty on both.
         */
        private ByteString data = ByteString.EMPTY;
        private int status;
        private String message = "";

        public Builder setType(RtmCommandType value) {
            type = value.getNumber();
            return this;
        }

        public Builder setData(ByteString value) {
            data = value;
            return this;
        }

        public Builder setStatus(LoginStatus value) {
            status = value.getNumber();
            return this;
        }

        public Builder setMessage(String value) {
            message = value;
            return this;
        }

        public RtmCommand build() {
            return new RtmCommand(type, data, status, message);
        }
    }
}
