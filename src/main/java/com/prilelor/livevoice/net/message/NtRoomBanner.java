/*
 * Holds one room banner record, a 64-bit id plus eleven text fields, and converts it to and from
 * the protobuf wire format. Instances other than the shared default come from the nested Builder,
 * either through its setters followed by build or buildPartial, or through the shared PARSER,
 * which feeds input bytes into a fresh Builder's tag-reading loop. The Builder records which
 * fields were set in a bit mask, and buildPartial copies only those into the new message, so
 * untouched fields keep their empty defaults. Each text field is stored as an Object that is
 * either a String or a UTF-8 ByteString, converted lazily in whichever direction a getter asks for
 * and cached. Serialization skips zero and empty values and caches both the computed size and the
 * hash code.
 */
package com.prilelor.livevoice.net.message;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.prilelor.livevoice.net.message.NtRoomBanner}
 */
public final class NtRoomBanner extends
        GeneratedMessage implements
        NtRoomBannerOrBuilder {
    private static final long serialVersionUID = 0L;

    static {
        // Checks at class load that the protobuf runtime on the classpath is compatible with the
        // version numbers given here, and throws if it is not, so a library mismatch shows up the
        // first time the class is touched rather than in the middle of parsing or writing.
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 33,
                /* patch= */ 0,
                /* suffix= */ "",
                "NtRoomBanner");
    }

    // Use NtRoomBanner.newBuilder() to construct.
    private NtRoomBanner(GeneratedMessage.Builder<?> builder) {
        // No field values are passed in here; the field initializers give every field its default,
        // and buildPartial0 then overwrites only the fields whose builder bits are set.
        super(builder);
    }

    /**
     * Used once, to create DEFAULT_INSTANCE; the assignments match the field initializers, so the
     * default instance has id 0 and every text field empty.
     */
    private NtRoomBanner() {
        name_ = "";
        imgUrl_ = "";
        action_ = "";
        usage_ = "";
        defaultAction_ = "";
        type_ = "";
        flag_ = "";
        imgDesc_ = "";
        imgValue_ = "";
        avatar_ = "";
        roomBannerType_ = "";
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The descriptor lives in NtCommandOuterClass and is shared by the message, its Builder
        // and the reflection accessor table, so every path sees one and the same field layout.
        return NtCommandOuterClass
                .internal_static_com_prilelor_livevoice_net_message_NtRoomBanner_descriptor;
    }

    public static NtRoomBanner getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NtRoomBanner.Builder newBuilder() {
        // Goes through toBuilder, which for the default instance returns a fresh empty Builder and
        // skips any merge step.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static NtRoomBanner.Builder newBuilder(NtRoomBanner prototype) {
        // Starts from an empty Builder and merges in the prototype, so only the prototype's
        // non-zero id, its non-empty strings and its unknown fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static NtRoomBanner parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom and parseDelimitedFrom overload ends in PARSER; malformed input throws
        // InvalidProtocolBufferException with the fields read so far attached as the unfinished
        // message.
        return PARSER.parseFrom(data);
    }

    public static NtRoomBanner parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static NtRoomBanner parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static NtRoomBanner parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static NtRoomBanner parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static NtRoomBanner parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static NtRoomBanner parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException lets a read failure of the stream reach the caller as an
        // IOException instead of being wrapped in InvalidProtocolBufferException.
        return GeneratedMessage.parseWithIOException(PARSER, input);
    }

    public static NtRoomBanner parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static NtRoomBanner parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages
        // written one after another in delimited form can be read back one at a time from the same
        // stream; at end of stream the library returns null rather than a message.
        return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
    }

    public static NtRoomBanner parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static NtRoomBanner parseFrom(CodedInputStream input)
            throws IOException {
        // A CodedInputStream is read until its end or its current limit, so a caller that set a
        // limit gets only the bytes inside it parsed into this message.
        return GeneratedMessage.parseWithIOException(PARSER, input);
    }

    public static NtRoomBanner parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<NtRoomBanner> parser() {
        // The parser keeps no state between calls, since each parse makes its own Builder, so one
        // instance serves every caller and thread.
        return PARSER;
    }

    /**
     * Shared all-defaults message; toBuilder and mergeFrom compare against it by identity to skip
     * work.
     */
    private static final NtRoomBanner DEFAULT_INSTANCE;
    private static final Parser<NtRoomBanner> PARSER;

    static {
        // Both statics are set in this block after their declarations, so by the time any static
        // method runs the class is loaded and neither is null.
        DEFAULT_INSTANCE = new NtRoomBanner();
        PARSER = new AbstractParser<NtRoomBanner>() {
            @Override
            public NtRoomBanner parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The Builder is filled in place; whichever exception ends the read, buildPartial
                // captures the fields read so far and attaches them, so a caller can inspect a
                // half-read message through the exception.
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // Builder.isInitialized always returns true, so this conversion keeps the
                    // parser's contract of throwing only InvalidProtocolBufferException even if
                    // that changes.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    // Any other read failure is wrapped the same way, so callers of
                    // parsePartialFrom handle one exception type.
                    throw new InvalidProtocolBufferException(e)
                            .setUnfinishedMessage(builder.buildPartial());
                }
                // buildPartial skips the initialization check, which this message could not fail
                // anyway since isInitialized never returns false.
                return builder.buildPartial();
            }
        };
    }

    /**
     * Each FIELD_NUMBER constant is the wire field number; writeTo and getSerializedSize pass the
     * same numbers, hashCode mixes these constants in, and the Builder's tag cases are number
     * times 8 plus wire type, e.g. 1×8+0 = 8 for this varint-encoded int64.
     */
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Zero counts as unset: writeTo and getSerializedSize omit it and mergeFrom does not copy it
     * over a builder's value.
     */
    private long id_ = 0L;
    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString of UTF-8; the getters convert on demand and store the
     * converted form back here. Volatile so a form cached by one thread's getter is visible to
     * other threads reading the same message.
     */
    private volatile Object name_ = "";
    public static final int IMGURL_FIELD_NUMBER = 3;
    private volatile Object imgUrl_ = "";
    public static final int ACTION_FIELD_NUMBER = 4;
    private volatile Object action_ = "";
    public static final int USAGE_FIELD_NUMBER = 5;
    private volatile Object usage_ = "";
    // 默认动作
    public static final int DEFAULTACTION_FIELD_NUMBER = 6;
    private volatile Object defaultAction_ = "";
    public static final int TYPE_FIELD_NUMBER = 7;
    private volatile Object type_ = "";
    public static final int FLAG_FIELD_NUMBER = 8;
    private volatile Object flag_ = "";
    public static final int IMGDESC_FIELD_NUMBER = 9;
    private volatile Object imgDesc_ = "";
    public static final int IMGVALUE_FIELD_NUMBER = 10;
    private volatile Object imgValue_ = "";
    public static final int AVATAR_FIELD_NUMBER = 11;
    private volatile Object avatar_ = "";
    public static final int ROOMBANNERTYPE_FIELD_NUMBER = 12;
    private volatile Object roomBannerType_ = "";
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public long getId() {
        return id_;
    }

    @Override
    public String getName() {
        // Right after parsing the field holds a String; if it holds a ByteString, for example
        // after getNameBytes, it is decoded once as UTF-8 and the String replaces it.
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            name_ = s;
            return s;
        }
    }

    @Override
    public ByteString getNameBytes() {
        // Encodes the String once and caches the ByteString; alternating getName and getNameBytes
        // makes the field flip between the two forms, each flip costing one conversion.
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getImgUrl() {
        // Same caching as getName; the returned String never changes for this message, whichever
        // form is stored, because the message's content is fixed once built.
        Object ref = imgUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            imgUrl_ = s;
            return s;
        }
    }

    @Override
    public ByteString getImgUrlBytes() {
        // The cached ByteString is what getSerializedSize and writeTo can reuse without encoding
        // again.
        Object ref = imgUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            imgUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getAction() {
        // Same lazy String conversion as the other text getters, keyed on action_.
        Object ref = action_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            action_ = s;
            return s;
        }
    }

    @Override
    public ByteString getActionBytes() {
        Object ref = action_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            action_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getUsage() {
        // Same lazy String conversion; a ByteString here decodes to the same text that was parsed
        // or set.
        Object ref = usage_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            usage_ = s;
            return s;
        }
    }

    @Override
    public ByteString getUsageBytes() {
        Object ref = usage_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            usage_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getDefaultAction() {
        // Same caching pattern as getName, applied to defaultAction_.
        Object ref = defaultAction_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            defaultAction_ = s;
            return s;
        }
    }

    @Override
    public ByteString getDefaultActionBytes() {
        Object ref = defaultAction_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            defaultAction_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getType() {
        // Same lazy String conversion, applied to type_.
        Object ref = type_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            type_ = s;
            return s;
        }
    }

    @Override
    public ByteString getTypeBytes() {
        Object ref = type_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            type_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getFlag() {
        // Same caching pattern, applied to flag_.
        Object ref = flag_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            flag_ = s;
            return s;
        }
    }

    @Override
    public ByteString getFlagBytes() {
        Object ref = flag_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            flag_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getImgDesc() {
        // Same lazy String conversion, applied to imgDesc_.
        Object ref = imgDesc_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            imgDesc_ = s;
            return s;
        }
    }

    @Override
    public ByteString getImgDescBytes() {
        Object ref = imgDesc_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            imgDesc_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getImgValue() {
        // Same caching pattern, applied to imgValue_.
        Object ref = imgValue_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            imgValue_ = s;
            return s;
        }
    }

    @Override
    public ByteString getImgValueBytes() {
        Object ref = imgValue_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            imgValue_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getAvatar() {
        // Same lazy String conversion, applied to avatar_.
        Object ref = avatar_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            avatar_ = s;
            return s;
        }
    }

    @Override
    public ByteString getAvatarBytes() {
        Object ref = avatar_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            avatar_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getRoomBannerType() {
        // Same caching pattern, applied to roomBannerType_, the last field in number order.
        Object ref = roomBannerType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            roomBannerType_ = s;
            return s;
        }
    }

    @Override
    public ByteString getRoomBannerTypeBytes() {
        Object ref = roomBannerType_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            roomBannerType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final boolean isInitialized() {
        // No check can fail for this message, so the first call stores 1 and every call returns
        // true; build relies on this and therefore never throws for missing fields.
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

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending number order and only when they differ from their
        // default, so an id of 0 or an empty string produces no bytes, and an all-default message
        // writes only its unknown fields.
        if (id_ != 0L) {
            output.writeInt64(1, id_);
        }
        if (!isStringEmpty(name_)) {
            // writeString accepts either stored form, writing a ByteString's bytes directly or
            // encoding a String as UTF-8, so the field's current representation does not change
            // the output.
            GeneratedMessage.writeString(output, 2, name_);
        }
        if (!isStringEmpty(imgUrl_)) {
            GeneratedMessage.writeString(output, 3, imgUrl_);
        }
        if (!isStringEmpty(action_)) {
            GeneratedMessage.writeString(output, 4, action_);
        }
        if (!isStringEmpty(usage_)) {
            GeneratedMessage.writeString(output, 5, usage_);
        }
        if (!isStringEmpty(defaultAction_)) {
            GeneratedMessage.writeString(output, 6, defaultAction_);
        }
        if (!isStringEmpty(type_)) {
            GeneratedMessage.writeString(output, 7, type_);
        }
        if (!isStringEmpty(flag_)) {
            GeneratedMessage.writeString(output, 8, flag_);
        }
        if (!isStringEmpty(imgDesc_)) {
            GeneratedMessage.writeString(output, 9, imgDesc_);
        }
        if (!isStringEmpty(imgValue_)) {
            GeneratedMessage.writeString(output, 10, imgValue_);
        }
        if (!isStringEmpty(avatar_)) {
            GeneratedMessage.writeString(output, 11, avatar_);
        }
        if (!isStringEmpty(roomBannerType_)) {
            GeneratedMessage.writeString(output, 12, roomBannerType_);
        }
        // Unknown fields kept from parsing are written after the known ones, so a message passed
        // through this class keeps fields it does not declare.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call; the content cannot change after build, so the
        // cached total stays valid even when a getter later switches a field's representation.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (id_ != 0L) {
            // computeInt64Size counts the one-byte tag plus the varint; id 300 needs 2 varint
            // bytes, giving 3 in all, while any negative id takes the full 10 varint bytes.
            size += CodedOutputStream.computeInt64Size(1, id_);
        }
        if (!isStringEmpty(name_)) {
            // Tag byte, length varint, then the UTF-8 bytes: a name of three ASCII letters gives 1
            // + 1 + 3 = 5.
            size += GeneratedMessage.computeStringSize(2, name_);
        }
        if (!isStringEmpty(imgUrl_)) {
            size += GeneratedMessage.computeStringSize(3, imgUrl_);
        }
        if (!isStringEmpty(action_)) {
            size += GeneratedMessage.computeStringSize(4, action_);
        }
        if (!isStringEmpty(usage_)) {
            size += GeneratedMessage.computeStringSize(5, usage_);
        }
        if (!isStringEmpty(defaultAction_)) {
            size += GeneratedMessage.computeStringSize(6, defaultAction_);
        }
        if (!isStringEmpty(type_)) {
            size += GeneratedMessage.computeStringSize(7, type_);
        }
        if (!isStringEmpty(flag_)) {
            size += GeneratedMessage.computeStringSize(8, flag_);
        }
        if (!isStringEmpty(imgDesc_)) {
            size += GeneratedMessage.computeStringSize(9, imgDesc_);
        }
        if (!isStringEmpty(imgValue_)) {
            size += GeneratedMessage.computeStringSize(10, imgValue_);
        }
        if (!isStringEmpty(avatar_)) {
            size += GeneratedMessage.computeStringSize(11, avatar_);
        }
        if (!isStringEmpty(roomBannerType_)) {
            size += GeneratedMessage.computeStringSize(12, roomBannerType_);
        }
        // Unknown fields are counted last, matching their position in writeTo, so the size equals
        // the byte count writeTo produces.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Fields are compared through the getters, so a field stored as a ByteString in one
        // message and as a String in the other still compares by its text.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NtRoomBanner)) {
            // For another Message type this falls back to the superclass comparison instead of
            // answering false directly.
            return super.equals(obj);
        }
        NtRoomBanner other = (NtRoomBanner) obj;

        // The id is compared first and each text field after it in number order, returning at the
        // first difference.
        if (getId()
                != other.getId()) {
            return false;
        }
        if (!getName()
                .equals(other.getName())) {
            return false;
        }
        if (!getImgUrl()
                .equals(other.getImgUrl())) {
            return false;
        }
        if (!getAction()
                .equals(other.getAction())) {
            return false;
        }
        if (!getUsage()
                .equals(other.getUsage())) {
            return false;
        }
        if (!getDefaultAction()
                .equals(other.getDefaultAction())) {
            return false;
        }
        if (!getType()
                .equals(other.getType())) {
            return false;
        }
        if (!getFlag()
                .equals(other.getFlag())) {
            return false;
        }
        if (!getImgDesc()
                .equals(other.getImgDesc())) {
            return false;
        }
        if (!getImgValue()
                .equals(other.getImgValue())) {
            return false;
        }
        if (!getAvatar()
                .equals(other.getAvatar())) {
            return false;
        }
        if (!getRoomBannerType()
                .equals(other.getRoomBannerType())) {
            return false;
        }
        // Unknown fields count too: two messages with the same declared fields but different
        // unknown fields are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Zero marks a hash not yet computed, so a hash that happens to come out as 0 is
        // recomputed on each call, giving the same result each time.
        int hash = memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // The descriptor is mixed in first so a message of another type with equal fields hashes
        // differently; each field then adds 37×hash+number and 53×hash+valueHash, e.g. an id of 0
        // adds Internal.hashLong(0), which is 0.
        hash = (779 + getDescriptor().hashCode());
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getId());
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + IMGURL_FIELD_NUMBER;
        hash = (53 * hash) + getImgUrl().hashCode();
        hash = (37 * hash) + ACTION_FIELD_NUMBER;
        hash = (53 * hash) + getAction().hashCode();
        hash = (37 * hash) + USAGE_FIELD_NUMBER;
        hash = (53 * hash) + getUsage().hashCode();
        hash = (37 * hash) + DEFAULTACTION_FIELD_NUMBER;
        hash = (53 * hash) + getDefaultAction().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType().hashCode();
        hash = (37 * hash) + FLAG_FIELD_NUMBER;
        hash = (53 * hash) + getFlag().hashCode();
        hash = (37 * hash) + IMGDESC_FIELD_NUMBER;
        hash = (53 * hash) + getImgDesc().hashCode();
        hash = (37 * hash) + IMGVALUE_FIELD_NUMBER;
        hash = (53 * hash) + getImgValue().hashCode();
        hash = (37 * hash) + AVATAR_FIELD_NUMBER;
        hash = (53 * hash) + getAvatar().hashCode();
        hash = (37 * hash) + ROOMBANNERTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getRoomBannerType().hashCode();
        // Unknown fields are mixed in last, matching equals, so equal messages always produce
        // equal hashes.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public NtRoomBanner.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected NtRoomBanner.Builder newBuilderForType(
            BuilderParent parent) {
        // The parent builder is told through onChanged when this builder changes, which lets an
        // enclosing builder follow edits to this nested one.
        NtRoomBanner.Builder builder = new NtRoomBanner.Builder(parent);
        return builder;
    }

    @Override
    public NtRoomBanner getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public NtRoomBanner.Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh Builder without the merge;
        // any other instance is copied field by field through mergeFrom.
        return this == DEFAULT_INSTANCE
                ? new NtRoomBanner.Builder() : new NtRoomBanner.Builder().mergeFrom(this);
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Sets up, on first use, the reflection accessors that tie descriptor fields to this class
        // and its Builder; the reflection-based Message methods use it, while the direct getters
        // above do not.
        return NtCommandOuterClass
                .internal_static_com_prilelor_livevoice_net_message_NtRoomBanner_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        NtRoomBanner.class,
                        NtRoomBanner.Builder.class);
    }

    @Override
    public Parser<NtRoomBanner> getParserForType() {
        return PARSER;
    }

    /**
     * Protobuf type {@code com.prilelor.livevoice.net.message.NtRoomBanner}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<NtRoomBanner.Builder> implements
            NtRoomBannerOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return NtCommandOuterClass
                    .internal_static_com_prilelor_livevoice_net_message_NtRoomBanner_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return NtCommandOuterClass
                    .internal_static_com_prilelor_livevoice_net_message_NtRoomBanner_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            NtRoomBanner.class,
                            NtRoomBanner.Builder.class);
        }

        /**
         * Every field starts from its initializer and bitField0_ from 0, so building at once gives
         * a message equal to the default instance.
         */
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);
        }

        @Override
        public NtRoomBanner.Builder clear() {
            // Resets every field to its default and zeroes bitField0_, so a buildPartial right
            // after copies nothing and yields a default-valued message.
            super.clear();
            bitField0_ = 0;
            id_ = 0L;
            name_ = "";
            imgUrl_ = "";
            action_ = "";
            usage_ = "";
            defaultAction_ = "";
            type_ = "";
            flag_ = "";
            imgDesc_ = "";
            imgValue_ = "";
            avatar_ = "";
            roomBannerType_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return NtCommandOuterClass
                    .internal_static_com_prilelor_livevoice_net_message_NtRoomBanner_descriptor;
        }

        @Override
        public NtRoomBanner getDefaultInstanceForType() {
            return NtRoomBanner.getDefaultInstance();
        }

        @Override
        public NtRoomBanner build() {
            // isInitialized on the result is always true, so build and buildPartial return equal
            // messages and the exception branch is not taken for this type.
            NtRoomBanner result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public NtRoomBanner buildPartial() {
            // A new message is made on each call, so the Builder can keep changing and be built
            // again without affecting messages it already produced.
            NtRoomBanner result = new NtRoomBanner(this);
            // With no bit set the copy is skipped and the result keeps its field defaults; e.g. a
            // fresh Builder built at once yields a message equal to the default instance, though a
            // distinct object.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        private void buildPartial0(NtRoomBanner result) {
            // Copies a field only when its bit is set, bit n-1 belonging to field n, e.g.
            // 0x00000800 is bit 11 for roomBannerType, field 12; a set bit holding a default
            // value, as after setName with an empty string, still copies it, which gives the same
            // result.
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.id_ = id_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                // The stored String-or-ByteString object is handed over as is, so the new message
                // starts in whatever form the Builder last held for that field.
                result.name_ = name_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.imgUrl_ = imgUrl_;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.action_ = action_;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                result.usage_ = usage_;
            }
            if (((from_bitField0_ & 0x00000020) != 0)) {
                result.defaultAction_ = defaultAction_;
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.type_ = type_;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.flag_ = flag_;
            }
            if (((from_bitField0_ & 0x00000100) != 0)) {
                result.imgDesc_ = imgDesc_;
            }
            if (((from_bitField0_ & 0x00000200) != 0)) {
                result.imgValue_ = imgValue_;
            }
            if (((from_bitField0_ & 0x00000400) != 0)) {
                result.avatar_ = avatar_;
            }
            if (((from_bitField0_ & 0x00000800) != 0)) {
                result.roomBannerType_ = roomBannerType_;
            }
        }

        @Override
        public NtRoomBanner.Builder mergeFrom(Message other) {
            // A message of this exact type takes the typed path below; any other Message goes
            // through the superclass's descriptor-driven merge.
            if (other instanceof NtRoomBanner) {
                return mergeFrom((NtRoomBanner) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public NtRoomBanner.Builder mergeFrom(NtRoomBanner other) {
            // Merging the default instance cannot change anything, so the identity check returns
            // before touching fields or unknown fields.
            if (other == NtRoomBanner.getDefaultInstance()) {
                return this;
            }
            // A zero id or empty string in other leaves this builder's value alone, so a merge can
            // never clear a field; clearId and the other clear methods do that.
            if (other.getId() != 0L) {
                setId(other.getId());
            }
            if (!other.getName().isEmpty()) {
                // The isEmpty test just called getName, which leaves other's field in String form,
                // so the object copied here needs no later conversion.
                name_ = other.name_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            if (!other.getImgUrl().isEmpty()) {
                imgUrl_ = other.imgUrl_;
                bitField0_ |= 0x00000004;
                onChanged();
            }
            if (!other.getAction().isEmpty()) {
                action_ = other.action_;
                bitField0_ |= 0x00000008;
                onChanged();
            }
            if (!other.getUsage().isEmpty()) {
                usage_ = other.usage_;
                bitField0_ |= 0x00000010;
                onChanged();
            }
            if (!other.getDefaultAction().isEmpty()) {
                defaultAction_ = other.defaultAction_;
                bitField0_ |= 0x00000020;
                onChanged();
            }
            if (!other.getType().isEmpty()) {
                type_ = other.type_;
                bitField0_ |= 0x00000040;
                onChanged();
            }
            if (!other.getFlag().isEmpty()) {
                flag_ = other.flag_;
                bitField0_ |= 0x00000080;
                onChanged();
            }
            if (!other.getImgDesc().isEmpty()) {
                imgDesc_ = other.imgDesc_;
                bitField0_ |= 0x00000100;
                onChanged();
            }
            if (!other.getImgValue().isEmpty()) {
                imgValue_ = other.imgValue_;
                bitField0_ |= 0x00000200;
                onChanged();
            }
            if (!other.getAvatar().isEmpty()) {
                avatar_ = other.avatar_;
                bitField0_ |= 0x00000400;
                onChanged();
            }
            if (!other.getRoomBannerType().isEmpty()) {
                roomBannerType_ = other.roomBannerType_;
                bitField0_ |= 0x00000800;
                onChanged();
            }
            // Unknown fields are merged rather than replaced, so unknown fields held by both sides
            // are all kept.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a Builder is always ready to build.
            return true;
        }

        @Override
        public NtRoomBanner.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before anything is read, so the builder is left
            // unchanged in that case.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input or at a limit the caller set, which ends
                    // the loop; every other tag is field number × 8 + wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a varint; a field that appears more than once on the
                        // wire keeps the last value read.
                        case 8: {
                            id_ = input.readInt64();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 8
                        case 18: {
                            // Tag 18 is 2×8+2, a length-delimited field; readStringRequireUtf8
                            // rejects invalid UTF-8 with InvalidProtocolBufferException and
                            // returns a String, so parsed text fields start in String form.
                            name_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 26: {
                            // Tag 26 is 3×8+2; every text case from here on follows the same
                            // read-then-set-bit pattern with its own bit.
                            imgUrl_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 26
                        case 34: {
                            action_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 34
                        case 42: {
                            usage_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 42
                        case 50: {
                            defaultAction_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000020;
                            break;
                        } // case 50
                        case 58: {
                            // Tag 58 is 7×8+2 for type, marked by bit 0x40.
                            type_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000040;
                            break;
                        } // case 58
                        case 66: {
                            flag_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000080;
                            break;
                        } // case 66
                        case 74: {
                            imgDesc_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000100;
                            break;
                        } // case 74
                        case 82: {
                            imgValue_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000200;
                            break;
                        } // case 82
                        case 90: {
                            avatar_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000400;
                            break;
                        } // case 90
                        case 98: {
                            // Tag 98 is 12×8+2 for roomBannerType, the highest field number
                            // handled.
                            roomBannerType_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000800;
                            break;
                        } // case 98
                        default: {
                            // Any tag without a case, including a declared field number sent with
                            // another wire type such as 16 for field 2 as a varint, is kept as an
                            // unknown field; false comes back only for an end-group tag, which
                            // stops the loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Unwrapping lets an IOException from the underlying stream reach the caller as
                // itself; fields read before the failure stay set in the builder, which the parser
                // then uses for the unfinished message.
                throw e.unwrapIOException();
            } finally {
                // Runs on both success and failure, so a parent builder hears about fields set
                // before an error as well.
                onChanged();
            } // finally
            return this;
        }

        /**
         * One bit per field, lowest bit for field 1; marks fields set on this builder since the
         * last clear, and buildPartial0 copies only marked fields.
         */
        private int bitField0_;

        /**
         * Builder copy of the id; a zero here is still copied to the message when its bit is set.
         */
        private long id_;

        @Override
        public long getId() {
            return id_;
        }

        public NtRoomBanner.Builder setId(long value) {

            // The bit is set even for 0, yet writeTo still omits a zero id, so setting 0 and
            // clearing give the same bytes.
            id_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearId() {
            // Masking with ~0x1 drops only the id bit, e.g. bitField0_ 0x3 becomes 0x2, leaving
            // name's bit set.
            bitField0_ = (bitField0_ & ~0x00000001);
            id_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage as the message's field; the getters below cache
         * conversions here the same way.
         */
        private Object name_ = "";

        @Override
        public String getName() {
            Object ref = name_;
            // Decodes a ByteString, stored by setNameBytes or a merge, once and keeps the String
            // for later calls.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setName(
                String value) {
            // Null is rejected before any change, so the field and its bit keep their old values
            // on failure.
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearName() {
            // Takes the default instance's empty value and clears bit 0x2, so buildPartial0 leaves
            // the built message's name at its default.
            name_ = getDefaultInstance().getName();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check throws before any state changes, so rejected bytes leave the field
            // and its bit as they were, and a stored ByteString always decodes cleanly in getName.
            checkByteStringIsUtf8(value);
            name_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        private Object imgUrl_ = "";

        @Override
        public String getImgUrl() {
            Object ref = imgUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                imgUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getImgUrlBytes() {
            Object ref = imgUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                imgUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setImgUrl(
                String value) {
            // Null is rejected before the field or bit 0x4 changes.
            if (value == null) {
                throw new NullPointerException();
            }
            imgUrl_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearImgUrl() {
            // Resets to empty and clears only bit 0x4, e.g. bitField0_ 0x7 becomes 0x3.
            imgUrl_ = getDefaultInstance().getImgUrl();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setImgUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes are checked as UTF-8 before being stored, as in setNameBytes.
            checkByteStringIsUtf8(value);
            imgUrl_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        private Object action_ = "";

        @Override
        public String getAction() {
            Object ref = action_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                action_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getActionBytes() {
            Object ref = action_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                action_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setAction(
                String value) {
            // Null is rejected; otherwise the String is stored and bit 0x8 marks field 4 for
            // buildPartial0.
            if (value == null) {
                throw new NullPointerException();
            }
            action_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearAction() {
            action_ = getDefaultInstance().getAction();
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setActionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before action_ or bit 0x8 changes.
            checkByteStringIsUtf8(value);
            action_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        private Object usage_ = "";

        @Override
        public String getUsage() {
            Object ref = usage_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                usage_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getUsageBytes() {
            Object ref = usage_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                usage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setUsage(
                String value) {
            // Null is rejected; bit 0x10 then marks field 5, which buildPartial0 copies.
            if (value == null) {
                throw new NullPointerException();
            }
            usage_ = value;
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearUsage() {
            // Resets usage to empty and clears bit 0x10 only, leaving other fields' bits intact.
            usage_ = getDefaultInstance().getUsage();
            bitField0_ = (bitField0_ & ~0x00000010);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setUsageBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            usage_ = value;
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        private Object defaultAction_ = "";

        @Override
        public String getDefaultAction() {
            Object ref = defaultAction_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                defaultAction_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getDefaultActionBytes() {
            Object ref = defaultAction_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                defaultAction_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setDefaultAction(
                String value) {
            // Null is rejected; bit 0x20 marks field 6 for copying.
            if (value == null) {
                throw new NullPointerException();
            }
            defaultAction_ = value;
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearDefaultAction() {
            // Clearing bit 0x20 lets the built message keep its own empty default for this field.
            defaultAction_ = getDefaultInstance().getDefaultAction();
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setDefaultActionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check runs before defaultAction_ or its bit changes.
            checkByteStringIsUtf8(value);
            defaultAction_ = value;
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        private Object type_ = "";

        @Override
        public String getType() {
            Object ref = type_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                type_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setType(
                String value) {
            // Null is rejected; bit 0x40 is bit 6, belonging to field 7.
            if (value == null) {
                throw new NullPointerException();
            }
            type_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearType() {
            // Clears only bit 0x40, e.g. bitField0_ 0x41 becomes 0x01, so the id stays marked.
            type_ = getDefaultInstance().getType();
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            type_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        private Object flag_ = "";

        @Override
        public String getFlag() {
            Object ref = flag_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                flag_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getFlagBytes() {
            Object ref = flag_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                flag_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setFlag(
                String value) {
            // Null is rejected; bit 0x80 marks field 8.
            if (value == null) {
                throw new NullPointerException();
            }
            flag_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearFlag() {
            // Clearing bit 0x80 turns, for example, a bitField0_ of 0xC0 into 0x40.
            flag_ = getDefaultInstance().getFlag();
            bitField0_ = (bitField0_ & ~0x00000080);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setFlagBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes are checked as UTF-8 before flag_ is replaced.
            checkByteStringIsUtf8(value);
            flag_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        private Object imgDesc_ = "";

        @Override
        public String getImgDesc() {
            Object ref = imgDesc_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                imgDesc_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getImgDescBytes() {
            Object ref = imgDesc_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                imgDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setImgDesc(
                String value) {
            // Null is rejected; bit 0x100 is bit 8, belonging to field 9.
            if (value == null) {
                throw new NullPointerException();
            }
            imgDesc_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearImgDesc() {
            imgDesc_ = getDefaultInstance().getImgDesc();
            bitField0_ = (bitField0_ & ~0x00000100);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setImgDescBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check keeps imgDesc_ decodable by getImgDesc without error.
            checkByteStringIsUtf8(value);
            imgDesc_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        private Object imgValue_ = "";

        @Override
        public String getImgValue() {
            Object ref = imgValue_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                imgValue_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getImgValueBytes() {
            Object ref = imgValue_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                imgValue_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setImgValue(
                String value) {
            // Null is rejected; bit 0x200 marks field 10.
            if (value == null) {
                throw new NullPointerException();
            }
            imgValue_ = value;
            bitField0_ |= 0x00000200;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearImgValue() {
            // Resets imgValue to empty and clears bit 0x200 only.
            imgValue_ = getDefaultInstance().getImgValue();
            bitField0_ = (bitField0_ & ~0x00000200);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setImgValueBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes are checked as UTF-8 before imgValue_ or its bit changes.
            checkByteStringIsUtf8(value);
            imgValue_ = value;
            bitField0_ |= 0x00000200;
            onChanged();
            return this;
        }

        private Object avatar_ = "";

        @Override
        public String getAvatar() {
            Object ref = avatar_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                avatar_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getAvatarBytes() {
            Object ref = avatar_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                avatar_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setAvatar(
                String value) {
            // Null is rejected; bit 0x400 is bit 10, belonging to field 11.
            if (value == null) {
                throw new NullPointerException();
            }
            avatar_ = value;
            bitField0_ |= 0x00000400;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearAvatar() {
            // Clearing bit 0x400 leaves the built message's avatar at its empty default.
            avatar_ = getDefaultInstance().getAvatar();
            bitField0_ = (bitField0_ & ~0x00000400);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setAvatarBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check runs before avatar_ is replaced.
            checkByteStringIsUtf8(value);
            avatar_ = value;
            bitField0_ |= 0x00000400;
            onChanged();
            return this;
        }

        private Object roomBannerType_ = "";

        @Override
        public String getRoomBannerType() {
            Object ref = roomBannerType_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                roomBannerType_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getRoomBannerTypeBytes() {
            Object ref = roomBannerType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                roomBannerType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public NtRoomBanner.Builder setRoomBannerType(
                String value) {
            // Null is rejected; bit 0x800, the highest bit used, marks field 12.
            if (value == null) {
                throw new NullPointerException();
            }
            roomBannerType_ = value;
            bitField0_ |= 0x00000800;
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder clearRoomBannerType() {
            // Resets to empty and clears bit 0x800, e.g. an all-set bitField0_ of 0xFFF becomes
            // 0x7FF.
            roomBannerType_ = getDefaultInstance().getRoomBannerType();
            bitField0_ = (bitField0_ & ~0x00000800);
            onChanged();
            return this;
        }

        public NtRoomBanner.Builder setRoomBannerTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before roomBannerType_ or bit 0x800 changes, so a failed
            // call leaves the builder as it was.
            checkByteStringIsUtf8(value);
            roomBannerType_ = value;
            bitField0_ |= 0x00000800;
            onChanged();
            return this;
        }
    }

}
