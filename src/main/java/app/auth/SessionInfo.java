/*
 * Defines a protobuf message holding one UTF-8 string as field 1, treated as unset when empty and
 * then left off the wire. A nested Builder collects the value and buildPartial copies it into a
 * new message, while PARSER and parseFrom build messages from serialized bytes through the
 * stream-reading constructor. The stored id flips between String and ByteString as the two getters
 * ask for each form, caching the last conversion. Serialized size and hash code are memoized after
 * their first computation.
 */
package app.auth;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class SessionInfo extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message; toBuilder and mergeSessionInfo test for it by identity to skip
     * copying.
     */
    private static final SessionInfo DEFAULT_INSTANCE = new SessionInfo();
    /**
     * Each parse creates a new SessionInfo through the stream constructor.
     */
    private static final Parser PARSER = new AbstractParser() {
        public SessionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new SessionInfo(input, extensionRegistry);
        }
    };
    /**
     * -1 means not yet checked and 1 means initialized; no code here ever stores 0.
     */
    private byte memoizedIsInitialized;
    /**
     * Either a String or a ByteString; volatile so a form cached by one thread's getter is seen by
     * others.
     */
    private volatile Object sessionId_;

    private SessionInfo(GeneratedMessageV3.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private SessionInfo() {
        this.memoizedIsInitialized = -1;
        this.sessionId_ = "";
    }

    private SessionInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Starts from the default empty id so input without field 1 yields "" rather than null.
        this();
        boolean isFinish = false;

        try {
            // tag 10: field 1 (string); other fields are skipped
            while (!isFinish) {
                int tag = codedInputStream.readTag();
                // A tag of 0 marks end of input and stops the loop.
                if (tag != 0) {
                    if (tag == 10) {
                        // A repeated field 1 overwrites the earlier value, so the last one in the
                        // stream wins.
                        this.sessionId_ = codedInputStream.readStringRequireUtf8();
                        continue;
                    }

                    // An end-group tag makes skipField return false, which ends the loop; other
                    // unknown fields are dropped.
                    if (codedInputStream.skipField(tag)) {
                        continue;
                    }
                }
                isFinish = true;
            }
        } catch (InvalidProtocolBufferException e) {
            // Carries the partly read message so a Builder can merge what arrived before the
            // error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }

    }

    /**
     * Parses the whole ByteString; malformed input, including invalid UTF-8 in field 1, raises
     * InvalidProtocolBufferException.
     */
    public static SessionInfo parseFrom(ByteString input) throws InvalidProtocolBufferException {
        return (SessionInfo) PARSER.parseFrom(input);
    }

    public static SessionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    static boolean access$200() {
        return GeneratedMessage.alwaysUseFieldBuilders;
    }

    /**
     * Always empty, because the parser discards unknown fields rather than keeping them.
     */
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    public SessionInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public Builder toBuilder() {
        // A fresh Builder suffices for the default instance; any other message is copied in by
        // mergeSessionInfo.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeSessionInfo(this);
    }

    /**
     * Equality rests only on the decoded id text; other types are handed to the base class.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SessionInfo)) {
            return super.equals(obj);
        } else {
            SessionInfo other = (SessionInfo) obj;
            boolean result = true;
            result = result && this.getSessionId().equals(other.getSessionId());
            return result;
        }
    }

    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * -1 means not computed. Example: id "abc" gives 1 tag byte + 1 length byte + 3 bytes = 5; an
     * empty id gives 0.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        } else {
            int size;
            // The emptiness check through getSessionIdBytes caches the encoded bytes for
            // computeStringSize and writeTo.
            if (!this.getSessionIdBytes().isEmpty()) {
                size = GeneratedMessage.computeStringSize(1, this.sessionId_);
            } else {
                size = 0;
            }

            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Decodes a ByteString once and caches the String, so later calls skip decoding.
     */
    public String getSessionId() {
        Object id = this.sessionId_;
        if (id instanceof String) {
            return (String) id;
        } else {
            ByteString bytes = (ByteString) id;
            String value = bytes.toStringUtf8();
            this.sessionId_ = value;
            return value;
        }
    }

    /**
     * Encodes a String once and caches the ByteString, so later calls return the same bytes.
     */
    public ByteString getSessionIdBytes() {
        Object id = this.sessionId_;
        if (id instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) id);
            this.sessionId_ = bytes;
            return bytes;
        } else {
            return (ByteString) id;
        }
    }

    public int hashCode() {
        // 0 means not computed; a genuine hash of 0 is recomputed each time with the same result.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        } else {
            i = 779 + getDescriptorForType().hashCode();
            i = 37 * i + 1;
            i = 53 * i + this.getSessionId().hashCode();
            i = 29 * i + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective access uses the table in RtmServiceProto.goAwayAccessorTable, prepared for
        // this class and its Builder on first use.
        return RtmServiceProto.goAwayAccessorTable.ensureFieldAccessorsInitialized(SessionInfo.class, Builder.class);
    }

    public final boolean isInitialized() {
        byte isInit = this.memoizedIsInitialized;
        if (isInit == 1) {
            return true;
        } else if (isInit == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Skips an empty id, so an all-default message serializes to zero bytes, matching
     * getSerializedSize.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (!this.getSessionIdBytes().isEmpty()) {
            GeneratedMessage.writeString(codedOutputStream, 1, this.sessionId_);
        }
    }

    /**
     * Mutable holder for the id until buildPartial copies it into a new message.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        private Object sessionId_;

        private Builder() {
            this.sessionId_ = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            this.sessionId_ = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            SessionInfo.access$200();
        }

        public Builder clear() {
            super.clear();
            this.sessionId_ = "";
            return this;
        }

        public Builder clone() {
            return super.clone();
        }

        public SessionInfo getDefaultInstanceForType() {
            return SessionInfo.getDefaultInstance();
        }

        /**
         * The finally block merges whatever was parsed, even when parsing fails, before the
         * exception propagates; unwrapIOException rethrows a wrapped I/O error as itself.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            SessionInfo sessionInfo = null;

            try {
                sessionInfo = (SessionInfo) SessionInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                sessionInfo = (SessionInfo) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (sessionInfo != null) {
                    this.mergeSessionInfo(sessionInfo);
                }

            }

            return this;
        }

        /**
         * Only a non-empty id in the source replaces this builder's id; merging an empty id leaves
         * the current value.
         */
        public Builder mergeSessionInfo(SessionInfo sessionInfo) {
            if (sessionInfo == SessionInfo.getDefaultInstance()) {
                return this;
            } else {
                if (!sessionInfo.getSessionId().isEmpty()) {
                    // Copies the stored String or ByteString as is, without conversion.
                    this.sessionId_ = sessionInfo.sessionId_;
                    this.onChanged();
                }

                this.onChanged();
                return this;
            }
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return this;
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
            return super.addRepeatedField(fieldDescriptor, object);
        }

        /**
         * The built message reports itself initialized, so this never throws and matches
         * buildPartial.
         */
        public SessionInfo build() {
            SessionInfo result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Each call makes a new message; later changes to this builder leave it untouched, since
         * its id is immutable.
         */
        public SessionInfo buildPartial() {
            SessionInfo sessionInfo = new SessionInfo(this);
            sessionInfo.sessionId_ = this.sessionId_;
            this.onBuilt();
            return sessionInfo;
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        /**
         * A SessionInfo is merged through the typed path; other message types are merged
         * reflectively by the base class.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof SessionInfo) {
                return this.mergeSessionInfo((SessionInfo) message);
            } else {
                super.mergeFrom(message);
                return this;
            }
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int field, Object object) {
            return super.setRepeatedField(fieldDescriptor, field, object);
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
            return super.setField(fieldDescriptor, object);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            // Builder descriptor comes from RtmServiceProto.goAwayDescriptor, the same source as
            // the accessor table.
            return RtmServiceProto.goAwayDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RtmServiceProto.goAwayAccessorTable.ensureFieldAccessorsInitialized(SessionInfo.class, Builder.class);
        }

        /**
         * With no required fields, a builder is always complete.
         */
        public final boolean isInitialized() {
            return true;
        }
    }
}
