package com.prilelor.livevoice.net.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by both the message and its Builder, so read-only code can accept either.
 * getGameIdValue returns the raw number even when getGameId reports UNRECOGNIZED.
 */
public interface NtGameBetResponseOrBuilder extends
    MessageOrBuilder {

  /**
   * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
   * @return The enum numeric value on the wire for gameId.
   */
  int getGameIdValue();
  /**
   * <code>.com.prilelor.livevoice.net.message.GameId gameId = 1;</code>
   * @return The gameId.
   */
  GameId getGameId();

  /**
   * <code>int32 areaId = 2;</code>
   * @return The areaId.
   */
  int getAreaId();

  /**
   * <code>int64 betMoney = 3;</code>
   * @return The betMoney.
   */
  long getBetMoney();

  /**
   * <code>int64 betTotalMoney = 4;</code>
   * @return The betTotalMoney.
   */
  long getBetTotalMoney();

  /**
   * <code>int64 userWalletMoneny = 5;</code>
   * @return The userWalletMoneny.
   */
  long getUserWalletMoneny();

  /**
   * <code>string gameRoomId = 6;</code>
   * @return The gameRoomId.
   */
  String getGameRoomId();
  /**
   * <code>string gameRoomId = 6;</code>
   * @return The bytes for gameRoomId.
   */
  ByteString
      getGameRoomIdBytes();
}
