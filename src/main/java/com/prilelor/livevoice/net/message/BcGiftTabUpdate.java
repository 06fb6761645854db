/*
 * Holds a repeated list of NtGiftTab entries under field number 1 and converts it to and from the
 * protobuf wire format. Bytes enter through the static parseFrom overloads or PARSER, which run
 * Builder.mergeFrom(CodedInputStream) and then buildPartial to hand the builder's list to a new
 * instance. The Builder keeps entries in one of two modes: a plain list, where bit 0x1 of
 * bitField0_ marks that this builder owns a private mutable copy, or a RepeatedFieldBuilder once
 * nested builders are requested. Every builder accessor checks which mode is active. The message
 * caches its serialized size, hash code and initialization state.
 */
package com.prilelor.livevoice.net.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

/**
 * Protobuf type {@code com.prilelor.livevoice.net.message.BcGiftTabUpdate}
 */
public final class BcGiftTabUpdate extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.prilelor.livevoice.net.message.BcGiftTabUpdate)
        BcGiftTabUpdateOrBuilder {
private static final long serialVersionUID = 0L;
    static {
        // Runs once at class load and throws if the protobuf runtime on the classpath is not
        // compatible with the version this class was built against.
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 33,
                /* patch= */ 0,
                /* suffix= */ "",
                "BcGiftTabUpdate");
    }
    // Use BcGiftTabUpdate.newBuilder() to construct.
    private BcGiftTabUpdate(GeneratedMessage.Builder<?> builder) {
        // Takes unknown fields from the builder only; giftTab_ is assigned afterwards by
        // buildPartialRepeatedFields.
        super(builder);
    }
    private BcGiftTabUpdate() {
        // Used only to create DEFAULT_INSTANCE; starting with an empty list means the accessors
        // never see null.
        giftTab_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_BcGiftTabUpdate_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The message and its Builder share one accessor table, which reflection-based APIs use to
        // read and set giftTab by descriptor.
        return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_BcGiftTabUpdate_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BcGiftTabUpdate.class, BcGiftTabUpdate.Builder.class);
    }

    /**
     * On the wire this field number combines with wire type 2 (length-delimited) to give tag (1 <<
     * 3) | 2 = 10, the case handled in Builder.mergeFrom.
     */
    public static final int GIFTTAB_FIELD_NUMBER = 1;
    @SuppressWarnings("serial")
    private java.util.List<NtGiftTab> giftTab_;
    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
     */
    @Override
    public java.util.List<NtGiftTab> getGiftTabList() {
        // Returns the backing list itself, not a copy, so callers see exactly what was built.
        return giftTab_;
    }
    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
     */
    @Override
    public java.util.List<? extends NtGiftTabOrBuilder>
    getGiftTabOrBuilderList() {
        return giftTab_;
    }
    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
     */
    @Override
    public int getGiftTabCount() {
        return giftTab_.size();
    }
    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
     */
    @Override
    public NtGiftTab getGiftTab(int index) {
        // An index outside 0 to getGiftTabCount() - 1 throws IndexOutOfBoundsException from the
        // list.
        return giftTab_.get(index);
    }
    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
     */
    @Override
    public NtGiftTabOrBuilder getGiftTabOrBuilder(
            int index) {
        return giftTab_.get(index);
    }

    /**
     * A tri-state cache: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Nothing in this message is required, so the first call has nothing to check and records
        // true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Each entry is written as its own length-delimited field 1 record in list order. The
        // unknown fields follow, so data read from a newer schema round-trips.
        for (int i = 0; i < giftTab_.size(); i++) {
            output.writeMessage(1, giftTab_.get(i));
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the value can be cached because the instance's fields are not
        // reassigned after it is built.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < giftTab_.size(); i++) {
            // computeMessageSize counts the tag, the length varint and the body. For example, an
            // entry with a 5-byte body costs 1 + 1 + 5 = 7 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, giftTab_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of another type is passed to the superclass comparison rather than being
        // rejected outright.
        if (!(obj instanceof BcGiftTabUpdate)) {
            return super.equals(obj);
        }
        BcGiftTabUpdate other = (BcGiftTabUpdate) obj;

        // List equality is order-sensitive, so the same entries in a different order make the
        // messages unequal.
        if (!getGiftTabList()
                .equals(other.getGiftTabList())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 doubles as "not computed", so a hash that really comes out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // An empty list adds nothing to the hash, which matches equals treating any two empty
        // lists as equal.
        if (getGiftTabCount() > 0) {
            hash = (37 * hash) + GIFTTAB_FIELD_NUMBER;
            hash = (53 * hash) + getGiftTabList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each in-memory overload forwards to PARSER. A malformed input throws
     * InvalidProtocolBufferException, which may carry the partially parsed message.
     */
    public static BcGiftTabUpdate parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static BcGiftTabUpdate parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BcGiftTabUpdate parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static BcGiftTabUpdate parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BcGiftTabUpdate parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static BcGiftTabUpdate parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BcGiftTabUpdate parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The stream variants rethrow underlying I/O failures as IOException instead of wrapping
        // them as parse errors.
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }
    public static BcGiftTabUpdate parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BcGiftTabUpdate parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can follow one another on a single stream.
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static BcGiftTabUpdate parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BcGiftTabUpdate parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }
    public static BcGiftTabUpdate parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Goes through toBuilder on the default instance, which yields a fresh empty Builder
        // without merging.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BcGiftTabUpdate prototype) {
        // The prototype's entries are copied in through mergeFrom(BcGiftTabUpdate), so later
        // builder edits leave the prototype unchanged.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Merging the default instance would add nothing, so it is skipped.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder nested inside a parent builder reports its changes to that parent through
        // onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.prilelor.livevoice.net.message.BcGiftTabUpdate}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.prilelor.livevoice.net.message.BcGiftTabUpdate)
            BcGiftTabUpdateOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_BcGiftTabUpdate_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_BcGiftTabUpdate_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BcGiftTabUpdate.class, BcGiftTabUpdate.Builder.class);
        }

        // Construct using com.prilelor.livevoice.net.message.BcGiftTabUpdate.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        @Override
        public Builder clear() {
            // The superclass clears the unknown fields; the lines below then reset the list in
            // whichever mode is active.
            super.clear();
            bitField0_ = 0;
            if (giftTabBuilder_ == null) {
                giftTab_ = java.util.Collections.emptyList();
            } else {
                // In field-builder mode the RepeatedFieldBuilder owns the entries, so giftTab_
                // must stay null.
                giftTab_ = null;
                giftTabBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_BcGiftTabUpdate_descriptor;
        }

        @Override
        public BcGiftTabUpdate getDefaultInstanceForType() {
            return BcGiftTabUpdate.getDefaultInstance();
        }

        @Override
        public BcGiftTabUpdate build() {
            // isInitialized is always true here, so build and buildPartial return the same result
            // and the exception branch is not reached.
            BcGiftTabUpdate result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public BcGiftTabUpdate buildPartial() {
            BcGiftTabUpdate result = new BcGiftTabUpdate(this);
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) { buildPartial0(result); }
            // Marks the builder clean, so later edits notify the parent builder again.
            onBuilt();
            return result;
        }

        /**
         * In list mode, an owned mutable list is frozen into an unmodifiable view and the
         * ownership bit is cleared. The next builder edit then copies the list instead of altering
         * the one the built message now holds.
         */
        private void buildPartialRepeatedFields(BcGiftTabUpdate result) {
            if (giftTabBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    giftTab_ = java.util.Collections.unmodifiableList(giftTab_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.giftTab_ = giftTab_;
            } else {
                // In field-builder mode, build() turns every nested builder into a message and
                // returns a separate list.
                result.giftTab_ = giftTabBuilder_.build();
            }
        }

        private void buildPartial0(BcGiftTabUpdate result) {
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Any other message type is merged reflectively, field by field, through the
            // descriptor.
            if (other instanceof BcGiftTabUpdate) {
                return mergeFrom((BcGiftTabUpdate)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(BcGiftTabUpdate other) {
            // The identity check skips all work when the other message is the default instance.
            if (other == BcGiftTabUpdate.getDefaultInstance()) return this;
            if (giftTabBuilder_ == null) {
                if (!other.giftTab_.isEmpty()) {
                    // When this builder is empty, it adopts the other list without copying and
                    // clears the ownership bit. For example, merging [a, b] into an empty builder
                    // shares that list until the first edit copies it.
                    if (giftTab_.isEmpty()) {
                        giftTab_ = other.giftTab_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // Otherwise the lists are concatenated, so merging [c] into [a, b] gives
                        // [a, b, c]; merging appends and never replaces.
                        ensureGiftTabIsMutable();
                        giftTab_.addAll(other.giftTab_);
                    }
                    onChanged();
                }
            } else {
                if (!other.giftTab_.isEmpty()) {
                    // An empty field builder is discarded and the other list is adopted directly.
                    // A new field builder is created only when alwaysUseFieldBuilders is set.
                    if (giftTabBuilder_.isEmpty()) {
                        giftTabBuilder_.dispose();
                        giftTabBuilder_ = null;
                        giftTab_ = other.giftTab_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        giftTabBuilder_ =
                                GeneratedMessage.alwaysUseFieldBuilders ?
                                        internalGetGiftTabFieldBuilder() : null;
                    } else {
                        giftTabBuilder_.addAllMessages(other.giftTab_);
                    }
                }
            }
            // Unknown fields from the other message are merged too, so they survive a copy made
            // through newBuilder(prototype).
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields, a partly filled builder is always complete enough to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input or of the enclosing length limit,
                    // which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Each occurrence of tag 10 appends one entry, so entries split across
                        // several records accumulate in wire order.
                        case 10: {
                            NtGiftTab m =
                                    input.readMessage(
                                            NtGiftTab.parser(),
                                            extensionRegistry);
                            if (giftTabBuilder_ == null) {
                                ensureGiftTabIsMutable();
                                giftTab_.add(m);
                            } else {
                                giftTabBuilder_.addMessage(m);
                            }
                            break;
                        } // case 10
                        default: {
                            // Unrecognized tags are kept as unknown fields. A false return means
                            // an end-group tag was read, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the parse error wraps an underlying IOException, that original exception is
                // thrown instead.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so the parent is notified; entries read before the
                // failure stay in the builder.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Bit 0x1 set means giftTab_ is an ArrayList that this builder alone may mutate.
         */
        private int bitField0_;

        /**
         * Starts as the shared immutable empty list and is replaced with a private copy on the
         * first edit.
         */
        private java.util.List<NtGiftTab> giftTab_ =
                java.util.Collections.emptyList();
        private void ensureGiftTabIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                // The first edit copies the current list, which may belong to a built message or a
                // merged one, so that list is never changed in place.
                giftTab_ = new java.util.ArrayList<NtGiftTab>(giftTab_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Once created, this field builder holds the entries and giftTab_ is null; it is never set
         * back to null except inside mergeFrom.
         */
        private RepeatedFieldBuilder<
                NtGiftTab, NtGiftTab.Builder, NtGiftTabOrBuilder> giftTabBuilder_;

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public java.util.List<NtGiftTab> getGiftTabList() {
            if (giftTabBuilder_ == null) {
                // The unmodifiable view still reflects later edits made through this builder.
                return java.util.Collections.unmodifiableList(giftTab_);
            } else {
                return giftTabBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public int getGiftTabCount() {
            if (giftTabBuilder_ == null) {
                return giftTab_.size();
            } else {
                return giftTabBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public NtGiftTab getGiftTab(int index) {
            if (giftTabBuilder_ == null) {
                return giftTab_.get(index);
            } else {
                return giftTabBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder setGiftTab(
                int index, NtGiftTab value) {
            if (giftTabBuilder_ == null) {
                // In list mode a null value is rejected here, before the copy is made.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGiftTabIsMutable();
                giftTab_.set(index, value);
                onChanged();
            } else {
                giftTabBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder setGiftTab(
                int index, NtGiftTab.Builder builderForValue) {
            if (giftTabBuilder_ == null) {
                ensureGiftTabIsMutable();
                // The value builder is built at this point, so later edits to that builder do not
                // change the stored entry.
                giftTab_.set(index, builderForValue.build());
                onChanged();
            } else {
                giftTabBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder addGiftTab(NtGiftTab value) {
            if (giftTabBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGiftTabIsMutable();
                giftTab_.add(value);
                onChanged();
            } else {
                giftTabBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder addGiftTab(
                int index, NtGiftTab value) {
            if (giftTabBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGiftTabIsMutable();
                // Inserting at an index shifts the entries at and after it one place to the right.
                giftTab_.add(index, value);
                onChanged();
            } else {
                giftTabBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder addGiftTab(
                NtGiftTab.Builder builderForValue) {
            if (giftTabBuilder_ == null) {
                ensureGiftTabIsMutable();
                giftTab_.add(builderForValue.build());
                onChanged();
            } else {
                giftTabBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder addGiftTab(
                int index, NtGiftTab.Builder builderForValue) {
            if (giftTabBuilder_ == null) {
                ensureGiftTabIsMutable();
                giftTab_.add(index, builderForValue.build());
                onChanged();
            } else {
                giftTabBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder addAllGiftTab(
                Iterable<? extends NtGiftTab> values) {
            if (giftTabBuilder_ == null) {
                ensureGiftTabIsMutable();
                // Appends every element of values to the owned copy and rejects null elements.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, giftTab_);
                onChanged();
            } else {
                giftTabBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder clearGiftTab() {
            if (giftTabBuilder_ == null) {
                // Returns to the shared empty list and drops ownership, so no copy is made until
                // the next edit.
                giftTab_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                giftTabBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public Builder removeGiftTab(int index) {
            if (giftTabBuilder_ == null) {
                ensureGiftTabIsMutable();
                // Removing an entry shifts the later entries left by one place.
                giftTab_.remove(index);
                onChanged();
            } else {
                giftTabBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public NtGiftTab.Builder getGiftTabBuilder(
                int index) {
            // Switches the builder to field-builder mode for good. Edits through the returned
            // builder show up in the list when this builder is built.
            return internalGetGiftTabFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public NtGiftTabOrBuilder getGiftTabOrBuilder(
                int index) {
            if (giftTabBuilder_ == null) {
                return giftTab_.get(index);
            } else {
                return giftTabBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public java.util.List<? extends NtGiftTabOrBuilder>
        getGiftTabOrBuilderList() {
            if (giftTabBuilder_ != null) {
                return giftTabBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(giftTab_);
            }
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public NtGiftTab.Builder addGiftTabBuilder() {
            // Appends a new entry that starts as the default NtGiftTab and returns that entry's
            // builder for editing in place.
            return internalGetGiftTabFieldBuilder().addBuilder(
                    NtGiftTab.getDefaultInstance());
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public NtGiftTab.Builder addGiftTabBuilder(
                int index) {
            return internalGetGiftTabFieldBuilder().addBuilder(
                    index, NtGiftTab.getDefaultInstance());
        }
        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtGiftTab giftTab = 1;</code>
         */
        public java.util.List<NtGiftTab.Builder>
        getGiftTabBuilderList() {
            return internalGetGiftTabFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilder<
                NtGiftTab, NtGiftTab.Builder, NtGiftTabOrBuilder>
        internalGetGiftTabFieldBuilder() {
            if (giftTabBuilder_ == null) {
                // Passes the current list and whether this builder owns it, so the field builder
                // knows if it must copy before mutating. It also passes the parent for change
                // notifications and the clean state.
                giftTabBuilder_ = new RepeatedFieldBuilder<
                        NtGiftTab, NtGiftTab.Builder, NtGiftTabOrBuilder>(
                        giftTab_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // From here on the entries live only in the field builder, and every accessor
                // branches on giftTabBuilder_ being non-null.
                giftTab_ = null;
            }
            return giftTabBuilder_;
        }

        // @@protoc_insertion_point(builder_scope:com.prilelor.livevoice.net.message.BcGiftTabUpdate)
    }

    // @@protoc_insertion_point(class_scope:com.prilelor.livevoice.net.message.BcGiftTabUpdate)
    private static final BcGiftTabUpdate DEFAULT_INSTANCE;
    static {
        // Holds an empty list; newBuilder, toBuilder and mergeFrom compare against this exact
        // instance by identity.
        DEFAULT_INSTANCE = new BcGiftTabUpdate();
    }

    public static BcGiftTabUpdate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<BcGiftTabUpdate>
            PARSER = new AbstractParser<BcGiftTabUpdate>() {
        @Override
        public BcGiftTabUpdate parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse uses a fresh builder, so concurrent parses share no state.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was read before the error is attached to the exception as the
                // unfinished message.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // A missing-field error is reported as a parse error and also carries the partial
                // result.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped so that callers of this parser see only
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // Uses buildPartial rather than build, which skips the initialization check; that
            // check would always pass here anyway.
            return builder.buildPartial();
        }
    };

    public static Parser<BcGiftTabUpdate> parser() {
        return PARSER;
    }

    @Override
    public Parser<BcGiftTabUpdate> getParserForType() {
        return PARSER;
    }

    @Override
    public BcGiftTabUpdate getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
