/*
 * Holds a message with two repeated lists of NtRoomTopContributor entries: field 1 is
 * contributorList and field 2 is newContributorList. It also converts the message to and from the
 * protobuf wire format. The nested Builder collects entries, either in plain lists or in lazily
 * created RepeatedFieldBuilder instances, and buildPartial hands those lists to a new message
 * object. writeTo and getSerializedSize walk field 1 entries, then field 2 entries, then unknown
 * fields. Every parseFrom overload goes through the static PARSER, which runs Builder.mergeFrom
 * over the input and returns the partially built result. Inside the builder, bitField0_ records
 * for each list whether the builder owns a private mutable copy, and that flag decides when a list
 * must be copied before it is changed.
 */
package com.prilelor.livevoice.net.message;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RuntimeVersion;

/**
 * Protobuf type {@code com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate}
 */
public final class RmRoomTopContributorUpdate extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate)
        RmRoomTopContributorUpdateOrBuilder {
    private static final long serialVersionUID = 0L;

    static {
        // Runs once when the class loads and throws if the protobuf runtime on the classpath
        // cannot support the code shape this class relies on, so an incompatible runtime fails
        // here rather than during parsing.
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                4,
                33,
                0,
                "",
                "RmRoomTopContributorUpdate");
    }

    // Use RmRoomTopContributorUpdate.newBuilder() to construct.
    private RmRoomTopContributorUpdate(GeneratedMessage.Builder<?> builder) {
        // The superclass constructor takes the builder's unknown fields; the two list fields are
        // filled in afterwards by Builder.buildPartialRepeatedFields, which writes them straight
        // into the new object.
        super(builder);
    }

    /**
     * Used only to create DEFAULT_INSTANCE; both lists start as the shared immutable empty list,
     * so the default message reports zero entries instead of holding null.
     */
    private RmRoomTopContributorUpdate() {
        contributorList_ = java.util.Collections.emptyList();
        newContributorList_ = java.util.Collections.emptyList();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        // The descriptor comes from NtCommandOuterClass and is what reflection, hashCode and the
        // field accessor table use to identify this message type.
        return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_RmRoomTopContributorUpdate_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds reflective accessors for this class and its
        // Builder on the first call; later calls reuse the table that was already set up.
        return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_RmRoomTopContributorUpdate_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        RmRoomTopContributorUpdate.class,
                        RmRoomTopContributorUpdate.Builder.class);
    }

    /**
     * Field number of contributorList on the wire; hashCode mixes it in, and writeTo and
     * getSerializedSize pass the same number 1 literally.
     */
    public static final int CONTRIBUTORLIST_FIELD_NUMBER = 1;
    /**
     * Once the message is built, this is the shared empty list, the builder's list wrapped as
     * unmodifiable, another message's list adopted during a merge, or the list returned by
     * RepeatedFieldBuilder.build. No code in this class changes the list after construction.
     */
    @SuppressWarnings("serial")
    private java.util.List<NtRoomTopContributor> contributorList_;

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
     */
    @Override
    public java.util.List<NtRoomTopContributor> getContributorListList() {
        // Returns the backing list itself with no copy; the list was made read-only or taken from
        // an immutable source when the message was built.
        return contributorList_;
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
     */
    @Override
    public java.util.List<? extends NtRoomTopContributorOrBuilder>
    getContributorListOrBuilderList() {
        return contributorList_;
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
     */
    @Override
    public int getContributorListCount() {
        return contributorList_.size();
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
     */
    @Override
    public NtRoomTopContributor getContributorList(int index) {
        // Index must lie in 0 to count minus 1; any other value makes the backing list throw
        // IndexOutOfBoundsException.
        return contributorList_.get(index);
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
     */
    @Override
    public NtRoomTopContributorOrBuilder getContributorListOrBuilder(
            int index) {
        return contributorList_.get(index);
    }

    /**
     * Field number of newContributorList on the wire; it is used in the same places as
     * CONTRIBUTORLIST_FIELD_NUMBER.
     */
    public static final int NEWCONTRIBUTORLIST_FIELD_NUMBER = 2;
    /**
     * Follows the same rules as contributorList_: it is set once when the message is built and
     * only read afterwards.
     */
    @SuppressWarnings("serial")
    private java.util.List<NtRoomTopContributor> newContributorList_;

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
     */
    @Override
    public java.util.List<NtRoomTopContributor> getNewContributorListList() {
        // Returns the backing list directly, as getContributorListList does for field 1.
        return newContributorList_;
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
     */
    @Override
    public java.util.List<? extends NtRoomTopContributorOrBuilder>
    getNewContributorListOrBuilderList() {
        return newContributorList_;
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
     */
    @Override
    public int getNewContributorListCount() {
        return newContributorList_.size();
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
     */
    @Override
    public NtRoomTopContributor getNewContributorList(int index) {
        // Index outside 0 to count minus 1 throws IndexOutOfBoundsException from the backing list.
        return newContributorList_.get(index);
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
     */
    @Override
    public NtRoomTopContributorOrBuilder getNewContributorListOrBuilder(
            int index) {
        return newContributorList_.get(index);
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call stores 1 and every call returns
        // true; the branch that returns false can only be reached if something else stores 0.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Each entry is written as its own length-delimited record with tag number 1, in list
        // order, before any field 2 record; repeated message fields are never packed, so every
        // element carries its own tag.
        for (int i = 0; i < contributorList_.size(); i++) {
            output.writeMessage(1, contributorList_.get(i));
        }
        for (int i = 0; i < newContributorList_.size(); i++) {
            output.writeMessage(2, newContributorList_.get(i));
        }
        // Unknown fields kept from parsing are written last, so data from fields this class does
        // not know survives a parse and write round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call computes it; the fields do not change after
        // construction, so the cached value stays valid for the object's lifetime.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < contributorList_.size(); i++) {
            // computeMessageSize counts the tag, the length varint and the body. For example, an
            // entry whose body is 5 bytes adds 1 byte for the tag, 1 byte for the length and 5
            // bytes of body, so 7 bytes in total.
            size += CodedOutputStream.computeMessageSize(1, contributorList_.get(i));
        }
        for (int i = 0; i < newContributorList_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, newContributorList_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity is checked first as a shortcut; an object of another type falls back to the
        // superclass comparison instead of returning false directly.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RmRoomTopContributorUpdate)) {
            return super.equals(obj);
        }
        RmRoomTopContributorUpdate other = (RmRoomTopContributorUpdate) obj;

        // List equality compares element by element in order, so the same contributors listed in a
        // different order make two messages unequal.
        if (!getContributorListList()
                .equals(other.getContributorListList())) return false;
        if (!getNewContributorListList()
                .equals(other.getNewContributorListList())) return false;
        // Unknown fields take part in equality, so two messages with the same known lists but
        // different unparsed data are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A stored value of 0 means not yet computed; a message whose real hash is 0 simply
        // recomputes it on each call and still gets the same result.
        int hash = memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // An empty list contributes nothing, which matches equals, where empty lists compare
        // equal. For example, with only contributorList non-empty, and with D as the descriptor
        // hash, C as the contributorList hash and U as the unknown fields hash, the result is
        // 29*(53*(37*(19*41+D)+1)+C)+U.
        hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (getContributorListCount() > 0) {
            hash = (37 * hash) + CONTRIBUTORLIST_FIELD_NUMBER;
            hash = (53 * hash) + getContributorListList().hashCode();
        }
        if (getNewContributorListCount() > 0) {
            hash = (37 * hash) + NEWCONTRIBUTORLIST_FIELD_NUMBER;
            hash = (53 * hash) + getNewContributorListList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each byte-oriented overload hands the data to PARSER and throws
     * InvalidProtocolBufferException when the bytes are malformed; the returned message carries
     * both lists in wire order.
     */
    public static RmRoomTopContributorUpdate parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RmRoomTopContributorUpdate parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads go through parseWithIOException, which lets read failures surface as plain
     * IOException instead of being wrapped.
     */
    public static RmRoomTopContributorUpdate parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream; when the stream is already at its end it returns null
     * instead of a message.
     */
    public static RmRoomTopContributorUpdate parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static RmRoomTopContributorUpdate parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }

    public static RmRoomTopContributorUpdate parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Every builder of this type starts empty; the instance it is called on does not matter.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder takes the branch that returns a fresh empty Builder without
        // merging anything.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(RmRoomTopContributorUpdate prototype) {
        // The prototype's lists are adopted or appended through mergeFrom, so later changes to the
        // builder do not alter the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Merging the default instance would add nothing, so it is skipped; for any other message,
        // its lists are merged into the new builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent tells that parent about its changes, which is needed when this
        // message is edited in place as part of an enclosing builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate)
            RmRoomTopContributorUpdateOrBuilder {
        /**
         * Builder keeps each list either as a plain java.util.List guarded by a bit in bitField0_,
         * or, once a nested builder has been asked for, inside a RepeatedFieldBuilder; every
         * accessor below checks which form is active.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_RmRoomTopContributorUpdate_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_RmRoomTopContributorUpdate_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RmRoomTopContributorUpdate.class,
                            Builder.class);
        }

        // Construct using com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }

        @Override
        public Builder clear() {
            // When a field builder exists it is cleared in place rather than dropped, and the
            // plain list is set to null so the field builder remains the only holder of the
            // entries.
            super.clear();
            bitField0_ = 0;
            if (contributorListBuilder_ == null) {
                contributorList_ = java.util.Collections.emptyList();
            } else {
                contributorList_ = null;
                contributorListBuilder_.clear();
            }
            // The ownership bit is cleared so that the next plain-list write copies first instead
            // of changing a list that might be shared.
            bitField0_ = (bitField0_ & ~0x00000001);
            if (newContributorListBuilder_ == null) {
                newContributorList_ = java.util.Collections.emptyList();
            } else {
                newContributorList_ = null;
                newContributorListBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_RmRoomTopContributorUpdate_descriptor;
        }

        @Override
        public RmRoomTopContributorUpdate getDefaultInstanceForType() {
            return RmRoomTopContributorUpdate.getDefaultInstance();
        }

        @Override
        public RmRoomTopContributorUpdate build() {
            // isInitialized is always true for this type, so build never throws here and returns
            // the same object buildPartial produced.
            RmRoomTopContributorUpdate result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RmRoomTopContributorUpdate buildPartial() {
            // The lists are moved into the result first; buildPartial0 is called only when an
            // ownership bit is still set, and onBuilt runs last so the builder's parent
            // bookkeeping sees the finished message.
            RmRoomTopContributorUpdate result = new RmRoomTopContributorUpdate(this);
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        private void buildPartialRepeatedFields(
                RmRoomTopContributorUpdate result) {
            // When the builder owns a mutable copy, it is wrapped as unmodifiable and the bit is
            // cleared, so the message and the builder now share one list. For example, after
            // adding two entries, building, then adding a third, ensureContributorListIsMutable
            // copies the two into a new ArrayList, and the built message keeps its two entries.
            if (contributorListBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    contributorList_ = java.util.Collections.unmodifiableList(contributorList_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.contributorList_ = contributorList_;
            } else {
                // In field-builder mode, the entries are built into a list of messages owned by
                // the result, and later builder edits do not reach it.
                result.contributorList_ = contributorListBuilder_.build();
            }
            if (newContributorListBuilder_ == null) {
                if (((bitField0_ & 0x00000002) != 0)) {
                    newContributorList_ = java.util.Collections.unmodifiableList(newContributorList_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.newContributorList_ = newContributorList_;
            } else {
                result.newContributorList_ = newContributorListBuilder_.build();
            }
        }

        /**
         * The message has no singular fields, so there is nothing to copy here and the call has no
         * effect.
         */
        private void buildPartial0(RmRoomTopContributorUpdate result) {
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // A message of this exact type takes the typed merge below; any other message goes
            // through the superclass reflective merge.
            if (other instanceof RmRoomTopContributorUpdate) {
                return mergeFrom((RmRoomTopContributorUpdate) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(RmRoomTopContributorUpdate other) {
            // Only the exact default instance is skipped; another empty message still walks the
            // branches below, finds nothing to add, and only merges unknown fields.
            if (other == RmRoomTopContributorUpdate.getDefaultInstance()) return this;
            if (contributorListBuilder_ == null) {
                if (!other.contributorList_.isEmpty()) {
                    // If this builder holds no entries, it adopts the other list by reference and
                    // clears bit 1, so nothing is copied until a later mutation. Otherwise it
                    // copies its own list if needed and appends. For example, [A] merged with [B,
                    // C] gives [A, B, C].
                    if (contributorList_.isEmpty()) {
                        contributorList_ = other.contributorList_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureContributorListIsMutable();
                        contributorList_.addAll(other.contributorList_);
                    }
                    onChanged();
                }
            } else {
                if (!other.contributorList_.isEmpty()) {
                    // An empty field builder is discarded so that the other message's list can be
                    // adopted without copying; a new field builder is created right away only when
                    // GeneratedMessage.alwaysUseFieldBuilders is set.
                    if (contributorListBuilder_.isEmpty()) {
                        contributorListBuilder_.dispose();
                        contributorListBuilder_ = null;
                        contributorList_ = other.contributorList_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        contributorListBuilder_ =
                                GeneratedMessage.alwaysUseFieldBuilders
                                        ? internalGetContributorListFieldBuilder() : null;
                    } else {
                        // A non-empty field builder keeps its entries, and the other message's
                        // entries are appended after them.
                        contributorListBuilder_.addAllMessages(other.contributorList_);
                    }
                }
            }
            if (newContributorListBuilder_ == null) {
                if (!other.newContributorList_.isEmpty()) {
                    // newContributorList follows the same adopt-or-append rule as field 1, using
                    // bit 0x2.
                    if (newContributorList_.isEmpty()) {
                        newContributorList_ = other.newContributorList_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureNewContributorListIsMutable();
                        newContributorList_.addAll(other.newContributorList_);
                    }
                    onChanged();
                }
            } else {
                if (!other.newContributorList_.isEmpty()) {
                    if (newContributorListBuilder_.isEmpty()) {
                        newContributorListBuilder_.dispose();
                        newContributorListBuilder_ = null;
                        newContributorList_ = other.newContributorList_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        newContributorListBuilder_ =
                                GeneratedMessage.alwaysUseFieldBuilders
                                        ? internalGetNewContributorListFieldBuilder() : null;
                    } else {
                        newContributorListBuilder_.addAllMessages(other.newContributorList_);
                    }
                }
            }
            // Unknown fields are merged as well, and onChanged tells any parent builder that this
            // builder was modified.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field of this message is required, so a builder is always complete.
            return true;
        }

        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // A null registry is rejected before any byte is read; callers with no extensions pass
            // ExtensionRegistryLite.getEmptyRegistry().
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // A tag is the field number shifted left by 3 bits, ORed with the wire
                        // type; field 1 with wire type 2 (length-delimited) gives 8 + 2 = 10.
                        case 10: {
                            // Each occurrence is read as a whole nested message and appended, so
                            // entries accumulate in wire order rather than replacing earlier ones.
                            NtRoomTopContributor m =
                                    input.readMessage(
                                            NtRoomTopContributor.parser(),
                                            extensionRegistry);
                            if (contributorListBuilder_ == null) {
                                ensureContributorListIsMutable();
                                contributorList_.add(m);
                            } else {
                                contributorListBuilder_.addMessage(m);
                            }
                            break;
                        } // case 10
                        // Field 2 with wire type 2 gives 16 + 2 = 18.
                        case 18: {
                            NtRoomTopContributor m =
                                    input.readMessage(
                                            NtRoomTopContributor.parser(),
                                            extensionRegistry);
                            if (newContributorListBuilder_ == null) {
                                ensureNewContributorListIsMutable();
                                newContributorList_.add(m);
                            } else {
                                newContributorListBuilder_.addMessage(m);
                            }
                            break;
                        } // case 18
                        default: {
                            // parseUnknownField keeps any unrecognized field in the builder's
                            // unknown field set and returns false only for an end-group tag, which
                            // stops the loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // If the protobuf exception wraps an underlying IOException, that original
                // exception is rethrown so callers see the real I/O failure.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so a parent builder is told about entries appended
                // before the error.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Bit 0x1 means contributorList_ is an ArrayList owned by this builder, and bit 0x2 means
         * the same for newContributorList_. A clear bit means the list may be the shared empty
         * list or another message's list, and it must be copied before it is changed.
         */
        private int bitField0_;

        /**
         * Starts as the shared immutable empty list; it becomes null once
         * internalGetContributorListFieldBuilder hands the entries over to a field builder.
         */
        private java.util.List<NtRoomTopContributor> contributorList_ =
                java.util.Collections.emptyList();

        /**
         * Copies at most once per ownership period. For example, a list adopted from another
         * message with 3 entries becomes a new ArrayList of those 3 and bit 0x1 is set, so later
         * adds do not touch the source message.
         */
        private void ensureContributorListIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                contributorList_ = new java.util.ArrayList<NtRoomTopContributor>(contributorList_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Null until a nested builder is requested, or until a merge runs with
         * alwaysUseFieldBuilders set; from then on it holds the entries, and contributorList_
         * stays null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                NtRoomTopContributor, NtRoomTopContributor.Builder, NtRoomTopContributorOrBuilder> contributorListBuilder_;

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public java.util.List<NtRoomTopContributor> getContributorListList() {
            // Plain-list mode returns a read-only view, so callers cannot change the builder
            // through the returned list.
            if (contributorListBuilder_ == null) {
                return java.util.Collections.unmodifiableList(contributorList_);
            } else {
                return contributorListBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public int getContributorListCount() {
            // Counts whichever form is active, so the result is the same whether or not nested
            // builders have been requested.
            if (contributorListBuilder_ == null) {
                return contributorList_.size();
            } else {
                return contributorListBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public NtRoomTopContributor getContributorList(int index) {
            if (contributorListBuilder_ == null) {
                return contributorList_.get(index);
            } else {
                return contributorListBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder setContributorList(
                int index, NtRoomTopContributor value) {
            if (contributorListBuilder_ == null) {
                // In plain-list mode, null is rejected here with NullPointerException before the
                // list is copied or changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureContributorListIsMutable();
                // The index must already exist; set replaces an entry and never grows the list.
                contributorList_.set(index, value);
                onChanged();
            } else {
                contributorListBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder setContributorList(
                int index, NtRoomTopContributor.Builder builderForValue) {
            if (contributorListBuilder_ == null) {
                ensureContributorListIsMutable();
                // builderForValue is built at call time, so later changes to that builder do not
                // affect the stored entry.
                contributorList_.set(index, builderForValue.build());
                onChanged();
            } else {
                contributorListBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder addContributorList(NtRoomTopContributor value) {
            if (contributorListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureContributorListIsMutable();
                // Appends at the end, after copying the list first if this builder does not yet
                // own it.
                contributorList_.add(value);
                onChanged();
            } else {
                contributorListBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder addContributorList(
                int index, NtRoomTopContributor value) {
            if (contributorListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureContributorListIsMutable();
                // Inserts at index and shifts later entries right; index may equal the current
                // count, which appends.
                contributorList_.add(index, value);
                onChanged();
            } else {
                contributorListBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder addContributorList(
                NtRoomTopContributor.Builder builderForValue) {
            if (contributorListBuilder_ == null) {
                ensureContributorListIsMutable();
                contributorList_.add(builderForValue.build());
                onChanged();
            } else {
                contributorListBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder addContributorList(
                int index, NtRoomTopContributor.Builder builderForValue) {
            if (contributorListBuilder_ == null) {
                ensureContributorListIsMutable();
                contributorList_.add(index, builderForValue.build());
                onChanged();
            } else {
                contributorListBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder addAllContributorList(
                Iterable<? extends NtRoomTopContributor> values) {
            if (contributorListBuilder_ == null) {
                ensureContributorListIsMutable();
                // AbstractMessageLite.Builder.addAll throws NullPointerException if values or any
                // element is null.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, contributorList_);
                onChanged();
            } else {
                contributorListBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder clearContributorList() {
            if (contributorListBuilder_ == null) {
                // Resets to the shared empty list instead of clearing in place, because the
                // current list may be shared with a built message.
                contributorList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                contributorListBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public Builder removeContributorList(int index) {
            if (contributorListBuilder_ == null) {
                ensureContributorListIsMutable();
                // Removing shifts later entries left, so indexes above the removed one drop by
                // one.
                contributorList_.remove(index);
                onChanged();
            } else {
                contributorListBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public NtRoomTopContributor.Builder getContributorListBuilder(
                int index) {
            // Calling this switches the field permanently into field-builder mode; edits made
            // through the returned builder appear in the next built message.
            return internalGetContributorListFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public NtRoomTopContributorOrBuilder getContributorListOrBuilder(
                int index) {
            if (contributorListBuilder_ == null) {
                // In plain-list mode the stored message itself serves as the read-only view.
                return contributorList_.get(index);
            } else {
                return contributorListBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public java.util.List<? extends NtRoomTopContributorOrBuilder>
        getContributorListOrBuilderList() {
            if (contributorListBuilder_ != null) {
                return contributorListBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(contributorList_);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public NtRoomTopContributor.Builder addContributorListBuilder() {
            // Appends an entry with all default values and returns its builder, so the caller
            // fills it in place.
            return internalGetContributorListFieldBuilder().addBuilder(
                    NtRoomTopContributor.getDefaultInstance());
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public NtRoomTopContributor.Builder addContributorListBuilder(
                int index) {
            // Inserts a default-valued entry at index, shifting later entries right, and returns
            // its builder.
            return internalGetContributorListFieldBuilder().addBuilder(
                    index, NtRoomTopContributor.getDefaultInstance());
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor contributorList = 1;</code>
         */
        public java.util.List<NtRoomTopContributor.Builder>
        getContributorListBuilderList() {
            // Returns builders for every entry, so changes made through any of them reach this
            // builder.
            return internalGetContributorListFieldBuilder().getBuilderList();
        }

        private com.google.protobuf.RepeatedFieldBuilder<
                NtRoomTopContributor, NtRoomTopContributor.Builder, NtRoomTopContributorOrBuilder>
        internalGetContributorListFieldBuilder() {
            // The current list and its ownership bit are handed to the new field builder, so an
            // owned list can be used without copying while a shared one is copied first. The plain
            // list is then set to null so only one holder remains.
            if (contributorListBuilder_ == null) {
                contributorListBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        NtRoomTopContributor, NtRoomTopContributor.Builder, NtRoomTopContributorOrBuilder>(
                        contributorList_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                contributorList_ = null;
            }
            return contributorListBuilder_;
        }

        /**
         * Same ownership scheme as contributorList_, guarded by bit 0x2 of bitField0_.
         */
        private java.util.List<NtRoomTopContributor> newContributorList_ =
                java.util.Collections.emptyList();

        /**
         * Copies newContributorList_ into an owned ArrayList at most once, then sets bit 0x2.
         */
        private void ensureNewContributorListIsMutable() {
            if (!((bitField0_ & 0x00000002) != 0)) {
                newContributorList_ = new java.util.ArrayList<NtRoomTopContributor>(newContributorList_);
                bitField0_ |= 0x00000002;
            }
        }

        /**
         * Null until a nested builder for field 2 is requested; once set, it owns the field 2
         * entries and newContributorList_ is null.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                NtRoomTopContributor, NtRoomTopContributor.Builder, NtRoomTopContributorOrBuilder> newContributorListBuilder_;

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public java.util.List<NtRoomTopContributor> getNewContributorListList() {
            // Returns a read-only view in plain-list mode, as the field 1 getter does.
            if (newContributorListBuilder_ == null) {
                return java.util.Collections.unmodifiableList(newContributorList_);
            } else {
                return newContributorListBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public int getNewContributorListCount() {
            if (newContributorListBuilder_ == null) {
                return newContributorList_.size();
            } else {
                return newContributorListBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public NtRoomTopContributor getNewContributorList(int index) {
            if (newContributorListBuilder_ == null) {
                return newContributorList_.get(index);
            } else {
                return newContributorListBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder setNewContributorList(
                int index, NtRoomTopContributor value) {
            if (newContributorListBuilder_ == null) {
                // Null is rejected before the list is touched; in plain-list mode the index must
                // already exist.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNewContributorListIsMutable();
                newContributorList_.set(index, value);
                onChanged();
            } else {
                newContributorListBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder setNewContributorList(
                int index, NtRoomTopContributor.Builder builderForValue) {
            if (newContributorListBuilder_ == null) {
                ensureNewContributorListIsMutable();
                // The value builder is built now, so later edits to it are not reflected in this
                // list.
                newContributorList_.set(index, builderForValue.build());
                onChanged();
            } else {
                newContributorListBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder addNewContributorList(NtRoomTopContributor value) {
            if (newContributorListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNewContributorListIsMutable();
                // Appends at the end after making sure this builder owns a mutable copy.
                newContributorList_.add(value);
                onChanged();
            } else {
                newContributorListBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder addNewContributorList(
                int index, NtRoomTopContributor value) {
            if (newContributorListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNewContributorListIsMutable();
                // Inserts at index, shifting later entries right; index equal to the count
                // appends.
                newContributorList_.add(index, value);
                onChanged();
            } else {
                newContributorListBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder addNewContributorList(
                NtRoomTopContributor.Builder builderForValue) {
            if (newContributorListBuilder_ == null) {
                ensureNewContributorListIsMutable();
                newContributorList_.add(builderForValue.build());
                onChanged();
            } else {
                newContributorListBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder addNewContributorList(
                int index, NtRoomTopContributor.Builder builderForValue) {
            if (newContributorListBuilder_ == null) {
                ensureNewContributorListIsMutable();
                newContributorList_.add(index, builderForValue.build());
                onChanged();
            } else {
                newContributorListBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder addAllNewContributorList(
                Iterable<? extends NtRoomTopContributor> values) {
            if (newContributorListBuilder_ == null) {
                ensureNewContributorListIsMutable();
                // Fails with NullPointerException if values or any element is null.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, newContributorList_);
                onChanged();
            } else {
                newContributorListBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder clearNewContributorList() {
            if (newContributorListBuilder_ == null) {
                // Resets to the shared empty list and clears bit 0x2, so a list shared with a
                // built message is left unchanged.
                newContributorList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
            } else {
                newContributorListBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public Builder removeNewContributorList(int index) {
            if (newContributorListBuilder_ == null) {
                ensureNewContributorListIsMutable();
                // Later entries shift left by one after the removal.
                newContributorList_.remove(index);
                onChanged();
            } else {
                newContributorListBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public NtRoomTopContributor.Builder getNewContributorListBuilder(
                int index) {
            // Switches field 2 into field-builder mode for good, so edits through the returned
            // builder reach the next build.
            return internalGetNewContributorListFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public NtRoomTopContributorOrBuilder getNewContributorListOrBuilder(
                int index) {
            if (newContributorListBuilder_ == null) {
                return newContributorList_.get(index);
            } else {
                return newContributorListBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public java.util.List<? extends NtRoomTopContributorOrBuilder>
        getNewContributorListOrBuilderList() {
            if (newContributorListBuilder_ != null) {
                return newContributorListBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(newContributorList_);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public NtRoomTopContributor.Builder addNewContributorListBuilder() {
            // Appends a default-valued field 2 entry and returns its builder for in-place editing.
            return internalGetNewContributorListFieldBuilder().addBuilder(
                    NtRoomTopContributor.getDefaultInstance());
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public NtRoomTopContributor.Builder addNewContributorListBuilder(
                int index) {
            // Inserts a default-valued entry at index and returns its builder.
            return internalGetNewContributorListFieldBuilder().addBuilder(
                    index, NtRoomTopContributor.getDefaultInstance());
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtRoomTopContributor newContributorList = 2;</code>
         */
        public java.util.List<NtRoomTopContributor.Builder>
        getNewContributorListBuilderList() {
            return internalGetNewContributorListFieldBuilder().getBuilderList();
        }

        private com.google.protobuf.RepeatedFieldBuilder<
                NtRoomTopContributor, NtRoomTopContributor.Builder, NtRoomTopContributorOrBuilder>
        internalGetNewContributorListFieldBuilder() {
            if (newContributorListBuilder_ == null) {
                // Passes the current list with its ownership bit, the parent for change notices
                // and the clean state, then sets the plain list to null so the field builder is
                // the only holder.
                newContributorListBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        NtRoomTopContributor, NtRoomTopContributor.Builder, NtRoomTopContributorOrBuilder>(
                        newContributorList_,
                        ((bitField0_ & 0x00000002) != 0),
                        getParentForChildren(),
                        isClean());
                newContributorList_ = null;
            }
            return newContributorListBuilder_;
        }

        // @@protoc_insertion_point(builder_scope:com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate)
    }

    // @@protoc_insertion_point(class_scope:com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate)
    private static final RmRoomTopContributorUpdate DEFAULT_INSTANCE;

    static {
        // Built through the private no-argument constructor, so both lists are empty; newBuilder
        // and toBuilder compare against this exact object.
        DEFAULT_INSTANCE = new RmRoomTopContributorUpdate();
    }

    public static RmRoomTopContributorUpdate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<RmRoomTopContributorUpdate>
            PARSER = new com.google.protobuf.AbstractParser<RmRoomTopContributorUpdate>() {
        @Override
        public RmRoomTopContributorUpdate parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Each parse starts from a fresh empty builder, so nothing carries over between
            // parses.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // On malformed input, the entries read so far are attached to the exception, and
                // callers can recover them with getUnfinishedMessage.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped into InvalidProtocolBufferException, so this
                // method throws only that type and still attaches the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the required-field check, which makes no difference here because
            // the type has no required fields.
            return builder.buildPartial();
        }
    };

    /**
     * Returns the single shared parser; it keeps no state between calls, since every parse creates
     * its own builder.
     */
    public static com.google.protobuf.Parser<RmRoomTopContributorUpdate> parser() {
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<RmRoomTopContributorUpdate> getParserForType() {
        return PARSER;
    }

    @Override
    public RmRoomTopContributorUpdate getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
