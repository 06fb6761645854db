/*
 * Defines an immutable-by-use protobuf message with two proto3-style fields: a UTF-8 string as
 * field 1 and an int32 as field 2, where an empty string or zero counts as unset and is left off
 * the wire. Values reach a message in two ways: the nested Builder collects them and buildPartial
 * copies them in, or PARSER runs the stream-reading constructor. The token is stored as either a
 * String or a ByteString, and each getter converts and caches whichever form it needs. Serialized
 * size and hash code are computed once and memoized in inherited fields.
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

public final class PageInfo extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message; toBuilder and mergePageInfo compare against it by identity to skip
     * work that would copy nothing.
     */
    private static final PageInfo DEFAULT_INSTANCE = new PageInfo();
    /**
     * Each parse builds a fresh PageInfo through the stream constructor; parse errors surface as
     * InvalidProtocolBufferException carrying the partly read message.
     */
    private static final Parser PARSER = new AbstractParser() {
        public PageInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new PageInfo(input, extensionRegistry);
        }
    };
    private int pageSize_;
    /**
     * Holds either a String or a ByteString; volatile so a form cached by one thread's getter is
     * visible to other threads.
     */
    private volatile Object pageToken_;
    /**
     * -1 means not yet checked and 1 means initialized; nothing in this class ever stores 0.
     */
    private byte memoizedIsInitialized;

    private PageInfo(GeneratedMessageV3.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Gives DEFAULT_INSTANCE its empty values, and gives parsing the defaults that any field
     * absent from the input keeps.
     */
    private PageInfo() {
        this.memoizedIsInitialized = -1;
        this.pageToken_ = "";
        this.pageSize_ = 0;
    }

    private PageInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Runs the default constructor first so a stream lacking field 1 or 2 still leaves "" or 0
        // rather than null.
        this();
        boolean isFinish = false;

        try {
            // tag 10: field 1 (string), tag 16: field 2 (int32); other fields are skipped
            while (!isFinish) {
                int tag = codedInputStream.readTag();
                // readTag returns 0 at end of input, which falls through to stop the loop.
                if (tag != 0) {
                    if (tag == 10) {
                        // If field 1 appears more than once, each read overwrites the last, so the
                        // final occurrence wins.
                        this.pageToken_ = codedInputStream.readStringRequireUtf8();
                        continue;
                    }

                    if (tag == 16) {
                        this.pageSize_ = codedInputStream.readInt32();
                        continue;
                    }

                    // skipField returns false on an end-group tag, which also ends the loop;
                    // skipped fields are discarded, not stored.
                    if (codedInputStream.skipField(tag)) {
                        continue;
                    }
                }
                isFinish = true;
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the fields read so far, so Builder.mergeFrom can still merge them before
            // rethrowing.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }

    }

    public static PageInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Goes through toBuilder on the default instance, so it always yields a new, empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    static boolean access$200() {
        return GeneratedMessage.alwaysUseFieldBuilders;
    }

    /**
     * Encodes the String once and swaps the cached field to the ByteString, so later calls return
     * the same bytes without re-encoding.
     */
    public ByteString getPageTokenBytes() {
        Object token = this.pageToken_;
        if (token instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) token);
            this.pageToken_ = bytes;
            return bytes;
        } else {
            return (ByteString) token;
        }
    }

    /**
     * Always returns the empty set, because parsing drops unknown fields instead of keeping them.
     */
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    public PageInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public int getPageSize() {
        return this.pageSize_;
    }

    /**
     * Mirror of getPageTokenBytes: decodes a ByteString once and caches the String, so repeated
     * calls do not decode again.
     */
    public String getPageToken() {
        Object token = this.pageToken_;
        if (token instanceof String) {
            return (String) token;
        } else {
            ByteString bytes = (ByteString) token;
            String value = bytes.toStringUtf8();
            this.pageToken_ = value;
            return value;
        }
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public Builder toBuilder() {
        // For the default instance a fresh empty Builder is enough; any other message is copied in
        // through mergePageInfo.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergePageInfo(this);
    }

    /**
     * Compares the decoded token text and the size; objects that are not PageInfo fall back to the
     * base class comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof PageInfo)) {
            return super.equals(obj);
        } else {
            PageInfo other = (PageInfo) obj;
            boolean result = true;
            result = result && this.getPageToken().equals(other.getPageToken());
            result = result && this.getPageSize() == other.getPageSize();
            return result;
        }
    }

    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * memoizedSize of -1 means not yet computed. Example: token "ab" and size 10 give 1 tag byte +
     * 1 length byte + 2 bytes for field 1, plus 1 tag byte + 1 varint byte for field 2, so 6; a
     * negative size takes a 10-byte varint.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        } else {
            int size;
            // Checking emptiness through getPageTokenBytes also caches the ByteString form, so
            // computeStringSize and a following writeTo reuse those bytes.
            if (!this.getPageTokenBytes().isEmpty()) {
                size = GeneratedMessage.computeStringSize(1, this.pageToken_);
            } else {
                size = 0;
            }

            if (this.pageSize_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, this.pageSize_);
            }

            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * memoizedHashCode of 0 means not computed; a hash that really equals 0 is simply recomputed
     * on every call, giving the same value.
     */
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        } else {
            // Mixing in each field number before its value means the same values stored in swapped
            // fields give a different hash.
            i = 779 + getDescriptorForType().hashCode();
            i = 37 * i + 1;
            i = 53 * i + this.getPageToken().hashCode();
            i = 37 * i + 2;
            i = 53 * i + this.getPageSize();
            i = 29 * i + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective field access uses the table held in RtmServiceProto.loginAccessorTable,
        // prepared for this class and its Builder on first use.
        return RtmServiceProto.loginAccessorTable.ensureFieldAccessorsInitialized(PageInfo.class, Builder.class);
    }

    public final boolean isInitialized() {
        byte isInit = this.memoizedIsInitialized;
        if (isInit == 1) {
            return true;
        } else if (isInit == 0) {
            return false;
        } else {
            // No field is required, so the first check records success and later calls return the
            // cached 1.
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Writes fields in number order and skips defaults, matching getSerializedSize exactly; an
     * all-default message writes zero bytes.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (!this.getPageTokenBytes().isEmpty()) {
            GeneratedMessage.writeString(codedOutputStream, 1, this.pageToken_);
        }

        if (this.pageSize_ != 0) {
            codedOutputStream.writeInt32(2, this.pageSize_);
        }
    }

    /**
     * Mutable counterpart of PageInfo; it keeps its own copies of both fields until buildPartial
     * copies them into a new message.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        private int pageSize_;
        private Object pageToken_;

        private Builder() {
            this.pageToken_ = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            this.pageToken_ = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            PageInfo.access$200();
        }

        public Builder clear() {
            super.clear();
            this.pageToken_ = "";
            this.pageSize_ = 0;
            return this;
        }

        public Builder clone() {
            return super.clone();
        }

        public PageInfo getDefaultInstanceForType() {
            return PageInfo.getDefaultInstance();
        }

        /**
         * Merges in the finally block so that even when parsing fails, the fields read before the
         * error reach this builder; unwrapIOException then rethrows an underlying I/O error as
         * itself.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            PageInfo pageInfo = null;

            try {
                pageInfo = (PageInfo) PageInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                pageInfo = (PageInfo) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (pageInfo != null) {
                    this.mergePageInfo(pageInfo);
                }

            }

            return this;
        }

        /**
         * Copies only fields that are set in the source. Example: a builder holding size 20 that
         * merges a message with size 0 keeps 20, while a source token "x" replaces the builder's
         * token.
         */
        public Builder mergePageInfo(PageInfo pageInfo) {
            if (pageInfo == PageInfo.getDefaultInstance()) {
                return this;
            } else {
                if (!pageInfo.getPageToken().isEmpty()) {
                    // Takes the stored form, String or ByteString, directly, so no conversion
                    // happens during the merge.
                    this.pageToken_ = pageInfo.pageToken_;
                    this.onChanged();
                }

                if (pageInfo.getPageSize() != 0) {
                    this.setPageSize(pageInfo.getPageSize());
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
         * isInitialized on a freshly built message always comes out true here, so build returns
         * the same result as buildPartial.
         */
        public PageInfo build() {
            PageInfo result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Creates a new message on each call; because String and ByteString are immutable, later
         * setter calls on this builder do not change messages already built.
         */
        public PageInfo buildPartial() {
            PageInfo pageInfo = new PageInfo(this);
            pageInfo.pageToken_ = this.pageToken_;
            pageInfo.pageSize_ = this.pageSize_;
            this.onBuilt();
            return pageInfo;
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        /**
         * A PageInfo takes the typed merge path; any other message type is merged reflectively by
         * the base class.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof PageInfo) {
                return this.mergePageInfo((PageInfo) message);
            } else {
                super.mergeFrom(message);
                return this;
            }
        }

        public Builder setPageSize(int value) {
            this.pageSize_ = value;
            this.onChanged();
            return this;
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
            return super.setField(fieldDescriptor, object);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int field, Object object) {
            return super.setRepeatedField(fieldDescriptor, field, object);
        }

        /**
         * Rejects null with a NullPointerException; an empty string is accepted and means the
         * field is unset.
         */
        public Builder setPageToken(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.pageToken_ = value;
                this.onChanged();
                return this;
            }
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return RtmServiceProto.loginDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RtmServiceProto.loginAccessorTable.ensureFieldAccessorsInitialized(PageInfo.class, Builder.class);
        }

        /**
         * No required fields exist, so a builder is always complete.
         */
        public final boolean isInitialized() {
            return true;
        }
    }
}
