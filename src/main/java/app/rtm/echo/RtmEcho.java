/*
 * RtmEcho is an immutable protobuf message with three string fields and two 64-bit integer fields,
 * and it comes with a mutable Builder that creates it. Bytes reach it either through PARSER, which
 * runs the stream-reading constructor, or through Builder.mergeFrom, which parses first and then
 * copies in the non-default values. buildPartial then moves the builder's fields into a new
 * instance. Each string field holds either a String or a ByteString and converts lazily between
 * the two on first access. Writing, sizing, equality and hashing all skip or compare fields by
 * value, and size and hash are cached after their first computation.
 */
package app.rtm.echo;

import com.google.protobuf.AbstractMessage;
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

/**
 * Protobuf type {@code RtmEcho}
 */
public  final class RtmEcho extends
        GeneratedMessageV3 implements
        MessageOrBuilder {
    // Use RtmEcho.newBuilder() to construct.
private RtmEcho(GeneratedMessageV3.Builder builder) {
        // Builds the message from a Builder; buildPartial copies the field values in after this
        // call returns.
        super(builder);
        }
/**
 * Default-value constructor used for DEFAULT_INSTANCE and as the starting state of parsing, so any
 * field absent from the input keeps these proto3 defaults of empty strings and zero.
 */
private RtmEcho() {
        sn_ = "";
        ts_ = 0L;
        rx_ = 0L;
        di_ = "";
        ui_ = "";
        }

@Override
public final UnknownFieldSet
getUnknownFields() {
        // Returns the shared empty set whatever was parsed.
        return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }
private RtmEcho(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Starts from the defaults, so fields missing from the stream keep empty or zero values.
        this();
        try {
        boolean done = false;
        while (!done) {
        // readTag returns 0 at the end of the input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
        case 0:
        done = true;
        break;
        // Unrecognized tags are skipped and not stored; skipField returns false for an end-group
        // tag, which also stops reading.
        default: {
        if (!input.skipField(tag)) {
        done = true;
        }
        break;
        }
        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited string; invalid
        // UTF-8 throws InvalidProtocolBufferException.
        case 10: {
        String s = input.readStringRequireUtf8();

        // If the same tag appears again, it overwrites the earlier value, so the last occurrence
        // wins.
        sn_ = s;
        break;
        }
        // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), a varint read as a signed 64-bit value.
        case 16: {

        ts_ = input.readInt64();
        break;
        }
        // Tag 24 is field 3 with wire type 0 (3 << 3 | 0), read the same way as field 2.
        case 24: {

        rx_ = input.readInt64();
        break;
        }
        // Tag 34 is field 4 with wire type 2 (4 << 3 | 2), a UTF-8 string.
        case 34: {
        String s = input.readStringRequireUtf8();

        di_ = s;
        break;
        }
        // Tag 42 is field 5 with wire type 2 (5 << 3 | 2), a UTF-8 string.
        case 42: {
        String s = input.readStringRequireUtf8();

        ui_ = s;
        break;
        }
        }
        }
        } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so callers such as Builder.mergeFrom can keep the
        // fields read before the error.
        throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
        // Other I/O failures are wrapped the same way, so callers only ever see
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
        // Runs on every exit path, whether parsing succeeded or failed.
        makeExtensionsImmutable();
        }
        }

protected FieldAccessorTable
internalGetFieldAccessorTable() {
        // Reflection goes through the accessor table shared from RtmEchoProto;
        // ensureFieldAccessorsInitialized binds it to these classes on first use.
        return RtmEchoProto.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        RtmEcho.class, RtmEcho.Builder.class);
        }

public static final int SN_FIELD_NUMBER = 1;
/**
 * Holds either a String or the UTF-8 ByteString it came from; volatile so a converted value
 * written by one thread is visible to others.
 */
private volatile Object sn_;
/**
 * <code>string sn = 1;</code>
 * @return The sn.
 */
