/*
 * Holds one bet response as a protobuf message with six fields: a game enum, an area id, three
 * 64-bit money amounts and a room id string. Instances do not change once built; they come either
 * from a Builder, whose set-bits mask decides which fields buildPartial copies in through the
 * static field setters, or from PARSER, which runs the Builder's tag-reading loop over the input
 * and then builds. writeTo and getSerializedSize walk the fields in the same order and skip fields
 * holding their zero, empty or NULL value, so the two must be kept in step. The room id is held as
 * either a String or a ByteString and is converted on first access of the other form.
 */
package com.prilelor.livevoice.net.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.prilelor.livevoice.net.message.NtGameBetResponse}
 */
public final class NtGameBetResponse extends
        GeneratedMessage implements
        NtGameBetResponseOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    // Runs once at class load and checks the protobuf runtime on the classpath against the version
    // this class expects; an incompatible runtime makes class initialization fail, so the mismatch
    // shows up before any message is built or parsed.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "NtGameBetResponse");
  }
  // Use NtGameBetResponse.newBuilder() to construct.
  private NtGameBetResponse(GeneratedMessage.Builder<?> builder) {
    // No field values are read from the builder here; buildPartial copies them in afterwards
    // through the static setters, so any field whose set-bit is clear keeps its initializer
    // default.
    super(builder);
  }
  /**
   * Used only to create DEFAULT_INSTANCE, whose fields all stay at their zero or empty values.
   */
  private NtGameBetResponse() {
    gameId_ = 0;
    gameRoomId_ = "";
  }

  // Field setters used by the Builder when copying its set fields into a built message.
  static void setGameIdField(NtGameBetResponse response, int gameId) {
    response.gameId_ = gameId;
  }

  /**
   * These static setters exist so the nested Builder can write the private fields of a freshly
   * built message; they are called only from buildPartial0.
   */
  static void setAreaIdField(NtGameBetResponse response, int areaId) {
    response.areaId_ = areaId;
  }

  static void setBetMoneyField(NtGameBetResponse response, long betMoney) {
    response.betMoney_ = betMoney;
  }

  static void setBetTotalMoneyField(NtGameBetResponse response, long betTotalMoney) {
    response.betTotalMoney_ = betTotalMoney;
  }

  static void setUserWalletMonenyField(NtGameBetResponse response, long userWalletMoneny) {
    response.userWalletMoneny_ = userWalletMoneny;
  }

  static void setGameRoomIdField(NtGameBetResponse response, Object gameRoomId) {
    // Stores whatever the builder holds, which may be a String or a ByteString; the getters below
    // handle both forms.
    response.gameRoomId_ = gameRoomId;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtGameBetResponse_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table serves reflective field access through the message interface and is set
    // up on first use, then reused.
    return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtGameBetResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            NtGameBetResponse.class, NtGameBetResponse.Builder.class);
  }

  public static final int GAMEID_FIELD_NUMBER = 1;
  /**
   * Keeps the raw enum number instead of a GameId so that numbers the enum does not know still
   * survive a parse and reserialize round trip.
   */
  private int gameId_ = 0;
  /**
   * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
   * @return The enum numeric value on the wire for gameId.
   */
  @Override public int getGameIdValue() {
    return gameId_;
  }
  /**
   * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
   * @return The gameId.
   */
  @Override public GameId getGameId() {
    // forNumber gives null for a number with no matching constant, which is reported as
    // UNRECOGNIZED; getGameIdValue still returns the raw number.
    GameId result = GameId.forNumber(gameId_);
    return result == null ? GameId.UNRECOGNIZED : result;
  }

  public static final int AREAID_FIELD_NUMBER = 2;
  private int areaId_ = 0;
  /**
   * <code>int32 areaId = 2;</code>
   * @return The areaId.
   */
  @Override
  public int getAreaId() {
    return areaId_;
  }

  public static final int BETMONEY_FIELD_NUMBER = 3;
  private long betMoney_ = 0L;
  /**
   * <code>int64 betMoney = 3;</code>
   * @return The betMoney.
   */
  @Override
  public long getBetMoney() {
    return betMoney_;
  }

  public static final int BETTOTALMONEY_FIELD_NUMBER = 4;
  private long betTotalMoney_ = 0L;
  /**
   * <code>int64 betTotalMoney = 4;</code>
   * @return The betTotalMoney.
   */
  @Override
  public long getBetTotalMoney() {
    return betTotalMoney_;
  }

  public static final int USERWALLETMONENY_FIELD_NUMBER = 5;
  private long userWalletMoneny_ = 0L;
  /**
   * <code>int64 userWalletMoneny = 5;</code>
   * @return The userWalletMoneny.
   */
  @Override
  public long getUserWalletMoneny() {
    return userWalletMoneny_;
  }

  public static final int GAMEROOMID_FIELD_NUMBER = 6;
  /**
   * Holds either a String or a ByteString; volatile so the lazily cached conversion written by one
   * thread is seen whole by another.
   */
  @SuppressWarnings("serial")
  private volatile Object gameRoomId_ = "";
  /**
   * <code>string gameRoomId = 6;</code>
   * @return The gameRoomId.
   */
  @Override
  public String getGameRoomId() {
    Object ref = gameRoomId_;
    // A String is returned directly; otherwise the bytes are decoded as UTF-8 and the String
    // replaces them in the field, so the decode happens only once per form switch.
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      gameRoomId_ = s;
      return s;
    }
  }
  /**
   * <code>string gameRoomId = 6;</code>
   * @return The bytes for gameRoomId.
   */
  @Override
  public ByteString
      getGameRoomIdBytes() {
    Object ref = gameRoomId_;
    if (ref instanceof String) {
      // Encoding replaces the cached String with bytes, so a later getGameRoomId decodes again;
      // alternating calls keep converting back and forth.
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      gameRoomId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Three-state cache: -1 not yet checked, 0 known false, 1 known true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the check always ends here and reports true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in field-number order and only when not at their default; a reader then
    // sees the default for any field that is absent.
    if (gameId_ != GameId.NULL.getNumber()) {
      output.writeEnum(1, gameId_);
    }
    if (areaId_ != 0) {
      output.writeInt32(2, areaId_);
    }
    if (betMoney_ != 0L) {
      output.writeInt64(3, betMoney_);
    }
    if (betTotalMoney_ != 0L) {
      output.writeInt64(4, betTotalMoney_);
    }
    if (userWalletMoneny_ != 0L) {
      output.writeInt64(5, userWalletMoneny_);
    }
    if (!GeneratedMessage.isStringEmpty(gameRoomId_)) {
      GeneratedMessage.writeString(output, 6, gameRoomId_);
    }
    // Fields the parser did not recognize are written back last, so they pass through unchanged.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 in memoizedSize means not yet computed; the object does not change, so the first result
    // is cached.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (gameId_ != GameId.NULL.getNumber()) {
      size += CodedOutputStream.computeEnumSize(1, gameId_);
    }
    if (areaId_ != 0) {
      // For example areaId_ = 5 costs 2 bytes, one tag byte plus one varint byte; a negative int32
      // is sign-extended and takes 10 varint bytes, and betMoney_ = 300 costs 1 tag byte plus 2
      // varint bytes, 3 in all.
      size += CodedOutputStream.computeInt32Size(2, areaId_);
    }
    if (betMoney_ != 0L) {
      size += CodedOutputStream.computeInt64Size(3, betMoney_);
    }
    if (betTotalMoney_ != 0L) {
      size += CodedOutputStream.computeInt64Size(4, betTotalMoney_);
    }
    if (userWalletMoneny_ != 0L) {
      size += CodedOutputStream.computeInt64Size(5, userWalletMoneny_);
    }
    if (!GeneratedMessage.isStringEmpty(gameRoomId_)) {
      size += GeneratedMessage.computeStringSize(6, gameRoomId_);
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
    if (!(obj instanceof NtGameBetResponse)) {
      // Any other type is handed to the superclass comparison.
      return super.equals(obj);
    }
    NtGameBetResponse other = (NtGameBetResponse) obj;

    // Compares raw enum numbers, so two different unrecognized numbers make messages unequal even
    // though getGameId returns UNRECOGNIZED for both.
    if (gameId_ != other.gameId_) return false;
    if (getAreaId()
        != other.getAreaId()) return false;
    if (getBetMoney()
        != other.getBetMoney()) return false;
    if (getBetTotalMoney()
        != other.getBetTotalMoney()) return false;
    if (getUserWalletMoneny()
        != other.getUserWalletMoneny()) return false;
    if (!getGameRoomId()
        .equals(other.getGameRoomId())) return false;
    // Unknown fields count toward equality, matching their use in hashCode.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; a hash that happens to come out as 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixes in the descriptor and then each field number followed by its value, so equal values in
    // different fields still shift the hash differently; this mirrors the fields compared in
    // equals.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + GAMEID_FIELD_NUMBER;
    hash = (53 * hash) + gameId_;
    hash = (37 * hash) + AREAID_FIELD_NUMBER;
    hash = (53 * hash) + getAreaId();
    hash = (37 * hash) + BETMONEY_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getBetMoney());
    hash = (37 * hash) + BETTOTALMONEY_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getBetTotalMoney());
    hash = (37 * hash) + USERWALLETMONENY_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getUserWalletMoneny());
    hash = (37 * hash) + GAMEROOMID_FIELD_NUMBER;
    hash = (53 * hash) + getGameRoomId().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static NtGameBetResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every parseFrom overload goes through PARSER, which fills a Builder from the bytes and
    // builds the result.
    return PARSER.parseFrom(data);
  }
  public static NtGameBetResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NtGameBetResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NtGameBetResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NtGameBetResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NtGameBetResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NtGameBetResponse parseFrom(InputStream input)
      throws IOException {
    // The InputStream forms route through a helper that rethrows the parser's wrapped I/O errors
    // as IOException.
    return GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static NtGameBetResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static NtGameBetResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then parses only that many bytes, so several messages
    // can be read one after another from one stream.
    return GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static NtGameBetResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static NtGameBetResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static NtGameBetResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // A builder made from the default instance starts with no fields set.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(NtGameBetResponse prototype) {
    // Fields from the prototype are copied by mergeFrom, so its zero or empty fields leave the
    // builder's values as they are.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance needs no merge because every field is already at its default.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes to that parent through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.prilelor.livevoice.net.message.NtGameBetResponse}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      NtGameBetResponseOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtGameBetResponse_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtGameBetResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NtGameBetResponse.class, NtGameBetResponse.Builder.class);
    }

    // Construct using com.prilelor.livevoice.net.message.NtGameBetResponse.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      super.clear();
      // Clearing the set-bits means a following buildPartial copies nothing and the result matches
      // the default instance apart from unknown fields.
      bitField0_ = 0;
      gameId_ = 0;
      areaId_ = 0;
      betMoney_ = 0L;
      betTotalMoney_ = 0L;
      userWalletMoneny_ = 0L;
      gameRoomId_ = "";
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return NtCommandOuterClass.internal_static_com_prilelor_livevoice_net_message_NtGameBetResponse_descriptor;
    }

    @Override
    public NtGameBetResponse getDefaultInstanceForType() {
      return NtGameBetResponse.getDefaultInstance();
    }

    @Override
    public NtGameBetResponse build() {
      NtGameBetResponse result = buildPartial();
      // isInitialized always returns true for this type, so this check never throws here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public NtGameBetResponse buildPartial() {
      NtGameBetResponse result = new NtGameBetResponse(this);
      // When no set-bit is on, the copy step is skipped and the message keeps its constructor
      // defaults.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(NtGameBetResponse result) {
      // Bit 0x01 is gameId, 0x02 areaId, 0x04 betMoney, 0x08 betTotalMoney, 0x10 userWalletMoneny
      // and 0x20 gameRoomId; only fields whose bit is set are copied.
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        NtGameBetResponse.setGameIdField(result, gameId_);
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        NtGameBetResponse.setAreaIdField(result, areaId_);
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        NtGameBetResponse.setBetMoneyField(result, betMoney_);
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        NtGameBetResponse.setBetTotalMoneyField(result, betTotalMoney_);
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        NtGameBetResponse.setUserWalletMonenyField(result, userWalletMoneny_);
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        NtGameBetResponse.setGameRoomIdField(result, gameRoomId_);
      }
    }

    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of this type takes the field-by-field path below; any other message falls back
      // to the superclass's generic merge.
      if (other instanceof NtGameBetResponse) {
        return mergeFrom((NtGameBetResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(NtGameBetResponse other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == NtGameBetResponse.getDefaultInstance()) return this;
      // Only non-default values overwrite: merging a message with areaId 0 and betMoney 7 into a
      // builder holding areaId 3 keeps areaId 3 and sets betMoney to 7.
      if (other.gameId_ != 0) {
        setGameIdValue(other.getGameIdValue());
      }
      if (other.getAreaId() != 0) {
        setAreaId(other.getAreaId());
      }
      if (other.getBetMoney() != 0L) {
        setBetMoney(other.getBetMoney());
      }
      if (other.getBetTotalMoney() != 0L) {
        setBetTotalMoney(other.getBetTotalMoney());
      }
      if (other.getUserWalletMoneny() != 0L) {
        setUserWalletMoneny(other.getUserWalletMoneny());
      }
      if (!other.getGameRoomId().isEmpty()) {
        // Copies the stored object, String or ByteString, without converting it and sets bit 0x20
        // directly instead of going through setGameRoomId.
        gameRoomId_ = other.gameRoomId_;
        bitField0_ |= 0x00000020;
        onChanged();
      }
      // Unknown fields from the other message are added to this builder's, so they survive the
      // merge.
      mergeUnknownFields(other.getUnknownFields());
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
      // The registry must not be null even though this message has no extensions; the check fails
      // fast before any input is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by three, ORed with the wire type: 8 is field 1
          // as a varint, and 50 is (6 << 3) | 2, field 6 as a length-delimited value.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input, which ends the loop.
            case 0:
              done = true;
              break;
            // A later occurrence of the same field overwrites an earlier one, so the last value on
            // the wire wins.
            case 8: {
              gameId_ = input.readEnum();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              areaId_ = input.readInt32();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              betMoney_ = input.readInt64();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 32: {
              betTotalMoney_ = input.readInt64();
              bitField0_ |= 0x00000008;
              break;
            } // case 32
            case 40: {
              userWalletMoneny_ = input.readInt64();
              bitField0_ |= 0x00000010;
              break;
            } // case 40
            case 50: {
              // Rejects bytes that are not valid UTF-8 with InvalidProtocolBufferException instead
              // of storing them.
              gameRoomId_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000020;
              break;
            } // case 50
            default: {
              // Unrecognized tags are kept as unknown fields; parseUnknownField returns false on
              // an end-group tag, which stops the loop.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // I/O failures that were wrapped in the parser's exception are rethrown as their original
        // IOException.
        throw e.unwrapIOException();
      } finally {
        // Runs on success and on failure, so any parent builder is told about fields already read
        // before an error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * One bit per field, marking which fields were set since construction or the last clear;
     * buildPartial0 reads it.
     */
    private int bitField0_;

    private int gameId_ = 0;
    /**
     * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
     * @return The enum numeric value on the wire for gameId.
     */
    @Override public int getGameIdValue() {
      return gameId_;
    }
    /**
     * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
     * @param value The enum numeric value on the wire for gameId to set.
     * @return This builder for chaining.
     */
    public Builder setGameIdValue(int value) {
      // Accepts any number, including one with no GameId constant; it is stored and written out
      // unchanged.
      gameId_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
     * @return The gameId.
     */
    @Override
    public GameId getGameId() {
      GameId result = GameId.forNumber(gameId_);
      return result == null ? GameId.UNRECOGNIZED : result;
    }
    /**
     * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
     * @param value The gameId to set.
     * @return This builder for chaining.
     */
    public Builder setGameId(GameId value) {
      // Null is rejected before the set-bit changes, so a failed call leaves the builder as it
      // was.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      gameId_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearGameId() {
      // Clearing drops the set-bit as well as the value, so buildPartial no longer copies this
      // field.
      bitField0_ = (bitField0_ & ~0x00000001);
      gameId_ = 0;
      onChanged();
      return this;
    }

    private int areaId_;
    /**
     * <code>int32 areaId = 2;</code>
     * @return The areaId.
     */
    @Override
    public int getAreaId() {
      return areaId_;
    }
    /**
     * <code>int32 areaId = 2;</code>
     * @param value The areaId to set.
     * @return This builder for chaining.
     */
    public Builder setAreaId(int value) {

      areaId_ = value;
      // Setting a field to 0 still sets its bit; buildPartial then copies the 0, which gives the
      // same result as leaving it unset.
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>int32 areaId = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearAreaId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      areaId_ = 0;
      onChanged();
      return this;
    }

    private long betMoney_;
    /**
     * <code>int64 betMoney = 3;</code>
     * @return The betMoney.
     */
    @Override
    public long getBetMoney() {
      return betMoney_;
    }
    /**
     * <code>int64 betMoney = 3;</code>
     * @param value The betMoney to set.
     * @return This builder for chaining.
     */
    public Builder setBetMoney(long value) {

      betMoney_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>int64 betMoney = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearBetMoney() {
      bitField0_ = (bitField0_ & ~0x00000004);
      betMoney_ = 0L;
      onChanged();
      return this;
    }

    private long betTotalMoney_;
    /**
     * <code>int64 betTotalMoney = 4;</code>
     * @return The betTotalMoney.
     */
    @Override
    public long getBetTotalMoney() {
      return betTotalMoney_;
    }
    /**
     * <code>int64 betTotalMoney = 4;</code>
     * @param value The betTotalMoney to set.
     * @return This builder for chaining.
     */
    public Builder setBetTotalMoney(long value) {

      betTotalMoney_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>int64 betTotalMoney = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearBetTotalMoney() {
      bitField0_ = (bitField0_ & ~0x00000008);
      betTotalMoney_ = 0L;
      onChanged();
      return this;
    }

    private long userWalletMoneny_;
    /**
     * <code>int64 userWalletMoneny = 5;</code>
     * @return The userWalletMoneny.
     */
    @Override
    public long getUserWalletMoneny() {
      return userWalletMoneny_;
    }
    /**
     * <code>int64 userWalletMoneny = 5;</code>
     * @param value The userWalletMoneny to set.
     * @return This builder for chaining.
     */
    public Builder setUserWalletMoneny(long value) {

      userWalletMoneny_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>int64 userWalletMoneny = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserWalletMoneny() {
      bitField0_ = (bitField0_ & ~0x00000010);
      userWalletMoneny_ = 0L;
      onChanged();
      return this;
    }

    private Object gameRoomId_ = "";
    /**
     * <code>string gameRoomId = 6;</code>
     * @return The gameRoomId.
     */
    @Override
    public String getGameRoomId() {
      Object ref = gameRoomId_;
      // Same lazy conversion as in the message: bytes are decoded once as UTF-8 and the String
      // replaces them.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        gameRoomId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string gameRoomId = 6;</code>
     * @return The bytes for gameRoomId.
     */
    @Override
    public ByteString
        getGameRoomIdBytes() {
      Object ref = gameRoomId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        gameRoomId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string gameRoomId = 6;</code>
     * @param value The gameRoomId to set.
     * @return This builder for chaining.
     */
    public Builder setGameRoomId(
        String value) {
      // Null is rejected; an empty string is allowed and is then left out by writeTo.
      if (value == null) { throw new NullPointerException(); }
      gameRoomId_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <code>string gameRoomId = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearGameRoomId() {
      // Resets to whatever the default instance reports, not a literal, so the builder and the
      // default instance agree.
      gameRoomId_ = getDefaultInstance().getGameRoomId();
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    /**
     * <code>string gameRoomId = 6;</code>
     * @param value The bytes for gameRoomId to set.
     * @return This builder for chaining.
     */
    public Builder setGameRoomIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected here, so a built message always holds a
      // decodable room id.
      checkByteStringIsUtf8(value);
      gameRoomId_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
  }

  private static final NtGameBetResponse DEFAULT_INSTANCE;
  static {
    // Created after the builder types are loaded; getDefaultInstance, toBuilder and mergeFrom
    // compare against this single instance by identity.
    DEFAULT_INSTANCE = new NtGameBetResponse();
  }

  public static NtGameBetResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<NtGameBetResponse>
      PARSER = new AbstractParser<NtGameBetResponse>() {
    @Override
    public NtGameBetResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Reads all fields into a fresh builder; no required fields exist, so the result is built
      // without an initialization check.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the fields read so far are built and attached to the exception, so a caller
        // can inspect the partial message.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // An uninitialized-message error is turned into the parser's exception type with the
        // partial message attached, like the other failures.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      return builder.buildPartial();
    }
  };

  /**
   * Shares the single stateless PARSER instance, so callers can parse without a builder.
   */
  public static Parser<NtGameBetResponse> parser() {
    return PARSER;
  }

  @Override
  public Parser<NtGameBetResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public NtGameBetResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
