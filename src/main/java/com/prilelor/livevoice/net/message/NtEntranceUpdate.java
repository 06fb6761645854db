/*
 * Defines a protobuf message whose only field is a repeated list of NtEntrance entries (field 1),
 * together with a mutable Builder and a parser. Parsing runs through PARSER, which creates a
 * Builder, reads tags with the Builder's stream mergeFrom and then calls buildPartial to hand the
 * collected list to a new message. Hand-built messages follow the same end path through
 * newBuilder, the add and set methods, and build. Inside the Builder the entries live either in
 * the plain list entrances_ or in the RepeatedFieldBuilder entrancesBuilder_, never both at once.
 * The finished message caches its size, hash and initialization state, because its list is not
 * changed after building.
 */
package com.prilelor.livevoice.net.message;

public final class NtEntranceUpdate extends com.google.protobuf.GeneratedMessage
        implements
        NtEntranceUpdateOrBuilder {
    private static final long serialVersionUID = 0L;

    static {
        // Runs once at class initialization: the protobuf runtime checks the version values given
        // here and throws if it rejects them, so no message of this type can be created against an
        // incompatible runtime.
        com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
                com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "NtEntranceUpdate");
    }

    /**
     * Leaves entrances_ unset; the Builder's buildPartialRepeatedFields assigns it right after
     * this constructor returns, inside buildPartial.
     */
    private NtEntranceUpdate(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
    }

    /**
     * Called only to create DEFAULT_INSTANCE; the empty immutable list means getters on the
     * default instance return an empty list rather than null.
     */
    private NtEntranceUpdate() {
        entrances_ = java.util.Collections.emptyList();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        // Both the message and its Builder return this same descriptor from NtCommandOuterClass,
        // so reflection sees one schema for both.
        return com.prilelor.livevoice.net.message.NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtEntranceUpdate_descriptor;
    }

    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized links the descriptor's fields to this class and
        // Builder.class for reflective access.
        return com.prilelor.livevoice.net.message.NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtEntranceUpdate_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        com.prilelor.livevoice.net.message.NtEntranceUpdate.class, Builder.class);
    }

    /**
     * Mutable accumulator for the entrances list. Its list storage is copy-on-write, so lists
     * handed to built messages are never modified afterwards.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessage.Builder<Builder> implements
            com.prilelor.livevoice.net.message.NtEntranceUpdateOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return com.prilelor.livevoice.net.message.NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtEntranceUpdate_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.prilelor.livevoice.net.message.NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtEntranceUpdate_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.prilelor.livevoice.net.message.NtEntranceUpdate.class, Builder.class);
        }

        // Construct using com.prilelor.livevoice.net.message.NtEntranceUpdate.newBuilder()
        private Builder() {

        }

        /**
         * Used by newBuilderForType(parent), so changes made here are reported to an enclosing
         * builder through onChanged.
         */
        private Builder(
                com.google.protobuf.AbstractMessage.BuilderParent parent) {
            super(parent);

        }

        /**
         * Resets to an empty list. In field-builder mode the existing entrancesBuilder_ is cleared
         * and kept, and entrances_ stays null, so the builder does not fall back to list mode.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            if (entrancesBuilder_ == null) {
                entrances_ = java.util.Collections.emptyList();
            } else {
                entrances_ = null;
                entrancesBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return com.prilelor.livevoice.net.message.NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtEntranceUpdate_descriptor;
        }

        @Override
        public com.prilelor.livevoice.net.message.NtEntranceUpdate getDefaultInstanceForType() {
            return com.prilelor.livevoice.net.message.NtEntranceUpdate.getDefaultInstance();
        }

        @Override
        public com.prilelor.livevoice.net.message.NtEntranceUpdate build() {
            // The message has no required fields and its isInitialized only ever returns true, so
            // this check passes for any content and build behaves like buildPartial.
            com.prilelor.livevoice.net.message.NtEntranceUpdate result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public com.prilelor.livevoice.net.message.NtEntranceUpdate buildPartial() {
            // Order matters: the list is moved into the result first, then singular fields (if any
            // bits remain set), then onBuilt marks this builder as clean.
            com.prilelor.livevoice.net.message.NtEntranceUpdate result = new com.prilelor.livevoice.net.message.NtEntranceUpdate(
                    this);
            buildPartialRepeatedFields(result);
            // buildPartialRepeatedFields clears bit 0x1 when it freezes the list, so bitField0_ is
            // normally 0 by this point and the empty buildPartial0 is skipped.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        /**
         * Hands the current list to the result without copying. Example: add A and B, and
         * entrances_ is a private ArrayList [A,B] with bit 0x1 set. Building wraps that list as
         * unmodifiable, shares it with the result and clears the bit. Adding C afterwards makes
         * ensureEntrancesIsMutable copy to a new [A,B,C], and the built message still sees [A,B].
         */
        private void buildPartialRepeatedFields(
                com.prilelor.livevoice.net.message.NtEntranceUpdate result) {
            if (entrancesBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    entrances_ = java.util.Collections.unmodifiableList(entrances_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.entrances_ = entrances_;
            } else {
                // In field-builder mode each nested builder is built, and the resulting list of
                // messages goes to the result.
                result.entrances_ = entrancesBuilder_.build();
            }
        }

        /**
         * Nothing to copy, because the message has no non-repeated fields.
         */
        private void buildPartial0(com.prilelor.livevoice.net.message.NtEntranceUpdate result) {
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Same-type messages take the typed fast path below; any other Message goes through
            // the superclass's descriptor-based merge.
            if (other instanceof com.prilelor.livevoice.net.message.NtEntranceUpdate) {
                return mergeFrom((com.prilelor.livevoice.net.message.NtEntranceUpdate) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Appends other's entries after this builder's, so merging [A] with [B,C] yields [A,B,C].
         * Repeated fields are concatenated, not replaced.
         */
        public Builder mergeFrom(com.prilelor.livevoice.net.message.NtEntranceUpdate other) {
            // Merging the default instance adds nothing, so the method returns at once and does
            // not call onChanged.
            if (other == com.prilelor.livevoice.net.message.NtEntranceUpdate.getDefaultInstance())
                return this;
            if (entrancesBuilder_ == null) {
                if (!other.entrances_.isEmpty()) {
                    // When this builder holds no entries, it shares other's list instead of
                    // copying it, and clears bit 0x1 so that a later write copies before
                    // modifying.
                    if (entrances_.isEmpty()) {
                        entrances_ = other.entrances_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureEntrancesIsMutable();
                        entrances_.addAll(other.entrances_);
                    }
                    onChanged();
                }
            } else {
                if (!other.entrances_.isEmpty()) {
                    // An empty field builder is dropped in favour of sharing other's list. A new
                    // field builder is created only if GeneratedMessage.alwaysUseFieldBuilders is
                    // set, which moves the list into that builder again.
                    if (entrancesBuilder_.isEmpty()) {
                        entrancesBuilder_.dispose();
                        entrancesBuilder_ = null;
                        entrances_ = other.entrances_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        entrancesBuilder_ =
                                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                                        internalGetEntrancesFieldBuilder() : null;
                    } else {
                        entrancesBuilder_.addAllMessages(other.entrances_);
                    }
                }
            }
            // Unknown fields from other are merged as well, so they survive a merge and are
            // written again by writeTo.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        /**
         * Always true because the schema has no required fields, even when nested builders are
         * present.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // A null registry is rejected before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 =
                        // 10. Each occurrence appends one NtEntrance, so entries keep the order
                        // they have on the wire.
                        case 10: {
                            com.prilelor.livevoice.net.message.NtEntrance m = input.readMessage(
                                    com.prilelor.livevoice.net.message.NtEntrance.parser(), extensionRegistry);
                            if (entrancesBuilder_ == null) {
                                ensureEntrancesIsMutable();
                                entrances_.add(m);
                            } else {
                                entrancesBuilder_.addMessage(m);
                            }
                            break;
                        } // case 10
                        default: {
                            // Unrecognised tags are kept as unknown fields. A false return means
                            // an end-group tag was reached, which also ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // If the protobuf exception wraps a plain IOException, that underlying exception
                // is rethrown instead.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure, so entries read before an error stay in the builder and
                // listeners are still notified. PARSER relies on this when it attaches a partial
                // message to the exception.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Bit 0x1 set means entrances_ is a private ArrayList owned by this builder and may be
         * modified in place. When it is clear, the list may be shared (with a built message,
         * another message, or the empty list) and must be copied first.
         */
        private int bitField0_;

        /**
         * Starts as the shared immutable empty list. It is null whenever entrancesBuilder_ holds
         * the entries.
         */
        private java.util.List<com.prilelor.livevoice.net.message.NtEntrance> entrances_
                = java.util.Collections.emptyList();

        /**
         * Copy-on-write guard that every in-place list mutation calls first. It copies only once,
         * until the bit is cleared again by build, merge or clear.
         */
        private void ensureEntrancesIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                entrances_ = new java.util.ArrayList<com.prilelor.livevoice.net.message.NtEntrance>(entrances_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Null until a nested-builder accessor is used. Once created it owns the entries, and
         * every accessor below checks it first.
         */
        private com.google.protobuf.RepeatedFieldBuilder<
                com.prilelor.livevoice.net.message.NtEntrance, com.prilelor.livevoice.net.message.NtEntrance.Builder,
                com.prilelor.livevoice.net.message.NtEntranceOrBuilder> entrancesBuilder_;

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public java.util.List<com.prilelor.livevoice.net.message.NtEntrance> getEntrancesList() {
            if (entrancesBuilder_ == null) {
                // Returns a read-only view, so callers cannot change the list without passing
                // through ensureEntrancesIsMutable and onChanged.
                return java.util.Collections.unmodifiableList(entrances_);
            } else {
                return entrancesBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public int getEntrancesCount() {
            if (entrancesBuilder_ == null) {
                return entrances_.size();
            } else {
                return entrancesBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public com.prilelor.livevoice.net.message.NtEntrance getEntrances(int index) {
            if (entrancesBuilder_ == null) {
                return entrances_.get(index);
            } else {
                return entrancesBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder setEntrances(
                int index, com.prilelor.livevoice.net.message.NtEntrance value) {
            if (entrancesBuilder_ == null) {
                // In list mode a null value is rejected here, before the list is copied or
                // modified.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEntrancesIsMutable();
                entrances_.set(index, value);
                onChanged();
            } else {
                entrancesBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder setEntrances(
                int index, com.prilelor.livevoice.net.message.NtEntrance.Builder builderForValue) {
            if (entrancesBuilder_ == null) {
                ensureEntrancesIsMutable();
                // builderForValue is built immediately, so later edits to that builder are not
                // reflected in this list.
                entrances_.set(index, builderForValue.build());
                onChanged();
            } else {
                entrancesBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder addEntrances(com.prilelor.livevoice.net.message.NtEntrance value) {
            if (entrancesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEntrancesIsMutable();
                entrances_.add(value);
                onChanged();
            } else {
                entrancesBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder addEntrances(
                int index, com.prilelor.livevoice.net.message.NtEntrance value) {
            if (entrancesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEntrancesIsMutable();
                // An index outside 0..size throws from List.add after the copy has been made.
                entrances_.add(index, value);
                onChanged();
            } else {
                entrancesBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder addEntrances(
                com.prilelor.livevoice.net.message.NtEntrance.Builder builderForValue) {
            if (entrancesBuilder_ == null) {
                ensureEntrancesIsMutable();
                entrances_.add(builderForValue.build());
                onChanged();
            } else {
                entrancesBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder addEntrances(
                int index, com.prilelor.livevoice.net.message.NtEntrance.Builder builderForValue) {
            if (entrancesBuilder_ == null) {
                ensureEntrancesIsMutable();
                entrances_.add(index, builderForValue.build());
                onChanged();
            } else {
                entrancesBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder addAllEntrances(
                Iterable<? extends com.prilelor.livevoice.net.message.NtEntrance> values) {
            if (entrancesBuilder_ == null) {
                ensureEntrancesIsMutable();
                // Copies the list if needed, then appends every element of values in iteration
                // order.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, entrances_);
                onChanged();
            } else {
                entrancesBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder clearEntrances() {
            if (entrancesBuilder_ == null) {
                // Replaces the list with the shared empty list instead of clearing it in place,
                // because the current list may still belong to a built message.
                entrances_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                entrancesBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public Builder removeEntrances(int index) {
            if (entrancesBuilder_ == null) {
                ensureEntrancesIsMutable();
                // Copies the list first, then removes. An out-of-range index throws from
                // List.remove.
                entrances_.remove(index);
                onChanged();
            } else {
                entrancesBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public com.prilelor.livevoice.net.message.NtEntrance.Builder getEntrancesBuilder(
                int index) {
            // Switches the builder permanently to field-builder mode and returns a live builder
            // for the entry at index. Edits to it appear in the next build.
            return internalGetEntrancesFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public com.prilelor.livevoice.net.message.NtEntranceOrBuilder getEntrancesOrBuilder(
                int index) {
            if (entrancesBuilder_ == null) {
                // In list mode the stored message itself is returned, since a built message also
                // implements NtEntranceOrBuilder.
                return entrances_.get(index);
            } else {
                return entrancesBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public java.util.List<? extends com.prilelor.livevoice.net.message.NtEntranceOrBuilder>
        getEntrancesOrBuilderList() {
            if (entrancesBuilder_ != null) {
                return entrancesBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(entrances_);
            }
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public com.prilelor.livevoice.net.message.NtEntrance.Builder addEntrancesBuilder() {
            // Appends a default NtEntrance and returns its builder; the entry is filled in through
            // that builder before the next build.
            return internalGetEntrancesFieldBuilder().addBuilder(
                    com.prilelor.livevoice.net.message.NtEntrance.getDefaultInstance());
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public com.prilelor.livevoice.net.message.NtEntrance.Builder addEntrancesBuilder(
                int index) {
            return internalGetEntrancesFieldBuilder().addBuilder(
                    index, com.prilelor.livevoice.net.message.NtEntrance.getDefaultInstance());
        }

        /**
         * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
         */
        public java.util.List<com.prilelor.livevoice.net.message.NtEntrance.Builder>
        getEntrancesBuilderList() {
            return internalGetEntrancesFieldBuilder().getBuilderList();
        }

        private com.google.protobuf.RepeatedFieldBuilder<
                com.prilelor.livevoice.net.message.NtEntrance, com.prilelor.livevoice.net.message.NtEntrance.Builder,
                com.prilelor.livevoice.net.message.NtEntranceOrBuilder>
        internalGetEntrancesFieldBuilder() {
            // Lazily moves ownership of the entries into a RepeatedFieldBuilder. It passes the
            // current list, whether that list is privately mutable (bit 0x1), the parent for
            // change notices, and the clean state. entrances_ is then set to null so that every
            // later access goes through the field builder.
            if (entrancesBuilder_ == null) {
                entrancesBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
                        com.prilelor.livevoice.net.message.NtEntrance, com.prilelor.livevoice.net.message.NtEntrance.Builder,
                        com.prilelor.livevoice.net.message.NtEntranceOrBuilder>(
                        entrances_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                entrances_ = null;
            }
            return entrancesBuilder_;
        }
    }

    private static final com.prilelor.livevoice.net.message.NtEntranceUpdate DEFAULT_INSTANCE;

    static {
        // Built with the no-arg constructor, so it holds an empty list. newBuilder and toBuilder
        // treat it as the empty starting point.
        DEFAULT_INSTANCE = new com.prilelor.livevoice.net.message.NtEntranceUpdate();
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every failure still yields the entries read so far: each catch builds a partial message and
     * attaches it to the thrown InvalidProtocolBufferException.
     */
    private static final com.google.protobuf.Parser<NtEntranceUpdate>
            PARSER = new com.google.protobuf.AbstractParser<NtEntranceUpdate>() {
        @Override
        public NtEntranceUpdate parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                // An UninitializedMessageException is converted to InvalidProtocolBufferException,
                // so callers only ever see that one parse exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial is enough here, because with no required fields build would perform no
            // further checks.
            return builder.buildPartial();
        }
    };

    public static com.google.protobuf.Parser<NtEntranceUpdate> parser() {
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<NtEntranceUpdate> getParserForType() {
        return PARSER;
    }

    @Override
    public com.prilelor.livevoice.net.message.NtEntranceUpdate getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Wire field number of entrances. writeTo and getSerializedSize pass it as 1, and hashCode
     * mixes it in.
     */
    public static final int ENTRANCES_FIELD_NUMBER = 1;
    @SuppressWarnings("serial")
    private java.util.List<com.prilelor.livevoice.net.message.NtEntrance> entrances_;

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
     */
    @Override
    public java.util.List<com.prilelor.livevoice.net.message.NtEntrance> getEntrancesList() {
        return entrances_;
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
     */
    @Override
    public java.util.List<? extends com.prilelor.livevoice.net.message.NtEntranceOrBuilder>
    getEntrancesOrBuilderList() {
        return entrances_;
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
     */
    @Override
    public int getEntrancesCount() {
        return entrances_.size();
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
     */
    @Override
    public com.prilelor.livevoice.net.message.NtEntrance getEntrances(int index) {
        return entrances_.get(index);
    }

    /**
     * <code>repeated .com.prilelor.livevoice.net.message.NtEntrance entrances = 1;</code>
     */
    @Override
    public com.prilelor.livevoice.net.message.NtEntranceOrBuilder getEntrancesOrBuilder(
            int index) {
        return entrances_.get(index);
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false. Nothing here ever stores 0, so
     * isInitialized always ends up returning true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Writes each entry as a length-delimited field 1 in list order, then appends unknown
        // fields, so unknown data read by mergeFrom round-trips.
        for (int i = 0; i < entrances_.size(); i++) {
            output.writeMessage(1, entrances_.get(i));
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. Caching is valid because the built message's list
        // is not modified.
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        for (int i = 0; i < entrances_.size(); i++) {
            // Each entry costs a 1-byte tag, a varint length and its own bytes. An entry of 5
            // bytes adds 1 + 1 + 5 = 7, so two such entries give 14 before unknown fields are
            // added.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, entrances_.get(i));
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
        // Objects of other types fall back to the superclass comparison.
        if (!(obj instanceof com.prilelor.livevoice.net.message.NtEntranceUpdate)) {
            return super.equals(obj);
        }
        com.prilelor.livevoice.net.message.NtEntranceUpdate other = (com.prilelor.livevoice.net.message.NtEntranceUpdate) obj;

        // List.equals compares element by element, so equal entries in a different order make the
        // messages unequal.
        if (!getEntrancesList()
                .equals(other.getEntrancesList()))
            return false;
        if (!getUnknownFields().equals(other.getUnknownFields()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not cached, so a hash that happens to compute to 0 is recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // An empty list adds nothing, so an empty message hashes from only the descriptor and its
        // unknown fields.
        if (getEntrancesCount() > 0) {
            hash = (37 * hash) + ENTRANCES_FIELD_NUMBER;
            hash = (53 * hash) + getEntrancesList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every byte-source overload delegates to PARSER. Malformed input throws
        // InvalidProtocolBufferException carrying the partial message.
        return PARSER.parseFrom(data);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Stream overloads use parseWithIOException, so a read failure reaches the caller as the
        // underlying IOException rather than a wrapped one.
        return com.google.protobuf.GeneratedMessage
                .parseWithIOException(PARSER, input);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message. This
        // lets several messages share one stream.
        return com.google.protobuf.GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessage
                .parseWithIOException(PARSER, input);
    }

    public static com.prilelor.livevoice.net.message.NtEntranceUpdate parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Goes through toBuilder on the default instance, which returns a fresh empty Builder
        // without a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(com.prilelor.livevoice.net.message.NtEntranceUpdate prototype) {
        // The prototype's list is shared, not copied, until this builder first mutates it (see
        // mergeFrom and ensureEntrancesIsMutable).
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance skips the merge because there is nothing to copy. Any other message
        // is merged into a fresh Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            com.google.protobuf.AbstractMessage.BuilderParent parent) {
        // The parent receives change notices from this builder, so edits made through it propagate
        // to the enclosing message builder.
        Builder builder = new Builder(parent);
        return builder;
    }
}