public String getSn() {
        // Reads the field once into a local, so the type check and the cast act on the same object
        // even if another thread swaps the cached form.
        Object ref = sn_;
        if (ref instanceof String) {
        return (String) ref;
        } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Caches the decoded String so later calls skip decoding; this replaces the ByteString
        // form.
        sn_ = s;
        return s;
        }
        }
/**
 * <code>string sn = 1;</code>
 * @return The bytes for sn.
 */
public ByteString
        getSnBytes() {
        Object ref = sn_;
        if (ref instanceof String) {
        ByteString b =
        ByteString.copyFromUtf8((String) ref);
        // Caches the encoded bytes, which writeTo and getSerializedSize use for their emptiness
        // checks.
        sn_ = b;
        return b;
        } else {
        return (ByteString) ref;
        }
        }

public static final int TS_FIELD_NUMBER = 2;
private long ts_;
/**
 * <code>int64 ts = 2;</code>
 * @return The ts.
 */
public long getTs() {
        return ts_;
        }

public static final int RX_FIELD_NUMBER = 3;
private long rx_;
/**
 * <code>int64 rx = 3;</code>
 * @return The rx.
 */
public long getRx() {
        return rx_;
        }

public static final int DI_FIELD_NUMBER = 4;
/**
 * Same String-or-ByteString caching as sn_.
 */
private volatile Object di_;
/**
 * <code>string di = 4;</code>
 * @return The di.
 */
public String getDi() {
        Object ref = di_;
        if (ref instanceof String) {
        return (String) ref;
        } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        di_ = s;
        return s;
        }
        }
/**
 * <code>string di = 4;</code>
 * @return The bytes for di.
 */
public ByteString
        getDiBytes() {
        Object ref = di_;
        if (ref instanceof String) {
        ByteString b =
        ByteString.copyFromUtf8((String) ref);
        di_ = b;
        return b;
        } else {
        return (ByteString) ref;
        }
        }

public static final int UI_FIELD_NUMBER = 5;
/**
 * Same String-or-ByteString caching as sn_.
 */
private volatile Object ui_;
/**
 * <code>string ui = 5;</code>
 * @return The ui.
 */
public String getUi() {
        Object ref = ui_;
        if (ref instanceof String) {
        return (String) ref;
        } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        ui_ = s;
        return s;
        }
        }
/**
 * <code>string ui = 5;</code>
 * @return The bytes for ui.
 */
public ByteString
        getUiBytes() {
        Object ref = ui_;
        if (ref instanceof String) {
        ByteString b =
        ByteString.copyFromUtf8((String) ref);
        ui_ = b;
        return b;
        } else {
        return (ByteString) ref;
        }
        }

/**
 * -1 means not yet computed, 1 means true and 0 means false.
 */
private byte memoizedIsInitialized = -1;
@Override
public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields, so the check succeeds and the result is cached as 1.
        memoizedIsInitialized = 1;
        return true;
        }

@Override
public void writeTo(CodedOutputStream output)
        throws IOException {
        // Following the proto3 rule, a field at its default value is not written; for example, a
        // message with only ts = 7 writes two bytes, tag 16 followed by varint 7.
        if (!getSnBytes().isEmpty()) {
        // Passes the cached object; getSnBytes has just left a ByteString in sn_.
        GeneratedMessage.writeString(output, 1, sn_);
        }
        if (ts_ != 0L) {
        output.writeInt64(2, ts_);
        }
        if (rx_ != 0L) {
        output.writeInt64(3, rx_);
        }
        if (!getDiBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 4, di_);
        }
        if (!getUiBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 5, ui_);
        }
        }

