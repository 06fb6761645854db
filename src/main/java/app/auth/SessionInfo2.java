/*
 * Holds an immutable message with two timestamps, a ttl and a session id, and reads and writes it
 * in protobuf wire format. Data comes in through the parsing constructor, which PARSER and
 * parseFrom use, or through Builder, whose buildPartial copies its fields into a new message.
 * writeTo and getSerializedSize skip fields that hold their default value, which is 0 or an empty
 * string. The session id is kept as either a String or UTF-8 bytes and is converted and cached on
 * demand. The size and the hash are cached after they are first computed.
 */
package app.auth;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class SessionInfo2 extends GeneratedMessageV3 implements MessageOrBuilder {

    /**
     * Used only by buildPartial, which then assigns each field directly on the new object.
     */
    private SessionInfo2(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    /**
     * Sets the defaults used by DEFAULT_INSTANCE, and also the starting state that the parsing
     * constructor overwrites.
     */
    private SessionInfo2() {
        clientTimestamp = 0L;
        serverTimestamp = 0L;
        ttl = 0L;
        sessionId = "";
    }

    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Each tag is the field number shifted left by 3, ORed with the wire type. So 8, 16 and 24 are
     * fields 1 to 3 as varints, and 34 is field 4 as a length-delimited value (4<<3|2). A tag of 0
     * means the input has ended. Unknown tags are skipped, and a repeated field keeps its last
     * value.
     */
    private SessionInfo2(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 8) {
                        clientTimestamp = input.readInt64();
                    } else if (tag == 16) {
                        serverTimestamp = input.readInt64();
                    } else if (tag == 24) {
                        ttl = input.readInt64();
                    } else if (tag == 34) {
                        // Invalid UTF-8 makes this throw InvalidProtocolBufferException, so the
                        // message never holds undecodable text.
                        String string = input.readStringRequireUtf8();
                        sessionId = string;
                    } else {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                    }
                } else {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so Builder.mergeFrom can still merge the fields
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so callers see only InvalidProtocolBufferException,
            // still carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return RtmServiceProto.heartbeatAccessorTable.ensureFieldAccessorsInitialized(SessionInfo2.class, Builder.class);
    }

    public static final int CLIENT_TIMESTAMP_FIELD_NUMBER = 1;
    private long clientTimestamp;

    public long getClientTimestamp() {
        return clientTimestamp;
    }

    public static final int SERVER_TIMESTAMP_FIELD_NUMBER = 2;
    private long serverTimestamp;

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public static final int TTL_FIELD_NUMBER = 3;
    private long ttl;

    public long getTtl() {
        return ttl;
    }

    public static final int SESSION_ID_FIELD_NUMBER = 4;
    /**
     * Holds either a String or a ByteString. The two getters swap in the converted form, and
     * volatile makes that swap visible to other threads.
     */
    private volatile Object sessionId;

    /**
     * When bytes are held, they are decoded once and the String replaces them, so later calls skip
     * the decoding.
     */
    public String getSessionId() {
        Object ref = sessionId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            sessionId = s;
            return s;
        }
    }

    /**
     * The reverse of getSessionId: it encodes once and caches the bytes, which writeTo and
     * getSerializedSize then reuse.
     */
    public ByteString getSessionIdBytes() {
        Object ref = sessionId;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            sessionId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * -1 means not yet checked, 0 means false and 1 means true; the message has no required
     * fields, so the check always settles on true.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * A field equal to its default is not written, so a message with every field at its default
     * serializes to zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (clientTimestamp != 0L) {
            output.writeInt64(1, clientTimestamp);
        }
        if (serverTimestamp != 0L) {
            output.writeInt64(2, serverTimestamp);
        }
        if (ttl != 0L) {
            output.writeInt64(3, ttl);
        }
        // Calling getSessionIdBytes first leaves sessionId as bytes, so writeString writes the
        // cached bytes without encoding again.
        if (!getSessionIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, sessionId);
        }
    }

    /**
     * memoizedSize of -1 means not yet computed; the fields never change after construction, so
     * the cached value stays correct. For example, clientTimestamp 5 costs 2 bytes, one for the
     * tag and one for the varint, while a negative value costs 11.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (clientTimestamp != 0L) {
            size += CodedOutputStream.computeInt64Size(1, clientTimestamp);
        }
        if (serverTimestamp != 0L) {
            size += CodedOutputStream.computeInt64Size(2, serverTimestamp);
        }
        if (ttl != 0L) {
            size += CodedOutputStream.computeInt64Size(3, ttl);
        }
        if (!getSessionIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, sessionId);
        }
        memoizedSize = size;
        return size;
    }

    /**
     * Session ids are compared as Strings, so a message holding bytes equals one holding the same
     * text as a String. Objects of other types are left to the superclass.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionInfo2)) {
            return super.equals(obj);
        }
        SessionInfo2 other = (SessionInfo2) obj;

        if (getClientTimestamp()
                != other.getClientTimestamp()) return false;
        if (getServerTimestamp()
                != other.getServerTimestamp()) return false;
        if (getTtl()
                != other.getTtl()) return false;
        if (!getSessionId()
                .equals(other.getSessionId())) return false;
        return true;
    }

    /**
     * A cached value of 0 counts as not computed, so a hash that works out to exactly 0 is
     * recomputed on every call. The descriptor, each field number and each field value are mixed
     * in with fixed multipliers.
     */
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + CLIENT_TIMESTAMP_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getClientTimestamp());
        hash = (37 * hash) + SERVER_TIMESTAMP_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getServerTimestamp());
        hash = (37 * hash) + TTL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTtl());
        hash = (37 * hash) + SESSION_ID_FIELD_NUMBER;
        hash = (53 * hash) + getSessionId().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The shared all-default message; toBuilder and mergeSessionInfo recognise it by identity and
     * take shortcuts.
     */
    private static final SessionInfo2 DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SessionInfo2();
    }

    public static SessionInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<SessionInfo2>
            PARSER = new com.google.protobuf.AbstractParser<SessionInfo2>() {
        // Delegates to the parsing constructor, whose exceptions carry any partially read message.
        public SessionInfo2 parsePartialFrom(
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new SessionInfo2(input, extensionRegistry);
        }
    };

    public static com.google.protobuf.Parser<SessionInfo2> parser() {
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<SessionInfo2> getParserForType() {
        return PARSER;
    }

    public SessionInfo2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }


    public static SessionInfo2 parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // A copy of a non-default message goes through mergeSessionInfo, which skips default
        // fields; that is fine here because a new Builder already holds those defaults.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeSessionInfo(this);
    }

    /**
     * Mutable staging area with its own copy of the four fields; later changes to the builder do
     * not affect messages already built.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements MessageOrBuilder {

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return RtmServiceProto.heartbeatAccessorTable
                    .ensureFieldAccessorsInitialized(SessionInfo2.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SessionInfo2
                    .alwaysUseFieldBuilders) {
            }
        }

        /**
         * Restores the same defaults as the message's no-argument constructor.
         */
        public Builder clear() {
            super.clear();
            clientTimestamp = 0L;

            serverTimestamp = 0L;

            ttl = 0L;

            sessionId = "";

            return this;
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return RtmServiceProto.heartbeatDescriptor;
        }

        public SessionInfo2 getDefaultInstanceForType() {
            return SessionInfo2.getDefaultInstance();
        }

        /**
         * isInitialized on the new message always returns true, so in practice build never throws
         * and acts like buildPartial.
         */
        public SessionInfo2 build() {
            SessionInfo2 result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * sessionId is shared by reference, whether it is a String or a ByteString; both types are
         * immutable, so the new message and the builder cannot affect each other.
         */
        public SessionInfo2 buildPartial() {
            SessionInfo2 result = new SessionInfo2(this);
            result.clientTimestamp = clientTimestamp;
            result.serverTimestamp = serverTimestamp;
            result.ttl = ttl;
            result.sessionId = sessionId;
            onBuilt();
            return result;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field,
                                Object value) {
            return super.setField(field, value);
        }

        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Another SessionInfo2 is merged field by field; any other message type goes to the
         * generic superclass merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof SessionInfo2) {
                return mergeSessionInfo((SessionInfo2) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Only non-default values overwrite the builder. For example, with ttl 30 in the builder,
         * merging ttl 0 keeps 30, while merging ttl 60 gives 60. The raw sessionId object is
         * copied, so no decoding or encoding happens.
         */
        public Builder mergeSessionInfo(SessionInfo2 other) {
            if (other == SessionInfo2.getDefaultInstance()) return this;
            if (other.getClientTimestamp() != 0L) {
                setClientTimestamp(other.getClientTimestamp());
            }
            if (other.getServerTimestamp() != 0L) {
                setServerTimestamp(other.getServerTimestamp());
            }
            if (other.getTtl() != 0L) {
                setTtl(other.getTtl());
            }
            if (!other.getSessionId().isEmpty()) {
                sessionId = other.sessionId;
                onChanged();
            }
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * If parsing fails, the finally block still merges the fields read before the error, and
         * only then does the exception propagate.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            SessionInfo2 parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (SessionInfo2) e.getUnfinishedMessage();
                // If the parse error came from wrapping an underlying IOException, that original
                // IOException is thrown instead.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeSessionInfo(parsedMessage);
                }
            }
            return this;
        }

        private long clientTimestamp;

        public Builder setClientTimestamp(long value) {

            clientTimestamp = value;
            onChanged();
            return this;
        }

        private long serverTimestamp;

        public Builder setServerTimestamp(long value) {

            serverTimestamp = value;
            onChanged();
            return this;
        }

        private long ttl;

        public Builder setTtl(long value) {

            ttl = value;
            onChanged();
            return this;
        }

        /**
         * Like the message field, this holds either a String or bytes, and starts as the empty
         * default.
         */
        private Object sessionId = "";

        public Builder setSessionId(
                String value) {
            // Null is rejected, but an empty string is accepted; it means the field is unset and
            // is not written.
            if (value == null) {
                throw new NullPointerException();
            }

            sessionId = value;
            onChanged();
            return this;
        }

        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

    }
}
