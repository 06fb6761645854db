/*
 * Holds a protobuf record of six scalar fields (version, type, data, name, timestamp and cs) as an
 * immutable message with a mutable MessageBuilder. Bytes are read through PARSER, whose private
 * stream constructor fills a default-valued instance tag by tag. Bytes are written through writeTo
 * and getSerializedSize, which emit only fields that differ from their defaults. Builders come
 * from newBuilder or toBuilder, are filled by setters or merges, and buildPartial copies their
 * fields into a new message. The name is held as either a String or a UTF-8 ByteString and
 * converted lazily into whichever form is asked for, caching the result.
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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class RecordMessage extends GeneratedMessageV3 implements MessageOrBuilder {

    public static RecordMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static MessageBuilder newBuilder() {
        // Goes through toBuilder, which for the default instance returns an empty MessageBuilder
        // rather than merging defaults into one.
        return defaultInstance.toBuilder();
    }

    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 1 true, 0 false; only 1 is
     * ever stored, so the first call fixes it at true.
     */
    private byte memoizedIsInitialized = -1;

    private RecordMessage(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the proto3 defaults; the parsing constructor calls this first, so any field absent from
     * the input keeps these values.
     */
    private RecordMessage() {
        version = 0;
        type = 0;
        data = ByteString.EMPTY;
        name = "";
        timestamp = 0L;
        cs = ByteString.EMPTY;
    }

    /**
     * Shared empty message; toBuilder and mergeFromMessage compare against it by reference to skip
     * work.
     */
    private static final RecordMessage defaultInstance = new RecordMessage();

    @Override
    public RecordMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Holds a String or a ByteString of the same UTF-8 text; volatile so the converted form that
     * getName or getNameBytes writes back is visible to other threads.
     */
    private volatile Object name;

    private ByteString data;

    private int type;

    private int version;

    private long timestamp;

    private ByteString cs;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Returns the shared empty set, so fields skipped during parsing are not kept or reported
        // here.
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads fields until readTag returns 0 at end of input; a field seen twice keeps its last
     * value.
     */
    private RecordMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        boolean done = false;
        try {
            while (!done) {
                // A tag is field number times 8 plus wire type, so 8 is field 1 as a varint, 26 is
                // 3×8+2 (length-delimited data) and 40 is 5×8+0 (varint timestamp).
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        version = input.readInt32();
                        break;
                    }
                    case 16: {
                        type = input.readInt32();
                        break;
                    }
                    case 26: {
                        data = input.readBytes();
                        break;
                    }
                    case 34: {
                        // Rejects bytes that are not valid UTF-8 with an
                        // InvalidProtocolBufferException instead of storing them.
                        name = input.readStringRequireUtf8();
                        break;
                    }
                    case 40: {
                        timestamp = input.readInt64();
                        break;
                    }
                    case 50: {
                        cs = input.readBytes();
                        break;
                    }
                    default: {
                        // skipField discards an unknown field and returns false on an end-group
                        // tag, which also ends the loop.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so MessageBuilder.mergeFrom can keep the fields
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so callers see one exception type, with the partial
            // message attached the same way.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return RtmServiceProto.protoMessageAccessorTable
                .ensureFieldAccessorsInitialized(
                        RecordMessage.class, MessageBuilder.class);
    }

    private static final Parser<RecordMessage>
            PARSER = new AbstractParser<RecordMessage>() {
        @Override
        public RecordMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new RecordMessage(input, extensionRegistry);
        }
    };

    @Override
    public Parser<RecordMessage> getParserForType() {
        return PARSER;
    }

    /**
     * The message has no required fields, so the check reduces to memoizing true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order and default values are omitted, so the default
        // instance serializes to zero bytes.
        if (version != 0) {
            output.writeInt32(1, version);
        }
        if (type != 0) {
            output.writeInt32(2, type);
        }
        if (!data.isEmpty()) {
            output.writeBytes(3, data);
        }
        // getNameBytes caches the encoded form in name, so writeString then receives a ByteString
        // and the UTF-8 encoding is not repeated.
        if (!getNameBytes().isEmpty()) {
            GeneratedMessage.writeString(output, 4, name);
        }
        if (timestamp != 0L) {
            output.writeInt64(5, timestamp);
        }
        if (!cs.isEmpty()) {
            output.writeBytes(6, cs);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 until computed; the fields do not change after construction,
        // so the first result is reused. For example, a message with only version=1 gives
        // computeInt32Size(1, 1) = 2: one tag byte plus one value byte.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (version != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, version);
        }
        if (type != 0) {
            size += CodedOutputStream
                    .computeInt32Size(2, type);
        }
        if (!data.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(3, data);
        }
        if (!getNameBytes().isEmpty()) {
            size += GeneratedMessage.computeStringSize(4, name);
        }
        if (timestamp != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, timestamp);
        }
        if (!cs.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(6, cs);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Non-RecordMessage arguments fall back to the superclass comparison; names are compared
        // as Strings, so a String and a ByteString holding the same text count as equal.
        if (obj == this) return true;

        if (!(obj instanceof RecordMessage)) {
            return super.equals(obj);
        }
        RecordMessage other = (RecordMessage) obj;

        if (getVersion()
                != other.getVersion()) return
                false;
        if (getType()
                != other.getType()) return
                false;
        if (!getData()
                .equals(other.getData())) return
                false;

        if (!getName().equals(other.getName())) return false;
        if (getTimestamp()
                != other.getTimestamp()) return
                false;
        if (!getCs()
                .equals(other.getCs())) return
                false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero marks "not computed"; each field's number is folded in with factor 37 and its value
        // with factor 53, on top of the descriptor's hash.
        if (memoizedHashCode != 0) return memoizedHashCode;

        int h = 779;
        h = h + getDescriptorForType().hashCode();
        h = (37 * h) + VERSION_FIELD_NUMBER;
        h = (53 * h) + getVersion();
        h = (37 * h) + TYPE_FIELD_NUMBER;
        h = (53 * h) + getType();
        h = (37 * h) + DATA_FIELD_NUMBER;
        h = (53 * h) + getData().hashCode();
        h = (37 * h) + NAME_FIELD_NUMBER;
        h = (53 * h) + getName().hashCode();
        h = (37 * h) + TIMESTAMP_FIELD_NUMBER;
        // hashLong folds the 64-bit timestamp into an int by XOR-ing its high and low halves.
        h = (53 * h) + Internal.hashLong(getTimestamp());
        h = (37 * h) + CS_FIELD_NUMBER;
        h = (53 * h) + getCs().hashCode();
        h = (29 * h) + unknownFields.hashCode();
        memoizedHashCode = h;
        return h;
    }

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public ByteString getData() {
        return data;
    }

    /**
     * Decodes a stored ByteString once and writes the String back into name, so later calls return
     * it directly.
     */
    public String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            name = s;
            return s;
        }
    }

    /**
     * Mirror of getName: encodes a stored String once and caches the ByteString for writeTo and
     * getSerializedSize.
     */
    public ByteString getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            name = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ByteString getCs() {
        return cs;
    }

    /**
     * Mutable counterpart whose fields shadow the message's own fields; nothing is validated until
     * buildPartial copies them out.
     */
    public static final class MessageBuilder extends
            GeneratedMessageV3.Builder<MessageBuilder> implements MessageOrBuilder {

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return RtmServiceProto.protoMessageAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RecordMessage.class, MessageBuilder.class);
        }

        /**
         * Used by newBuilderForType(parent) so that changes are reported to the enclosing builder
         * through onChanged.
         */
        private MessageBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private MessageBuilder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // The message has no nested message fields, so there is nothing to build eagerly.
            if (GeneratedMessage.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Restores the same defaults as the message's no-arg constructor after the superclass
         * clears its own state.
         */
        @Override
        public MessageBuilder clear() {
            super.clear();
            version = 0;

            type = 0;

            data = ByteString.EMPTY;

            name = "";

            timestamp = 0L;

            cs = ByteString.EMPTY;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return RtmServiceProto.protoMessageDescriptor;
        }

        @Override
        public RecordMessage getDefaultInstanceForType() {
            return RecordMessage.getDefaultInstance();
        }

        /**
         * isInitialized on RecordMessage always returns true, so this never throws and behaves
         * like buildPartial.
         */
        @Override
        public RecordMessage build() {
            RecordMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RecordMessage buildPartial() {
            // Field values are handed over as they are, including name in whichever form it is
            // held; the builder stays usable afterwards, and onBuilt tells any parent that a
            // message was built.
            RecordMessage result = new RecordMessage(this);
            result.version = version;
            result.type = type;
            result.data = data;
            result.name = name;
            result.timestamp = timestamp;
            result.cs = cs;
            onBuilt();
            return result;
        }

        @Override
        public MessageBuilder clone() {
            return super.clone();
        }
        @Override
        public MessageBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public MessageBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public MessageBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public MessageBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public MessageBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public MessageBuilder mergeFrom(Message other) {
            // Takes the typed path for another RecordMessage; any other Message goes through the
            // superclass's reflective merge.
            if (other instanceof RecordMessage) {
                return mergeFromMessage((RecordMessage) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Only non-default fields of other overwrite this builder's values. For example, a builder
         * with version 3 merged with a message whose version is 0 keeps 3.
         */
        public MessageBuilder mergeFromMessage(RecordMessage other) {
            if (other == RecordMessage.getDefaultInstance()) return this;
            if (other.getVersion() != 0) {
                setVersion(other.getVersion());
            }
            if (other.getType() != 0) {
                setType(other.getType());
            }
            // data and cs are checked by reference against ByteString.EMPTY rather than by
            // isEmpty.
            if (other.getData() != ByteString.EMPTY) {
                setData(other.getData());
            }
            if (!other.getName().isEmpty()) {
                // Copies the raw name object, String or ByteString, so no UTF-8 conversion happens
                // during the merge.
                name = other.name;
                onChanged();
            }
            if (other.getTimestamp() != 0L) {
                setTimestamp(other.getTimestamp());
            }
            if (other.getCs() != ByteString.EMPTY) {
                setCs(other.getCs());
            }
            // Reported even when no field was copied.
            onChanged();
            return this;
        }

        /**
         * Returns the builder unchanged, so unknown fields cannot be attached through merging.
         */
        @Override
        public final MessageBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Likewise stores nothing, keeping the built message without unknown fields.
         */
        @Override
        public final MessageBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        private int version;

        public MessageBuilder setVersion(int value) {
            version = value;
            onChanged();
            return this;
        }

        private int type;

        public MessageBuilder setType(int value) {
            type = value;
            onChanged();
            return this;
        }

        private ByteString data = ByteString.EMPTY;

        public MessageBuilder setData(ByteString value) {
            // ByteString fields never hold null, which writeTo and hashCode rely on when they call
            // methods on them directly.
            if (value == null) {
                throw new NullPointerException();
            }
            data = value;
            onChanged();
            return this;
        }

        /**
         * Set in this class only by clear and mergeFromMessage; holds a String or a ByteString, as
         * in the message.
         */
        private Object name = "";

        private long timestamp;

        public MessageBuilder setTimestamp(long value) {
            timestamp = value;
            onChanged();
            return this;
        }

        private ByteString cs = ByteString.EMPTY;

        public MessageBuilder setCs(ByteString value) {
            // Same null rule as setData.
            if (value == null) {
                throw new NullPointerException();
            }
            cs = value;
            onChanged();
            return this;
        }

        /**
         * The builder has no required fields, so it is always ready to build.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message and then merges its non-default fields into this builder.
         */
        @Override
        public MessageBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            RecordMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partly read message is taken from the exception, so the
                // finally block still merges the fields read before the failure; the exception is
                // then rethrown as its underlying IOException where it has one.
                parsedMessage = (RecordMessage) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }

    }

    @Override
    public MessageBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected MessageBuilder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // Gives the builder a parent so that nested-builder change notifications reach it.
        return new MessageBuilder(parent);
    }

    @Override
    public MessageBuilder toBuilder() {
        // A builder from a non-default message starts empty and takes that message's non-default
        // fields through mergeFromMessage.
        return this == defaultInstance
                ? new MessageBuilder() : new MessageBuilder().mergeFromMessage(this);
    }

    /**
     * Field numbers matching the wire tags written by writeTo; hashCode mixes them in so that
     * equal values in different fields hash differently.
     */
    private static final int VERSION_FIELD_NUMBER = 1;

    private static final int TYPE_FIELD_NUMBER = 2;

    private static final int DATA_FIELD_NUMBER = 3;

    private static final int NAME_FIELD_NUMBER = 4;

    private static final int TIMESTAMP_FIELD_NUMBER = 5;

    private static final int CS_FIELD_NUMBER = 6;
}