@Override
public int getSerializedSize() {
        // memoizedSize is -1 until it is first computed; the message cannot change after build, so
        // the cached value stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        // Must skip the same default fields as writeTo so the size matches the bytes written; for
        // example, ts = 1 adds computeInt64Size(2, 1) = 2, one tag byte plus one varint byte,
        // while a negative ts takes a 10-byte varint, giving 11.
        size = 0;
        if (!getSnBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(1, sn_);
        }
        if (ts_ != 0L) {
        size += CodedOutputStream
        .computeInt64Size(2, ts_);
        }
        if (rx_ != 0L) {
        size += CodedOutputStream
        .computeInt64Size(3, rx_);
        }
        if (!getDiBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(4, di_);
        }
        if (!getUiBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(5, ui_);
        }
        memoizedSize = size;
        return size;
        }

@Override
public boolean equals(final Object obj) {
        if (obj == this) {
        return true;
        }
        if (!(obj instanceof RtmEcho)) {
        // Objects that are not RtmEcho go to the inherited comparison.
        return super.equals(obj);
        }
        RtmEcho other = (RtmEcho) obj;

        boolean result = true;
        // Compares decoded Strings, so two fields holding the same text are equal whether cached
        // as String or ByteString.
        result = result && getSn()
        .equals(other.getSn());
        result = result && (getTs()
                == other.getTs());
        result = result && (getRx()
                == other.getRx());
        result = result && getDi()
        .equals(other.getDi());
        result = result && getUi()
        .equals(other.getUi());
        return result;
        }

@Override
public int hashCode() {
        // A value of 0 marks the hash as not yet computed.
        if (memoizedHashCode != 0) {
        return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, then each field number before its value, using fixed
        // multipliers, so messages that are equal under equals get equal hashes.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + SN_FIELD_NUMBER;
        hash = (53 * hash) + getSn().hashCode();
        hash = (37 * hash) + TS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
        getTs());
        hash = (37 * hash) + RX_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
        getRx());
        hash = (37 * hash) + DI_FIELD_NUMBER;
        hash = (53 * hash) + getDi().hashCode();
        hash = (37 * hash) + UI_FIELD_NUMBER;
        hash = (53 * hash) + getUi().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
        }




@Override
public Builder newBuilderForType() { return newBuilder(); }
public static Builder newBuilder() {
        // Builds from the default instance, which toBuilder turns into a fresh empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
        }
@Override
public Builder toBuilder() {
        // The default instance needs no copying because a new Builder already holds default
        // values; any other message is copied in through mergeFrom.
        return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
        }

@Override
protected Builder newBuilderForType(
        BuilderParent parent) {
        // Creates a builder attached to a parent builder, which it notifies of changes through
        // onChanged.
        Builder builder = new Builder(parent);
        return builder;
        }

@Override
public RtmEcho getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
        }
/**
 * Shared empty message, returned by getDefaultInstance and compared by identity in toBuilder and
 * Builder.mergeFrom.
 */
private static final RtmEcho DEFAULT_INSTANCE;
static {
        DEFAULT_INSTANCE = new RtmEcho();
        }

public static RtmEcho getDefaultInstance() {
        return DEFAULT_INSTANCE;
        }

private static final Parser<RtmEcho>
        PARSER = new AbstractParser<RtmEcho>() {
@Override
public RtmEcho parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // All parsing happens inside the stream constructor; on failure, the exception carries the
        // partial message.
        return new RtmEcho(input, extensionRegistry);
        }
        };

@Override
public Parser<RtmEcho> getParserForType() {
        return PARSER;
        }

        /**
         * Protobuf type {@code RtmEcho}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder <Builder> implements
                MessageOrBuilder {

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
                return RtmEchoProto.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                RtmEcho.class, Builder.class);
                }

        private Builder() {
                maybeForceBuilderInitialization();
                }

        private Builder(
                BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
                }
        private void maybeForceBuilderInitialization() {
                // Only reads the flag; this message has no nested field builders to create.
                if (GeneratedMessage
                        .alwaysUseFieldBuilders) {
                }
                }
        @Override
        public Builder clear() {
                // Resets the inherited builder state before the fields themselves.
                super.clear();
                sn_ = "";

                ts_ = 0L;

                rx_ = 0L;

                di_ = "";

                ui_ = "";

                return this;
                }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
                return RtmEchoProto.rtmEchoDescriptor;
                }

        @Override
        public RtmEcho getDefaultInstanceForType() {
                return RtmEcho.getDefaultInstance();
                }

        @Override
        public RtmEcho build() {
                // isInitialized always returns true for this type, so this never throws and build
                // gives the same result as buildPartial.
                RtmEcho result = buildPartial();
                if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
                }

        @Override
        public RtmEcho buildPartial() {
                // Values are copied by reference; String, ByteString and long are immutable, so
                // later builder changes do not reach the built message.
                RtmEcho result = new RtmEcho(this);
                result.sn_ = sn_;
                result.ts_ = ts_;
                result.rx_ = rx_;
                result.di_ = di_;
                result.ui_ = ui_;
                // Tells the base builder that a message has been built from it.
                onBuilt();
                return result;
                }

        @Override
        public Builder clone() {
                return super.clone();
                }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
                return super.setField(field, value);
                }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
                return super.clearField(field);
                }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
                }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
                return super.setRepeatedField(field, index, value);
                }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
                return super.addRepeatedField(field, value);
                }
        @Override
        public Builder mergeFrom(Message other) {
                // Other message types fall back to the inherited reflection-based merge.
                if (other instanceof RtmEcho) {
                return mergeFrom((RtmEcho) other);
                } else {
                super.mergeFrom(other);
                return this;
                }
                }

        public Builder mergeFrom(RtmEcho other) {
                // Merging the default instance would change nothing, so it returns early.
                if (other == RtmEcho.getDefaultInstance()) return this;
                // Only non-default values overwrite. For example, a builder with ts = 5 merged
                // with other ts = 0 keeps 5, while merging other ts = 9 gives 9.
                if (!other.getSn().isEmpty()) {
                // Copies the cached object as it is, String or ByteString, without converting it.
                sn_ = other.sn_;
                onChanged();
                }
                if (other.getTs() != 0L) {
                setTs(other.getTs());
                }
                if (other.getRx() != 0L) {
                setRx(other.getRx());
                }
                if (!other.getDi().isEmpty()) {
                di_ = other.di_;
                onChanged();
                }
                if (!other.getUi().isEmpty()) {
                ui_ = other.ui_;
                onChanged();
                }
                // Runs even when no field was copied.
                onChanged();
                return this;
                }

        @Override
        public final boolean isInitialized() {
                return true;
                }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
                RtmEcho parsedMessage = null;
                try {
                // parsePartialFrom either returns a whole message or throws one carrying a partial
                // message.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                // Keeps the partial message so the finally block still merges the fields read
                // before the error; unwrapIOException then rethrows the underlying IOException if
                // there is one.
                parsedMessage = (RtmEcho) e.getUnfinishedMessage();
                throw e.unwrapIOException();
                } finally {
                if (parsedMessage != null) {
                mergeFrom(parsedMessage);
                }
                }
                return this;
                }

/**
 * The builder's own String-or-ByteString copy, starting empty; it is filled from another message
 * by mergeFrom.
 */
private Object sn_ = "";

private long ts_;
/**
 * <code>int64 ts = 2;</code>
 * @param value The ts to set.
 * @return This builder for chaining.
 */
public Builder setTs(long value) {

        // Any value is accepted; setting 0 makes the field absent when serialized.
        ts_ = value;
        onChanged();
        return this;
        }

private long rx_;
/**
 * <code>int64 rx = 3;</code>
 * @param value The rx to set.
 * @return This builder for chaining.
 */
public Builder setRx(long value) {

        // Works like setTs: a value of 0 leaves field 3 out of the serialized form.
        rx_ = value;
        onChanged();
        return this;
        }

/**
 * Same String-or-ByteString handling as the builder's sn_.
 */
private Object di_ = "";

private Object ui_ = "";

@Override
public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
        // The given set is not stored, and the builder is returned for chaining.
        return this;
        }

@Override
public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
        // Likewise returns the builder without keeping the given set.
        return this;
        }

        }
        }
