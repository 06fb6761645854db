package com.prilelor.livevoice.net.message;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RuntimeVersion;

/**
 * Protobuf enum of command codes, each tied to a fixed wire number. The numbers fall into ranges
 * by thousand, and some in-range numbers are unused. Any number already sent must keep its
 * meaning, so a constant may be renamed but its number must not change. Adding a command means
 * changing four places in step: a constant here, its _VALUE int, a case in forNumber, and the enum
 * descriptor that getDescriptor returns.
 */
public enum NtCommandType
    implements ProtocolMessageEnum {
  /**
   * <code>HEARTBEAT = 0;</code>
   */
  HEARTBEAT(0),
  /**
   * <code>REQUEST_ERROR = 1;</code>
   */
  REQUEST_ERROR(1),
  /**
   * <code>GET_UPLOAD_INFO = 2;</code>
   */
  GET_UPLOAD_INFO(2),
  /**
   * <code>GET_GIFT_INFO = 3;</code>
   */
  GET_GIFT_INFO(3),
  /**
   * <code>GET_GIFT_LIST = 4;</code>
   */
  GET_GIFT_LIST(4),
  /**
   * <code>GET_PRODUCT_LIST = 5;</code>
   */
  GET_PRODUCT_LIST(5),
  /**
   * <code>FOLLOW_USER = 6;</code>
   */
  FOLLOW_USER(6),
  /**
   * <code>NOT_FOLLOW_USER = 7;</code>
   */
  NOT_FOLLOW_USER(7),
  /**
   * <code>GET_FOLLOW_STATE = 8;</code>
   */
  GET_FOLLOW_STATE(8),
  /**
   * <code>ALERT = 9;</code>
   */
  ALERT(9),
  /**
   * <code>DIALOG = 10;</code>
   */
  DIALOG(10),
  /**
   * <code>CONFIG = 11;</code>
   */
  CONFIG(11),
  /**
   * <code>NEW_NOTICE = 13;</code>
   */
  NEW_NOTICE(13),
  /**
   * <code>REPORT = 14;</code>
   */
  REPORT(14),
  /**
   * <code>ATTENTION = 15;</code>
   */
  ATTENTION(15),
  /**
   * <code>NOTICE_CLIENT_UPLOAD = 16;</code>
   */
  NOTICE_CLIENT_UPLOAD(16),
  /**
   * <code>GET_PREDICTIVE_RES = 17;</code>
   */
  GET_PREDICTIVE_RES(17),
  /**
   * <pre>
   * 前端需要登录，返回先登录
   * </pre>
   *
   * <code>REQUIRE_LOGIN = 18;</code>
   */
  REQUIRE_LOGIN(18),
  /**
   * <code>GLOBAL_ATTENTION = 19;</code>
   */
  GLOBAL_ATTENTION(19),
  /**
   * <code>KC_REPORT = 20;</code>
   */
  KC_REPORT(20),
  /**
   * <code>DBG_MSG = 21;</code>
   */
  DBG_MSG(21),
  /**
   * <pre>
   * 服务器通知前端踢人，必现退出登录
   * </pre>
   *
   * <code>USER_LOGOUT = 22;</code>
   */
  USER_LOGOUT(22),
  /**
   * <code>RECEIVE_ACTION = 23;</code>
   */
  RECEIVE_ACTION(23),
  /**
   * <code>ROOM_CONFIG = 24;</code>
   */
  ROOM_CONFIG(24),
  /**
   * <pre>
   * 客户端刷新活动资源
   * </pre>
   *
   * <code>PRELOAD_UPDATE = 25;</code>
   */
  PRELOAD_UPDATE(25),
  /**
   * <code>RECEIVE_ACTION_IN_ROOM = 26;</code>
   */
  RECEIVE_ACTION_IN_ROOM(26),
  /**
   * <code>CLOSE_WEB_VIEW_CONTAINER = 27;</code>
   */
  CLOSE_WEB_VIEW_CONTAINER(27),
  /**
   * <code>GET_USER_INFO = 1000;</code>
   */
  GET_USER_INFO(1000),
  /**
   * <code>UPDATE_PROFILE = 1001;</code>
   */
  UPDATE_PROFILE(1001),
  /**
   * <code>GET_PROFILE = 1002;</code>
   */
  GET_PROFILE(1002),
  /**
   * <code>SHOW_NOTICE = 1003;</code>
   */
  SHOW_NOTICE(1003),
  /**
   * <code>ASSET_CHANGED = 1004;</code>
   */
  ASSET_CHANGED(1004),
  /**
   * <code>FOLLOW_USER_TIPS = 1005;</code>
   */
  FOLLOW_USER_TIPS(1005),
  /**
   * <code>SHOW_BOTTOM_RECHARGE_DIALOG = 1006;</code>
   */
  SHOW_BOTTOM_RECHARGE_DIALOG(1006),
  /**
   * <code>SOME_STATE_CHANGED = 1007;</code>
   */
  SOME_STATE_CHANGED(1007),
  /**
   * <code>SHOW_USER_INVITE_DIALOG = 1009;</code>
   */
  SHOW_USER_INVITE_DIALOG(1009),
  /**
   * <code>GET_ROOM_INTRO = 2000;</code>
   */
  GET_ROOM_INTRO(2000),
  /**
   * <code>GET_ROOM_LIST = 2001;</code>
   */
  GET_ROOM_LIST(2001),
  /**
   * <code>CREATE_ROOM = 2002;</code>
   */
  CREATE_ROOM(2002),
  /**
   * <code>UPDATE_ROOM = 2003;</code>
   */
  UPDATE_ROOM(2003),
  /**
   * <code>JOIN_ROOM = 2004;</code>
   */
  JOIN_ROOM(2004),
  /**
   * <code>UPDATE_ROOM_POSITION = 2005;</code>
   */
  UPDATE_ROOM_POSITION(2005),
  /**
   * <code>UPDATE_ROOM_BROADCASTER = 2006;</code>
   */
  UPDATE_ROOM_BROADCASTER(2006),
  /**
   * <code>TAKEN_POSITION = 2007;</code>
   */
  TAKEN_POSITION(2007),
  /**
   * <code>LEAVE_POSITION = 2008;</code>
   */
  LEAVE_POSITION(2008),
  /**
   * <code>SET_ROOM_ADMIN = 2009;</code>
   */
  SET_ROOM_ADMIN(2009),
  /**
   * <code>GET_ROOM_ADMIN_LIST = 2010;</code>
   */
  GET_ROOM_ADMIN_LIST(2010),
  /**
   * <code>GET_ROOM_USER_LIST = 2013;</code>
   */
  GET_ROOM_USER_LIST(2013),
  /**
   * <code>GET_ROOM_CONTRIBUTOR_LIST = 2014;</code>
   */
  GET_ROOM_CONTRIBUTOR_LIST(2014),
  /**
   * <code>EXIT_ROOM = 2015;</code>
   */
  EXIT_ROOM(2015),
  /**
   * <code>NOTICE_ROOM_BROADCASTER = 2016;</code>
   */
  NOTICE_ROOM_BROADCASTER(2016),
  /**
   * <code>UPDATE_ROOM_USER = 2017;</code>
   */
  UPDATE_ROOM_USER(2017),
  /**
   * <code>NOTICE_ROOM_USER = 2018;</code>
   */
  NOTICE_ROOM_USER(2018),
  /**
   * <code>GET_ROOM_GIFT_LOG = 2019;</code>
   */
  GET_ROOM_GIFT_LOG(2019),
  /**
   * <code>ADD_BLACK_USER = 2020;</code>
   */
  ADD_BLACK_USER(2020),
  /**
   * <code>INVITE_TO_POSITION = 2021;</code>
   */
  INVITE_TO_POSITION(2021),
  /**
   * <code>INVITE_TO_POSITION_REPLY = 2022;</code>
   */
  INVITE_TO_POSITION_REPLY(2022),
  /**
   * <code>KICK_USER_REQUEST = 2023;</code>
   */
  KICK_USER_REQUEST(2023),
  /**
   * <code>ADD_BLACK_IP = 2024;</code>
   */
  ADD_BLACK_IP(2024),
  /**
   * <code>ADD_BLACK_DEVICE = 2025;</code>
   */
  ADD_BLACK_DEVICE(2025),
  /**
   * <code>ADD_BLACK_ROOM = 2026;</code>
   */
  ADD_BLACK_ROOM(2026),
  /**
   * <code>EXCHANGE_BEAN_TO_DIAMOND = 2027;</code>
   */
  EXCHANGE_BEAN_TO_DIAMOND(2027),
  /**
   * <code>AUTO_TAKE_POSITION = 2028;</code>
   */
  AUTO_TAKE_POSITION(2028),
  /**
   * <code>GET_ROOM_BADGET_INFO = 2029;</code>
   */
  GET_ROOM_BADGET_INFO(2029),
  /**
   * <code>GET_USER_PROP_ACTION = 2030;</code>
   */
  GET_USER_PROP_ACTION(2030),
  /**
   * <code>SHOW_LUCKY_RECHARGE = 2031;</code>
   */
  SHOW_LUCKY_RECHARGE(2031),
  /**
   * <code>UPDATE_ENTRANCE = 2032;</code>
   */
  UPDATE_ENTRANCE(2032),
  /**
   * <code>APPLY_TAKE_LOCK_POSITION = 2033;</code>
   */
  APPLY_TAKE_LOCK_POSITION(2033),
  /**
   * <code>REPLY_TAKE_LOCK_POSITION = 2034;</code>
   */
  REPLY_TAKE_LOCK_POSITION(2034),
  /**
   * <code>APPLY_TAKE_LOCK_POSITION_TO_SELF = 2035;</code>
   */
  APPLY_TAKE_LOCK_POSITION_TO_SELF(2035),
  /**
   * <pre>
   * 通知是否是语音房
   * </pre>
   *
   * <code>CHECK_ROOM_TYPE = 2036;</code>
   */
  CHECK_ROOM_TYPE(2036),
  /**
   * <code>UPDATE_VIP_USER_MESSAGE = 2037;</code>
   */
  UPDATE_VIP_USER_MESSAGE(2037),
  /**
   * <code>KEEP_ROOM = 2038;</code>
   */
  KEEP_ROOM(2038),
  /**
   * <code>GUIDE_ENTER_ROOM_NOTICE = 2039;</code>
   */
  GUIDE_ENTER_ROOM_NOTICE(2039),
  /**
   * <code>GUIDE_TAKEN_POSITION_NOTICE = 2040;</code>
   */
  GUIDE_TAKEN_POSITION_NOTICE(2040),
  /**
   * <code>UPDATE_SVIP_USER_MESSAGE = 2041;</code>
   */
  UPDATE_SVIP_USER_MESSAGE(2041),
  /**
   * <code>OPEN_GAME_PAD = 2042;</code>
   */
  OPEN_GAME_PAD(2042),
  /**
   * <code>OPEN_GAME_ROOM_LIST = 2043;</code>
   */
  OPEN_GAME_ROOM_LIST(2043),
  /**
   * <code>ROOM_SHOWN = 2044;</code>
   */
  ROOM_SHOWN(2044),
  /**
   * <code>FINISH_SGP_GUIDE_STEP = 2045;</code>
   */
  FINISH_SGP_GUIDE_STEP(2045),
  /**
   * <code>GET_NEW_ROOM_CONTRIBUTOR_LIST = 2048;</code>
   */
  GET_NEW_ROOM_CONTRIBUTOR_LIST(2048),
  /**
   * <code>IM_GIFT_TAB = 2049;</code>
   */
  IM_GIFT_TAB(2049),
  /**
   * <code>ROOM_TASK_INFO = 2050;</code>
   */
  ROOM_TASK_INFO(2050),
  /**
   * <code>MIC_STATE_CHANGED = 2051;</code>
   */
  MIC_STATE_CHANGED(2051),
  /**
   * <code>SEND_CLEAN_CHAT = 2052;</code>
   */
  SEND_CLEAN_CHAT(2052),
  /**
   * <code>UPDATE_USER_ROOM_BANNER = 2053;</code>
   */
  UPDATE_USER_ROOM_BANNER(2053),
  /**
   * <code>BLOCK_USER = 3000;</code>
   */
  BLOCK_USER(3000),
  /**
   * <code>REPORT_ROOM = 3001;</code>
   */
  REPORT_ROOM(3001),
  /**
   * <code>SEND_GIFT = 3002;</code>
   */
  SEND_GIFT(3002),
  /**
   * <code>REPORT_ROOM_USER = 3003;</code>
   */
  REPORT_ROOM_USER(3003),
  /**
   * <code>SEND_MIC_EMOJI = 3004;</code>
   */
  SEND_MIC_EMOJI(3004),
  /**
   * <code>SEND_CHAT = 3005;</code>
   */
  SEND_CHAT(3005),
  /**
   * <code>SEND_IMAGE_CHAT = 3006;</code>
   */
  SEND_IMAGE_CHAT(3006),
  /**
   * <code>LUCKY_GIFT_REWARD = 3007;</code>
   */
  LUCKY_GIFT_REWARD(3007),
  /**
   * <code>IM_SEND_GIFT = 3008;</code>
   */
  IM_SEND_GIFT(3008),
  /**
   * <pre>
   * 收到礼物消息
   * </pre>
   *
   * <code>IM_GIFT_MESSAGE = 3009;</code>
   */
  IM_GIFT_MESSAGE(3009),
  /**
   * <code>GIFT_COMBO_ENDED = 3010;</code>
   */
  GIFT_COMBO_ENDED(3010),
  /**
   * <code>GET_WALLET_INFO = 4000;</code>
   */
  GET_WALLET_INFO(4000),
  /**
   * <code>ORDER_PRODUCT = 4001;</code>
   */
  ORDER_PRODUCT(4001),
  /**
   * <code>ACQUIRE_ORDER_PRODUCT = 4002;</code>
   */
  ACQUIRE_ORDER_PRODUCT(4002),
  /**
   * <code>WALLET_WITHDRAW = 4003;</code>
   */
  WALLET_WITHDRAW(4003),
  /**
   * <code>PRODUCT_UPDATE_MESSAGE = 4004;</code>
   */
  PRODUCT_UPDATE_MESSAGE(4004),
  /**
   * <code>LOG_CHAT = 5001;</code>
   */
  LOG_CHAT(5001),
  /**
   * <code>GROUP_INFO = 6001;</code>
   */
  GROUP_INFO(6001),
  /**
   * <code>GROUP_UPDATE = 6002;</code>
   */
  GROUP_UPDATE(6002),
  /**
   * <code>GROUP_MEMBER_LIST = 6003;</code>
   */
  GROUP_MEMBER_LIST(6003),
  /**
   * <code>GROUP_MEMBER_UPDATE = 6004;</code>
   */
  GROUP_MEMBER_UPDATE(6004),
  /**
   * <code>GROUP_JOIN = 6005;</code>
   */
  GROUP_JOIN(6005),
  /**
   * <code>GROUP_EXIT = 6006;</code>
   */
  GROUP_EXIT(6006),
  /**
   * <code>GROUP_MEMBER_INVITE = 6007;</code>
   */
  GROUP_MEMBER_INVITE(6007),
  /**
   * <pre>
   * 群成员移除通知
   * </pre>
   *
   * <code>GROUP_MEMBER_REMOVE_NOTIFY = 6008;</code>
   */
  GROUP_MEMBER_REMOVE_NOTIFY(6008),
  /**
   * <code>GAME_JOIN = 7001;</code>
   */
  GAME_JOIN(7001),
  /**
   * <code>GAME_BET = 7002;</code>
   */
  GAME_BET(7002),
  /**
   * <code>GAME_RESULT = 7003;</code>
   */
  GAME_RESULT(7003),
  /**
   * <code>GAME_BET_CHIP = 7004;</code>
   */
  GAME_BET_CHIP(7004),
  /**
   * <code>NEW_GAME_JOIN = 7005;</code>
   */
  NEW_GAME_JOIN(7005),
  /**
   * <code>NEW_GAME_BET = 7006;</code>
   */
  NEW_GAME_BET(7006),
  /**
   * <code>NEW_GAME_RESULT = 7007;</code>
   */
  NEW_GAME_RESULT(7007),
  /**
   * <code>EXT_GAME_REQUEST = 7008;</code>
   */
  EXT_GAME_REQUEST(7008),
  /**
   * <code>EXT_GAME_INFO = 7009;</code>
   */
  EXT_GAME_INFO(7009),
  /**
   * <code>COMMON_GAME_REQUEST = 7010;</code>
   */
  COMMON_GAME_REQUEST(7010),
  /**
   * <code>COMMON_GAME_INFO = 7011;</code>
   */
  COMMON_GAME_INFO(7011),
  /**
   * <code>GAME_IN_ROOM = 7012;</code>
   */
  GAME_IN_ROOM(7012),
  /**
   * <code>GAME_IN_ROOM_REQUEST = 7013;</code>
   */
  GAME_IN_ROOM_REQUEST(7013),
  /**
   * <code>GAME_IN_ROOM_STATE = 7014;</code>
   */
  GAME_IN_ROOM_STATE(7014),
  /**
   * <code>AGORA_GAME_REQUEST = 7015;</code>
   */
  AGORA_GAME_REQUEST(7015),
  /**
   * <pre>
   * 设置页游是否在后台运行
   * </pre>
   *
   * <code>GAME_BACKGROUND = 7016;</code>
   */
  GAME_BACKGROUND(7016),
  /**
   * <pre>
   * 页游匹配
   * </pre>
   *
   * <code>GAME_MATCH = 7017;</code>
   */
  GAME_MATCH(7017),
  /**
   * <pre>
   * 页游任务-部分页游显示业务层弹窗
   * </pre>
   *
   * <code>GAME_OPEN_TASK = 7018;</code>
   */
  GAME_OPEN_TASK(7018),
  /**
   * <code>SOCIAL_GAME_INFO = 7019;</code>
   */
  SOCIAL_GAME_INFO(7019),
  /**
   * <code>SOCIAL_GAME_REQUEST = 7020;</code>
   */
  SOCIAL_GAME_REQUEST(7020),
  /**
   * <pre>
   * 游戏退出
   * </pre>
   *
   * <code>CASUAL_GAME_QUIT = 7021;</code>
   */
  CASUAL_GAME_QUIT(7021),
  /**
   * <pre>
   * 游戏当前状态
   * </pre>
   *
   * <code>CASUAL_GAME_STATE = 7022;</code>
   */
  CASUAL_GAME_STATE(7022),
  /**
   * <code>TREASURES_RESULT = 8001;</code>
   */
  TREASURES_RESULT(8001),
  /**
   * <code>TREASURES_STATUS = 8002;</code>
   */
  TREASURES_STATUS(8002),
  /**
   * <code>VOICE_ROOM_TO_GAME = 8003;</code>
   */
  VOICE_ROOM_TO_GAME(8003),
  /**
   * <code>CALC_RESET = 8006;</code>
   */
  CALC_RESET(8006),
  /**
   * <code>LUCKY_BOX = 8010;</code>
   */
  LUCKY_BOX(8010),
  /**
   * <code>TREASURES_RESULT_V2 = 8011;</code>
   */
  TREASURES_RESULT_V2(8011),
  /**
   * <code>TREASURES_STATUS_V2 = 8012;</code>
   */
  TREASURES_STATUS_V2(8012),
  /**
   * <code>APP_GUIDE_TO_SCORING = 8013;</code>
   */
  APP_GUIDE_TO_SCORING(8013),
  /**
   * <code>USER_FRAME_WINDOWS = 8015;</code>
   */
  USER_FRAME_WINDOWS(8015),
  /**
   * <code>USER_FRAME_BOTTOM_TIPS = 8016;</code>
   */
  USER_FRAME_BOTTOM_TIPS(8016),
  /**
   * <code>USER_FRAME_ADMIN_CHAT = 8017;</code>
   */
  USER_FRAME_ADMIN_CHAT(8017),
  /**
   * <code>SPECIAL_ATTENTION_INVITE = 8020;</code>
   */
  SPECIAL_ATTENTION_INVITE(8020),
  /**
   * <code>SPECIAL_ATTENTION_USER = 8021;</code>
   */
  SPECIAL_ATTENTION_USER(8021),
  /**
   * <code>SPECIAL_ATTENTION_NEW_USER = 8022;</code>
   */
  SPECIAL_ATTENTION_NEW_USER(8022),
  /**
   * <pre>
   * 特别关注V2
   * </pre>
   *
   * <code>SPECIAL_ATTENTION_V2_INVITE = 8023;</code>
   */
  SPECIAL_ATTENTION_V2_INVITE(8023),
  /**
   * <pre>
   * 刷新一个发现入口
   * </pre>
   *
   * <code>REFRESH_EXPLORE_ENTRANCE = 8024;</code>
   */
  REFRESH_EXPLORE_ENTRANCE(8024),
  /**
   * <pre>
   * 刷新一个命令
   * </pre>
   *
   * <code>REFRESH_COMMAND = 8025;</code>
   */
  REFRESH_COMMAND(8025),
  /**
   * <pre>
   * 房间跑得快从命令
   * </pre>
   *
   * <code>ROOM_GAME_INIT = 8040;</code>
   */
  ROOM_GAME_INIT(8040),
  /**
   * <code>ROOM_GAME_CREATE = 8041;</code>
   */
  ROOM_GAME_CREATE(8041),
  /**
   * <code>ROOM_GAME_JOIN = 8042;</code>
   */
  ROOM_GAME_JOIN(8042),
  /**
   * <code>ROOM_GAME_START = 8043;</code>
   */
  ROOM_GAME_START(8043),
  /**
   * <code>ROOM_GAME_CLOSE = 8044;</code>
   */
  ROOM_GAME_CLOSE(8044),
  /**
   * <code>IM_LUCKY_BOX = 8045;</code>
   */
  IM_LUCKY_BOX(8045),
  /**
   * <pre>
   * 浮窗消息
   * </pre>
   *
   * <code>FLOATING_WINDOW = 8046;</code>
   */
  FLOATING_WINDOW(8046),
  /**
   * <pre>
   * 朋友圈按钮是否展示
   * </pre>
   *
   * <code>SHARE_MOMENT_WINDOW = 8047;</code>
   */
  SHARE_MOMENT_WINDOW(8047),
  /**
   * <pre>
   * 夺宝结果v3
   * </pre>
   *
   * <code>TREASURES_RESULT_V3 = 8052;</code>
   */
  TREASURES_RESULT_V3(8052),
  /**
   * <pre>
   * 特殊端口用来join房间
   * </pre>
   *
   * <code>JOIN_ROOM_BUSINESS = 8888;</code>
   */
  JOIN_ROOM_BUSINESS(8888),
  /**
   * <pre>
   * 游戏中奖
   * </pre>
   *
   * <code>B_GAME_USER_WIN_MONEY = 9001;</code>
   */
  B_GAME_USER_WIN_MONEY(9001),
  /**
   * <code>B_GAME_WIN_NOTICE = 9002;</code>
   */
  B_GAME_WIN_NOTICE(9002),
  /**
   * <code>B_LUCKY_WHEEL_WIN_REWARD = 9003;</code>
   */
  B_LUCKY_WHEEL_WIN_REWARD(9003),
  /**
   * <code>B_LUCKY_WHEEL_WIN_NOTICE = 9004;</code>
   */
  B_LUCKY_WHEEL_WIN_NOTICE(9004),
  /**
   * <code>B_REWARD_POINT_WIN_NOTICE = 9005;</code>
   */
  B_REWARD_POINT_WIN_NOTICE(9005),
  /**
   * <code>B_H5GAME_USER_WIN_MONEY = 9006;</code>
   */
  B_H5GAME_USER_WIN_MONEY(9006),
  /**
   * <code>B_H5GAME_WIN_NOTICE = 9007;</code>
   */
  B_H5GAME_WIN_NOTICE(9007),
  /**
   * <code>B_H5ACTIVITY_NOTICE = 9008;</code>
   */
  B_H5ACTIVITY_NOTICE(9008),
  /**
   * <code>B_H5ACTIVITY_ANIM = 9009;</code>
   */
  B_H5ACTIVITY_ANIM(9009),
  /**
   * <code>B_H5GAME_NEW_WIN_NOTICE = 9010;</code>
   */
  B_H5GAME_NEW_WIN_NOTICE(9010),
  /**
   * <code>B_SET_BROADCAST_STATE = 9990;</code>
   */
  B_SET_BROADCAST_STATE(9990),
  /**
   * <pre>
   * 房间广播
   * </pre>
   *
   * <code>B_ROOM_BROADCAST = 9991;</code>
   */
  B_ROOM_BROADCAST(9991),
  /**
   * <code>B_GAME_BROADCAST = 9992;</code>
   */
  B_GAME_BROADCAST(9992),
  /**
   * <code>B_WORLD_BROADCAST = 9993;</code>
   */
  B_WORLD_BROADCAST(9993),
  /**
   * <pre>
   * p2是一个特殊端口转发web消息
   * </pre>
   *
   * <code>NT_WEB_ANDROID = 10000;</code>
   */
  NT_WEB_ANDROID(10000),
  /**
   * <pre>
   * 上传打点数据
   * </pre>
   *
   * <code>TRACKER_MESSAGE = 10001;</code>
   */
  TRACKER_MESSAGE(10001),
  /**
   * <pre>
   * 通知web api 接口上的req
   * </pre>
   *
   * <code>WEB_API_REQUEST = 10002;</code>
   */
  WEB_API_REQUEST(10002),
  /**
   * <code>ROOM_BONUS_MESSAGE = 10003;</code>
   */
  ROOM_BONUS_MESSAGE(10003),
  /**
   * UNRECOGNIZED stands for a wire number with no constant here. It must stay the last constant.
   * getValueDescriptor and valueOf(EnumValueDescriptor) map ordinals straight onto descriptor
   * indexes, and the descriptor holds no entry for it. Its -1 is never handed out: getNumber
   * throws for it instead.
   */
  UNRECOGNIZED(-1),
  /**
   * This semicolon ends the constant list. Every constant must appear before it, and ahead of
   * UNRECOGNIZED.
   */
  ;

  static {
    // Runs once, when the class is first loaded. It checks the protobuf runtime on the classpath
    // against version 4.33.0 passed here. If the runtime cannot serve that version, class
    // initialization fails, so the first use of the enum fails instead of misbehaving later.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      4,
      33,
      0,
      "",
      "NtCommandType");
  }

  /**
   * <code>HEARTBEAT = 0;</code>
   */
  public static final int HEARTBEAT_VALUE = 0;
  /**
   * <code>REQUEST_ERROR = 1;</code>
   */
  public static final int REQUEST_ERROR_VALUE = 1;
  /**
   * <code>GET_UPLOAD_INFO = 2;</code>
   */
  public static final int GET_UPLOAD_INFO_VALUE = 2;
  /**
   * <code>GET_GIFT_INFO = 3;</code>
   */
  public static final int GET_GIFT_INFO_VALUE = 3;
  /**
   * <code>GET_GIFT_LIST = 4;</code>
   */
  public static final int GET_GIFT_LIST_VALUE = 4;
  /**
   * <code>GET_PRODUCT_LIST = 5;</code>
   */
  public static final int GET_PRODUCT_LIST_VALUE = 5;
  /**
   * <code>FOLLOW_USER = 6;</code>
   */
  public static final int FOLLOW_USER_VALUE = 6;
  /**
   * <code>NOT_FOLLOW_USER = 7;</code>
   */
  public static final int NOT_FOLLOW_USER_VALUE = 7;
  /**
   * <code>GET_FOLLOW_STATE = 8;</code>
   */
  public static final int GET_FOLLOW_STATE_VALUE = 8;
  /**
   * <code>ALERT = 9;</code>
   */
  public static final int ALERT_VALUE = 9;
  /**
   * <code>DIALOG = 10;</code>
   */
  public static final int DIALOG_VALUE = 10;
  /**
   * <code>CONFIG = 11;</code>
   */
  public static final int CONFIG_VALUE = 11;
  /**
   * <code>NEW_NOTICE = 13;</code>
   */
  public static final int NEW_NOTICE_VALUE = 13;
  /**
   * <code>REPORT = 14;</code>
   */
  public static final int REPORT_VALUE = 14;
  /**
   * <code>ATTENTION = 15;</code>
   */
  public static final int ATTENTION_VALUE = 15;
  /**
   * <code>NOTICE_CLIENT_UPLOAD = 16;</code>
   */
  public static final int NOTICE_CLIENT_UPLOAD_VALUE = 16;
  /**
   * <code>GET_PREDICTIVE_RES = 17;</code>
   */
  public static final int GET_PREDICTIVE_RES_VALUE = 17;
  /**
   * <pre>
   * 前端需要登录，返回先登录
   * </pre>
   *
   * <code>REQUIRE_LOGIN = 18;</code>
   */
  public static final int REQUIRE_LOGIN_VALUE = 18;
  /**
   * <code>GLOBAL_ATTENTION = 19;</code>
   */
  public static final int GLOBAL_ATTENTION_VALUE = 19;
  /**
   * <code>KC_REPORT = 20;</code>
   */
  public static final int KC_REPORT_VALUE = 20;
  /**
   * <code>DBG_MSG = 21;</code>
   */
  public static final int DBG_MSG_VALUE = 21;
  /**
   * <pre>
   * 服务器通知前端踢人，必现退出登录
   * </pre>
   *
   * <code>USER_LOGOUT = 22;</code>
   */
  public static final int USER_LOGOUT_VALUE = 22;
  /**
   * <code>RECEIVE_ACTION = 23;</code>
   */
  public static final int RECEIVE_ACTION_VALUE = 23;
  /**
   * <code>ROOM_CONFIG = 24;</code>
   */
  public static final int ROOM_CONFIG_VALUE = 24;
  /**
   * <pre>
   * 客户端刷新活动资源
   * </pre>
   *
   * <code>PRELOAD_UPDATE = 25;</code>
   */
  public static final int PRELOAD_UPDATE_VALUE = 25;
  /**
   * <code>RECEIVE_ACTION_IN_ROOM = 26;</code>
   */
  public static final int RECEIVE_ACTION_IN_ROOM_VALUE = 26;
  /**
   * <code>CLOSE_WEB_VIEW_CONTAINER = 27;</code>
   */
  public static final int CLOSE_WEB_VIEW_CONTAINER_VALUE = 27;
  /**
   * <code>GET_USER_INFO = 1000;</code>
   */
  public static final int GET_USER_INFO_VALUE = 1000;
  /**
   * <code>UPDATE_PROFILE = 1001;</code>
   */
  public static final int UPDATE_PROFILE_VALUE = 1001;
  /**
   * <code>GET_PROFILE = 1002;</code>
   */
  public static final int GET_PROFILE_VALUE = 1002;
  /**
   * <code>SHOW_NOTICE = 1003;</code>
   */
  public static final int SHOW_NOTICE_VALUE = 1003;
  /**
   * <code>ASSET_CHANGED = 1004;</code>
   */
  public static final int ASSET_CHANGED_VALUE = 1004;
  /**
   * <code>FOLLOW_USER_TIPS = 1005;</code>
   */
  public static final int FOLLOW_USER_TIPS_VALUE = 1005;
  /**
   * <code>SHOW_BOTTOM_RECHARGE_DIALOG = 1006;</code>
   */
  public static final int SHOW_BOTTOM_RECHARGE_DIALOG_VALUE = 1006;
  /**
   * <code>SOME_STATE_CHANGED = 1007;</code>
   */
  public static final int SOME_STATE_CHANGED_VALUE = 1007;
  /**
   * <code>SHOW_USER_INVITE_DIALOG = 1009;</code>
   */
  public static final int SHOW_USER_INVITE_DIALOG_VALUE = 1009;
  /**
   * <code>GET_ROOM_INTRO = 2000;</code>
   */
  public static final int GET_ROOM_INTRO_VALUE = 2000;
  /**
   * <code>GET_ROOM_LIST = 2001;</code>
   */
  public static final int GET_ROOM_LIST_VALUE = 2001;
  /**
   * <code>CREATE_ROOM = 2002;</code>
   */
  public static final int CREATE_ROOM_VALUE = 2002;
  /**
   * <code>UPDATE_ROOM = 2003;</code>
   */
  public static final int UPDATE_ROOM_VALUE = 2003;
  /**
   * <code>JOIN_ROOM = 2004;</code>
   */
  public static final int JOIN_ROOM_VALUE = 2004;
  /**
   * <code>UPDATE_ROOM_POSITION = 2005;</code>
   */
  public static final int UPDATE_ROOM_POSITION_VALUE = 2005;
  /**
   * <code>UPDATE_ROOM_BROADCASTER = 2006;</code>
   */
  public static final int UPDATE_ROOM_BROADCASTER_VALUE = 2006;
  /**
   * <code>TAKEN_POSITION = 2007;</code>
   */
  public static final int TAKEN_POSITION_VALUE = 2007;
  /**
   * <code>LEAVE_POSITION = 2008;</code>
   */
  public static final int LEAVE_POSITION_VALUE = 2008;
  /**
   * <code>SET_ROOM_ADMIN = 2009;</code>
   */
  public static final int SET_ROOM_ADMIN_VALUE = 2009;
  /**
   * <code>GET_ROOM_ADMIN_LIST = 2010;</code>
   */
  public static final int GET_ROOM_ADMIN_LIST_VALUE = 2010;
  /**
   * <code>GET_ROOM_USER_LIST = 2013;</code>
   */
  public static final int GET_ROOM_USER_LIST_VALUE = 2013;
  /**
   * <code>GET_ROOM_CONTRIBUTOR_LIST = 2014;</code>
   */
  public static final int GET_ROOM_CONTRIBUTOR_LIST_VALUE = 2014;
  /**
   * <code>EXIT_ROOM = 2015;</code>
   */
  public static final int EXIT_ROOM_VALUE = 2015;
  /**
   * <code>NOTICE_ROOM_BROADCASTER = 2016;</code>
   */
  public static final int NOTICE_ROOM_BROADCASTER_VALUE = 2016;
  /**
   * <code>UPDATE_ROOM_USER = 2017;</code>
   */
  public static final int UPDATE_ROOM_USER_VALUE = 2017;
  /**
   * <code>NOTICE_ROOM_USER = 2018;</code>
   */
  public static final int NOTICE_ROOM_USER_VALUE = 2018;
  /**
   * <code>GET_ROOM_GIFT_LOG = 2019;</code>
   */
  public static final int GET_ROOM_GIFT_LOG_VALUE = 2019;
  /**
   * <code>ADD_BLACK_USER = 2020;</code>
   */
  public static final int ADD_BLACK_USER_VALUE = 2020;
  /**
   * <code>INVITE_TO_POSITION = 2021;</code>
   */
  public static final int INVITE_TO_POSITION_VALUE = 2021;
  /**
   * <code>INVITE_TO_POSITION_REPLY = 2022;</code>
   */
  public static final int INVITE_TO_POSITION_REPLY_VALUE = 2022;
  /**
   * <code>KICK_USER_REQUEST = 2023;</code>
   */
  public static final int KICK_USER_REQUEST_VALUE = 2023;
  /**
   * <code>ADD_BLACK_IP = 2024;</code>
   */
  public static final int ADD_BLACK_IP_VALUE = 2024;
  /**
   * <code>ADD_BLACK_DEVICE = 2025;</code>
   */
  public static final int ADD_BLACK_DEVICE_VALUE = 2025;
  /**
   * <code>ADD_BLACK_ROOM = 2026;</code>
   */
  public static final int ADD_BLACK_ROOM_VALUE = 2026;
  /**
   * <code>EXCHANGE_BEAN_TO_DIAMOND = 2027;</code>
   */
  public static final int EXCHANGE_BEAN_TO_DIAMOND_VALUE = 2027;
  /**
   * <code>AUTO_TAKE_POSITION = 2028;</code>
   */
  public static final int AUTO_TAKE_POSITION_VALUE = 2028;
  /**
   * <code>GET_ROOM_BADGET_INFO = 2029;</code>
   */
  public static final int GET_ROOM_BADGET_INFO_VALUE = 2029;
  /**
   * <code>GET_USER_PROP_ACTION = 2030;</code>
   */
  public static final int GET_USER_PROP_ACTION_VALUE = 2030;
  /**
   * <code>SHOW_LUCKY_RECHARGE = 2031;</code>
   */
  public static final int SHOW_LUCKY_RECHARGE_VALUE = 2031;
  /**
   * <code>UPDATE_ENTRANCE = 2032;</code>
   */
  public static final int UPDATE_ENTRANCE_VALUE = 2032;
  /**
   * <code>APPLY_TAKE_LOCK_POSITION = 2033;</code>
   */
  public static final int APPLY_TAKE_LOCK_POSITION_VALUE = 2033;
  /**
   * <code>REPLY_TAKE_LOCK_POSITION = 2034;</code>
   */
  public static final int REPLY_TAKE_LOCK_POSITION_VALUE = 2034;
  /**
   * <code>APPLY_TAKE_LOCK_POSITION_TO_SELF = 2035;</code>
   */
  public static final int APPLY_TAKE_LOCK_POSITION_TO_SELF_VALUE = 2035;
  /**
   * <pre>
   * 通知是否是语音房
   * </pre>
   *
   * <code>CHECK_ROOM_TYPE = 2036;</code>
   */
  public static final int CHECK_ROOM_TYPE_VALUE = 2036;
  /**
   * <code>UPDATE_VIP_USER_MESSAGE = 2037;</code>
   */
  public static final int UPDATE_VIP_USER_MESSAGE_VALUE = 2037;
  /**
   * <code>KEEP_ROOM = 2038;</code>
   */
  public static final int KEEP_ROOM_VALUE = 2038;
  /**
   * <code>GUIDE_ENTER_ROOM_NOTICE = 2039;</code>
   */
  public static final int GUIDE_ENTER_ROOM_NOTICE_VALUE = 2039;
  /**
   * <code>GUIDE_TAKEN_POSITION_NOTICE = 2040;</code>
   */
  public static final int GUIDE_TAKEN_POSITION_NOTICE_VALUE = 2040;
  /**
   * <code>UPDATE_SVIP_USER_MESSAGE = 2041;</code>
   */
  public static final int UPDATE_SVIP_USER_MESSAGE_VALUE = 2041;
  /**
   * <code>OPEN_GAME_PAD = 2042;</code>
   */
  public static final int OPEN_GAME_PAD_VALUE = 2042;
  /**
   * <code>OPEN_GAME_ROOM_LIST = 2043;</code>
   */
  public static final int OPEN_GAME_ROOM_LIST_VALUE = 2043;
  /**
   * <code>ROOM_SHOWN = 2044;</code>
   */
  public static final int ROOM_SHOWN_VALUE = 2044;
  /**
   * <code>FINISH_SGP_GUIDE_STEP = 2045;</code>
   */
  public static final int FINISH_SGP_GUIDE_STEP_VALUE = 2045;
  /**
   * <code>GET_NEW_ROOM_CONTRIBUTOR_LIST = 2048;</code>
   */
  public static final int GET_NEW_ROOM_CONTRIBUTOR_LIST_VALUE = 2048;
  /**
   * <code>IM_GIFT_TAB = 2049;</code>
   */
  public static final int IM_GIFT_TAB_VALUE = 2049;
  /**
   * <code>ROOM_TASK_INFO = 2050;</code>
   */
  public static final int ROOM_TASK_INFO_VALUE = 2050;
  /**
   * <code>MIC_STATE_CHANGED = 2051;</code>
   */
  public static final int MIC_STATE_CHANGED_VALUE = 2051;
  /**
   * <code>SEND_CLEAN_CHAT = 2052;</code>
   */
  public static final int SEND_CLEAN_CHAT_VALUE = 2052;
  /**
   * <code>UPDATE_USER_ROOM_BANNER = 2053;</code>
   */
  public static final int UPDATE_USER_ROOM_BANNER_VALUE = 2053;
  /**
   * <code>BLOCK_USER = 3000;</code>
   */
  public static final int BLOCK_USER_VALUE = 3000;
  /**
   * <code>REPORT_ROOM = 3001;</code>
   */
  public static final int REPORT_ROOM_VALUE = 3001;
  /**
   * <code>SEND_GIFT = 3002;</code>
   */
  public static final int SEND_GIFT_VALUE = 3002;
  /**
   * <code>REPORT_ROOM_USER = 3003;</code>
   */
  public static final int REPORT_ROOM_USER_VALUE = 3003;
  /**
   * <code>SEND_MIC_EMOJI = 3004;</code>
   */
  public static final int SEND_MIC_EMOJI_VALUE = 3004;
  /**
   * <code>SEND_CHAT = 3005;</code>
   */
  public static final int SEND_CHAT_VALUE = 3005;
  /**
   * <code>SEND_IMAGE_CHAT = 3006;</code>
   */
  public static final int SEND_IMAGE_CHAT_VALUE = 3006;
  /**
   * <code>LUCKY_GIFT_REWARD = 3007;</code>
   */
  public static final int LUCKY_GIFT_REWARD_VALUE = 3007;
  /**
   * <code>IM_SEND_GIFT = 3008;</code>
   */
  public static final int IM_SEND_GIFT_VALUE = 3008;
  /**
   * <pre>
   * 收到礼物消息
   * </pre>
   *
   * <code>IM_GIFT_MESSAGE = 3009;</code>
   */
  public static final int IM_GIFT_MESSAGE_VALUE = 3009;
  /**
   * <code>GIFT_COMBO_ENDED = 3010;</code>
   */
  public static final int GIFT_COMBO_ENDED_VALUE = 3010;
  /**
   * <code>GET_WALLET_INFO = 4000;</code>
   */
  public static final int GET_WALLET_INFO_VALUE = 4000;
  /**
   * <code>ORDER_PRODUCT = 4001;</code>
   */
  public static final int ORDER_PRODUCT_VALUE = 4001;
  /**
   * <code>ACQUIRE_ORDER_PRODUCT = 4002;</code>
   */
  public static final int ACQUIRE_ORDER_PRODUCT_VALUE = 4002;
  /**
   * <code>WALLET_WITHDRAW = 4003;</code>
   */
  public static final int WALLET_WITHDRAW_VALUE = 4003;
  /**
   * <code>PRODUCT_UPDATE_MESSAGE = 4004;</code>
   */
  public static final int PRODUCT_UPDATE_MESSAGE_VALUE = 4004;
  /**
   * <code>LOG_CHAT = 5001;</code>
   */
  public static final int LOG_CHAT_VALUE = 5001;
  /**
   * <code>GROUP_INFO = 6001;</code>
   */
  public static final int GROUP_INFO_VALUE = 6001;
  /**
   * <code>GROUP_UPDATE = 6002;</code>
   */
  public static final int GROUP_UPDATE_VALUE = 6002;
  /**
   * <code>GROUP_MEMBER_LIST = 6003;</code>
   */
  public static final int GROUP_MEMBER_LIST_VALUE = 6003;
  /**
   * <code>GROUP_MEMBER_UPDATE = 6004;</code>
   */
  public static final int GROUP_MEMBER_UPDATE_VALUE = 6004;
  /**
   * <code>GROUP_JOIN = 6005;</code>
   */
  public static final int GROUP_JOIN_VALUE = 6005;
  /**
   * <code>GROUP_EXIT = 6006;</code>
   */
  public static final int GROUP_EXIT_VALUE = 6006;
  /**
   * <code>GROUP_MEMBER_INVITE = 6007;</code>
   */
  public static final int GROUP_MEMBER_INVITE_VALUE = 6007;
  /**
   * <pre>
   * 群成员移除通知
   * </pre>
   *
   * <code>GROUP_MEMBER_REMOVE_NOTIFY = 6008;</code>
   */
  public static final int GROUP_MEMBER_REMOVE_NOTIFY_VALUE = 6008;
  /**
   * <code>GAME_JOIN = 7001;</code>
   */
  public static final int GAME_JOIN_VALUE = 7001;
  /**
   * <code>GAME_BET = 7002;</code>
   */
  public static final int GAME_BET_VALUE = 7002;
  /**
   * <code>GAME_RESULT = 7003;</code>
   */
  public static final int GAME_RESULT_VALUE = 7003;
  /**
   * <code>GAME_BET_CHIP = 7004;</code>
   */
  public static final int GAME_BET_CHIP_VALUE = 7004;
  /**
   * <code>NEW_GAME_JOIN = 7005;</code>
   */
  public static final int NEW_GAME_JOIN_VALUE = 7005;
  /**
   * <code>NEW_GAME_BET = 7006;</code>
   */
  public static final int NEW_GAME_BET_VALUE = 7006;
  /**
   * <code>NEW_GAME_RESULT = 7007;</code>
   */
  public static final int NEW_GAME_RESULT_VALUE = 7007;
  /**
   * <code>EXT_GAME_REQUEST = 7008;</code>
   */
  public static final int EXT_GAME_REQUEST_VALUE = 7008;
  /**
   * <code>EXT_GAME_INFO = 7009;</code>
   */
  public static final int EXT_GAME_INFO_VALUE = 7009;
  /**
   * <code>COMMON_GAME_REQUEST = 7010;</code>
   */
  public static final int COMMON_GAME_REQUEST_VALUE = 7010;
  /**
   * <code>COMMON_GAME_INFO = 7011;</code>
   */
  public static final int COMMON_GAME_INFO_VALUE = 7011;
  /**
   * <code>GAME_IN_ROOM = 7012;</code>
   */
  public static final int GAME_IN_ROOM_VALUE = 7012;
  /**
   * <code>GAME_IN_ROOM_REQUEST = 7013;</code>
   */
  public static final int GAME_IN_ROOM_REQUEST_VALUE = 7013;
  /**
   * <code>GAME_IN_ROOM_STATE = 7014;</code>
   */
  public static final int GAME_IN_ROOM_STATE_VALUE = 7014;
  /**
   * <code>AGORA_GAME_REQUEST = 7015;</code>
   */
  public static final int AGORA_GAME_REQUEST_VALUE = 7015;
  /**
   * <pre>
   * 设置页游是否在后台运行
   * </pre>
   *
   * <code>GAME_BACKGROUND = 7016;</code>
   */
  public static final int GAME_BACKGROUND_VALUE = 7016;
  /**
   * <pre>
   * 页游匹配
   * </pre>
   *
   * <code>GAME_MATCH = 7017;</code>
   */
  public static final int GAME_MATCH_VALUE = 7017;
  /**
   * <pre>
   * 页游任务-部分页游显示业务层弹窗
   * </pre>
   *
   * <code>GAME_OPEN_TASK = 7018;</code>
   */
  public static final int GAME_OPEN_TASK_VALUE = 7018;
  /**
   * <code>SOCIAL_GAME_INFO = 7019;</code>
   */
  public static final int SOCIAL_GAME_INFO_VALUE = 7019;
  /**
   * <code>SOCIAL_GAME_REQUEST = 7020;</code>
   */
  public static final int SOCIAL_GAME_REQUEST_VALUE = 7020;
  /**
   * <pre>
   * 游戏退出
   * </pre>
   *
   * <code>CASUAL_GAME_QUIT = 7021;</code>
   */
  public static final int CASUAL_GAME_QUIT_VALUE = 7021;
  /**
   * <pre>
   * 游戏当前状态
   * </pre>
   *
   * <code>CASUAL_GAME_STATE = 7022;</code>
   */
  public static final int CASUAL_GAME_STATE_VALUE = 7022;
  /**
   * <code>TREASURES_RESULT = 8001;</code>
   */
  public static final int TREASURES_RESULT_VALUE = 8001;
  /**
   * <code>TREASURES_STATUS = 8002;</code>
   */
  public static final int TREASURES_STATUS_VALUE = 8002;
  /**
   * <code>VOICE_ROOM_TO_GAME = 8003;</code>
   */
  public static final int VOICE_ROOM_TO_GAME_VALUE = 8003;
  /**
   * <code>CALC_RESET = 8006;</code>
   */
  public static final int CALC_RESET_VALUE = 8006;
  /**
   * <code>LUCKY_BOX = 8010;</code>
   */
  public static final int LUCKY_BOX_VALUE = 8010;
  /**
   * <code>TREASURES_RESULT_V2 = 8011;</code>
   */
  public static final int TREASURES_RESULT_V2_VALUE = 8011;
  /**
   * <code>TREASURES_STATUS_V2 = 8012;</code>
   */
  public static final int TREASURES_STATUS_V2_VALUE = 8012;
  /**
   * <code>APP_GUIDE_TO_SCORING = 8013;</code>
   */
  public static final int APP_GUIDE_TO_SCORING_VALUE = 8013;
  /**
   * <code>USER_FRAME_WINDOWS = 8015;</code>
   */
  public static final int USER_FRAME_WINDOWS_VALUE = 8015;
  /**
   * <code>USER_FRAME_BOTTOM_TIPS = 8016;</code>
   */
  public static final int USER_FRAME_BOTTOM_TIPS_VALUE = 8016;
  /**
   * <code>USER_FRAME_ADMIN_CHAT = 8017;</code>
   */
  public static final int USER_FRAME_ADMIN_CHAT_VALUE = 8017;
  /**
   * <code>SPECIAL_ATTENTION_INVITE = 8020;</code>
   */
  public static final int SPECIAL_ATTENTION_INVITE_VALUE = 8020;
  /**
   * <code>SPECIAL_ATTENTION_USER = 8021;</code>
   */
  public static final int SPECIAL_ATTENTION_USER_VALUE = 8021;
  /**
   * <code>SPECIAL_ATTENTION_NEW_USER = 8022;</code>
   */
  public static final int SPECIAL_ATTENTION_NEW_USER_VALUE = 8022;
  /**
   * <pre>
   * 特别关注V2
   * </pre>
   *
   * <code>SPECIAL_ATTENTION_V2_INVITE = 8023;</code>
   */
  public static final int SPECIAL_ATTENTION_V2_INVITE_VALUE = 8023;
  /**
   * <pre>
   * 刷新一个发现入口
   * </pre>
   *
   * <code>REFRESH_EXPLORE_ENTRANCE = 8024;</code>
   */
  public static final int REFRESH_EXPLORE_ENTRANCE_VALUE = 8024;
  /**
   * <pre>
   * 刷新一个命令
   * </pre>
   *
   * <code>REFRESH_COMMAND = 8025;</code>
   */
  public static final int REFRESH_COMMAND_VALUE = 8025;
  /**
   * <pre>
   * 房间跑得快从命令
   * </pre>
   *
   * <code>ROOM_GAME_INIT = 8040;</code>
   */
  public static final int ROOM_GAME_INIT_VALUE = 8040;
  /**
   * <code>ROOM_GAME_CREATE = 8041;</code>
   */
  public static final int ROOM_GAME_CREATE_VALUE = 8041;
  /**
   * <code>ROOM_GAME_JOIN = 8042;</code>
   */
  public static final int ROOM_GAME_JOIN_VALUE = 8042;
  /**
   * <code>ROOM_GAME_START = 8043;</code>
   */
  public static final int ROOM_GAME_START_VALUE = 8043;
  /**
   * <code>ROOM_GAME_CLOSE = 8044;</code>
   */
  public static final int ROOM_GAME_CLOSE_VALUE = 8044;
  /**
   * <code>IM_LUCKY_BOX = 8045;</code>
   */
  public static final int IM_LUCKY_BOX_VALUE = 8045;
  /**
   * <pre>
   * 浮窗消息
   * </pre>
   *
   * <code>FLOATING_WINDOW = 8046;</code>
   */
  public static final int FLOATING_WINDOW_VALUE = 8046;
  /**
   * <pre>
   * 朋友圈按钮是否展示
   * </pre>
   *
   * <code>SHARE_MOMENT_WINDOW = 8047;</code>
   */
  public static final int SHARE_MOMENT_WINDOW_VALUE = 8047;
  /**
   * <pre>
   * 夺宝结果v3
   * </pre>
   *
   * <code>TREASURES_RESULT_V3 = 8052;</code>
   */
  public static final int TREASURES_RESULT_V3_VALUE = 8052;
  /**
   * <pre>
   * 特殊端口用来join房间
   * </pre>
   *
   * <code>JOIN_ROOM_BUSINESS = 8888;</code>
   */
  public static final int JOIN_ROOM_BUSINESS_VALUE = 8888;
  /**
   * <pre>
   * 游戏中奖
   * </pre>
   *
   * <code>B_GAME_USER_WIN_MONEY = 9001;</code>
   */
  public static final int B_GAME_USER_WIN_MONEY_VALUE = 9001;
  /**
   * <code>B_GAME_WIN_NOTICE = 9002;</code>
   */
  public static final int B_GAME_WIN_NOTICE_VALUE = 9002;
  /**
   * <code>B_LUCKY_WHEEL_WIN_REWARD = 9003;</code>
   */
  public static final int B_LUCKY_WHEEL_WIN_REWARD_VALUE = 9003;
  /**
   * <code>B_LUCKY_WHEEL_WIN_NOTICE = 9004;</code>
   */
  public static final int B_LUCKY_WHEEL_WIN_NOTICE_VALUE = 9004;
  /**
   * <code>B_REWARD_POINT_WIN_NOTICE = 9005;</code>
   */
  public static final int B_REWARD_POINT_WIN_NOTICE_VALUE = 9005;
  /**
   * <code>B_H5GAME_USER_WIN_MONEY = 9006;</code>
   */
  public static final int B_H5GAME_USER_WIN_MONEY_VALUE = 9006;
  /**
   * <code>B_H5GAME_WIN_NOTICE = 9007;</code>
   */
  public static final int B_H5GAME_WIN_NOTICE_VALUE = 9007;
  /**
   * <code>B_H5ACTIVITY_NOTICE = 9008;</code>
   */
  public static final int B_H5ACTIVITY_NOTICE_VALUE = 9008;
  /**
   * <code>B_H5ACTIVITY_ANIM = 9009;</code>
   */
  public static final int B_H5ACTIVITY_ANIM_VALUE = 9009;
  /**
   * <code>B_H5GAME_NEW_WIN_NOTICE = 9010;</code>
   */
  public static final int B_H5GAME_NEW_WIN_NOTICE_VALUE = 9010;
  /**
   * <code>B_SET_BROADCAST_STATE = 9990;</code>
   */
  public static final int B_SET_BROADCAST_STATE_VALUE = 9990;
  /**
   * <pre>
   * 房间广播
   * </pre>
   *
   * <code>B_ROOM_BROADCAST = 9991;</code>
   */
  public static final int B_ROOM_BROADCAST_VALUE = 9991;
  /**
   * <code>B_GAME_BROADCAST = 9992;</code>
   */
  public static final int B_GAME_BROADCAST_VALUE = 9992;
  /**
   * <code>B_WORLD_BROADCAST = 9993;</code>
   */
  public static final int B_WORLD_BROADCAST_VALUE = 9993;
  /**
   * <pre>
   * p2是一个特殊端口转发web消息
   * </pre>
   *
   * <code>NT_WEB_ANDROID = 10000;</code>
   */
  public static final int NT_WEB_ANDROID_VALUE = 10000;
  /**
   * <pre>
   * 上传打点数据
   * </pre>
   *
   * <code>TRACKER_MESSAGE = 10001;</code>
   */
  public static final int TRACKER_MESSAGE_VALUE = 10001;
  /**
   * <pre>
   * 通知web api 接口上的req
   * </pre>
   *
   * <code>WEB_API_REQUEST = 10002;</code>
   */
  public static final int WEB_API_REQUEST_VALUE = 10002;
  /**
   * <code>ROOM_BONUS_MESSAGE = 10003;</code>
   */
  public static final int ROOM_BONUS_MESSAGE_VALUE = 10003;


  /**
   * Returns the wire number, not the ordinal; the two differ after the first gap. NEW_NOTICE has
   * ordinal 12 but number 13, and GET_USER_INFO has ordinal 27 but number 1000.
   */
  public final int getNumber() {
    // UNRECOGNIZED has no number of its own to send, so asking for one is an error rather than a
    // quiet -1.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    // This is the number given in the constant's declaration, such as 2004 for JOIN_ROOM.
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static NtCommandType valueOf(int value) {
    // This gives the same result as forNumber, including null for a number with no constant.
    return forNumber(value);
  }

  /**
   * Maps a wire number back to its constant. Any number without a case returns null, not
   * UNRECOGNIZED, so callers must handle null. That includes the gaps, negative numbers and -1
   * itself: forNumber(12), forNumber(1008) and forNumber(-1) all return null. Lookup cost does not
   * depend on how many constants exist.
   */
  public static NtCommandType forNumber(int value) {
    switch (value) {
      case 0: return HEARTBEAT;
      case 1: return REQUEST_ERROR;
      case 2: return GET_UPLOAD_INFO;
      case 3: return GET_GIFT_INFO;
      case 4: return GET_GIFT_LIST;
      case 5: return GET_PRODUCT_LIST;
      case 6: return FOLLOW_USER;
      case 7: return NOT_FOLLOW_USER;
      case 8: return GET_FOLLOW_STATE;
      case 9: return ALERT;
      case 10: return DIALOG;
      case 11: return CONFIG;
      // There is no case for 12, so it falls to the default and yields null.
      case 13: return NEW_NOTICE;
      case 14: return REPORT;
      case 15: return ATTENTION;
      case 16: return NOTICE_CLIENT_UPLOAD;
      case 17: return GET_PREDICTIVE_RES;
      case 18: return REQUIRE_LOGIN;
      case 19: return GLOBAL_ATTENTION;
      case 20: return KC_REPORT;
      case 21: return DBG_MSG;
      case 22: return USER_LOGOUT;
      case 23: return RECEIVE_ACTION;
      case 24: return ROOM_CONFIG;
      case 25: return PRELOAD_UPDATE;
      case 26: return RECEIVE_ACTION_IN_ROOM;
      case 27: return CLOSE_WEB_VIEW_CONTAINER;
      // Numbers 28 through 999 have no cases, so they all return null.
      case 1000: return GET_USER_INFO;
      case 1001: return UPDATE_PROFILE;
      case 1002: return GET_PROFILE;
      case 1003: return SHOW_NOTICE;
      case 1004: return ASSET_CHANGED;
      case 1005: return FOLLOW_USER_TIPS;
      case 1006: return SHOW_BOTTOM_RECHARGE_DIALOG;
      case 1007: return SOME_STATE_CHANGED;
      // There is no case for 1008, so it yields null.
      case 1009: return SHOW_USER_INVITE_DIALOG;
      case 2000: return GET_ROOM_INTRO;
      case 2001: return GET_ROOM_LIST;
      case 2002: return CREATE_ROOM;
      case 2003: return UPDATE_ROOM;
      case 2004: return JOIN_ROOM;
      case 2005: return UPDATE_ROOM_POSITION;
      case 2006: return UPDATE_ROOM_BROADCASTER;
      case 2007: return TAKEN_POSITION;
      case 2008: return LEAVE_POSITION;
      case 2009: return SET_ROOM_ADMIN;
      case 2010: return GET_ROOM_ADMIN_LIST;
      // There are no cases for 2011 or 2012, so they yield null.
      case 2013: return GET_ROOM_USER_LIST;
      case 2014: return GET_ROOM_CONTRIBUTOR_LIST;
      case 2015: return EXIT_ROOM;
      case 2016: return NOTICE_ROOM_BROADCASTER;
      case 2017: return UPDATE_ROOM_USER;
      case 2018: return NOTICE_ROOM_USER;
      case 2019: return GET_ROOM_GIFT_LOG;
      case 2020: return ADD_BLACK_USER;
      case 2021: return INVITE_TO_POSITION;
      case 2022: return INVITE_TO_POSITION_REPLY;
      case 2023: return KICK_USER_REQUEST;
      case 2024: return ADD_BLACK_IP;
      case 2025: return ADD_BLACK_DEVICE;
      case 2026: return ADD_BLACK_ROOM;
      case 2027: return EXCHANGE_BEAN_TO_DIAMOND;
      case 2028: return AUTO_TAKE_POSITION;
      case 2029: return GET_ROOM_BADGET_INFO;
      case 2030: return GET_USER_PROP_ACTION;
      case 2031: return SHOW_LUCKY_RECHARGE;
      case 2032: return UPDATE_ENTRANCE;
      case 2033: return APPLY_TAKE_LOCK_POSITION;
      case 2034: return REPLY_TAKE_LOCK_POSITION;
      case 2035: return APPLY_TAKE_LOCK_POSITION_TO_SELF;
      case 2036: return CHECK_ROOM_TYPE;
      case 2037: return UPDATE_VIP_USER_MESSAGE;
      case 2038: return KEEP_ROOM;
      case 2039: return GUIDE_ENTER_ROOM_NOTICE;
      case 2040: return GUIDE_TAKEN_POSITION_NOTICE;
      case 2041: return UPDATE_SVIP_USER_MESSAGE;
      case 2042: return OPEN_GAME_PAD;
      case 2043: return OPEN_GAME_ROOM_LIST;
      case 2044: return ROOM_SHOWN;
      case 2045: return FINISH_SGP_GUIDE_STEP;
      // There are no cases for 2046 or 2047, so they yield null.
      case 2048: return GET_NEW_ROOM_CONTRIBUTOR_LIST;
      case 2049: return IM_GIFT_TAB;
      case 2050: return ROOM_TASK_INFO;
      case 2051: return MIC_STATE_CHANGED;
      case 2052: return SEND_CLEAN_CHAT;
      case 2053: return UPDATE_USER_ROOM_BANNER;
      case 3000: return BLOCK_USER;
      case 3001: return REPORT_ROOM;
      case 3002: return SEND_GIFT;
      case 3003: return REPORT_ROOM_USER;
      case 3004: return SEND_MIC_EMOJI;
      case 3005: return SEND_CHAT;
      case 3006: return SEND_IMAGE_CHAT;
      case 3007: return LUCKY_GIFT_REWARD;
      case 3008: return IM_SEND_GIFT;
      case 3009: return IM_GIFT_MESSAGE;
      case 3010: return GIFT_COMBO_ENDED;
      case 4000: return GET_WALLET_INFO;
      case 4001: return ORDER_PRODUCT;
      case 4002: return ACQUIRE_ORDER_PRODUCT;
      case 4003: return WALLET_WITHDRAW;
      case 4004: return PRODUCT_UPDATE_MESSAGE;
      case 5001: return LOG_CHAT;
      case 6001: return GROUP_INFO;
      case 6002: return GROUP_UPDATE;
      case 6003: return GROUP_MEMBER_LIST;
      case 6004: return GROUP_MEMBER_UPDATE;
      case 6005: return GROUP_JOIN;
      case 6006: return GROUP_EXIT;
      case 6007: return GROUP_MEMBER_INVITE;
      case 6008: return GROUP_MEMBER_REMOVE_NOTIFY;
      case 7001: return GAME_JOIN;
      case 7002: return GAME_BET;
      case 7003: return GAME_RESULT;
      case 7004: return GAME_BET_CHIP;
      case 7005: return NEW_GAME_JOIN;
      case 7006: return NEW_GAME_BET;
      case 7007: return NEW_GAME_RESULT;
      case 7008: return EXT_GAME_REQUEST;
      case 7009: return EXT_GAME_INFO;
      case 7010: return COMMON_GAME_REQUEST;
      case 7011: return COMMON_GAME_INFO;
      case 7012: return GAME_IN_ROOM;
      case 7013: return GAME_IN_ROOM_REQUEST;
      case 7014: return GAME_IN_ROOM_STATE;
      case 7015: return AGORA_GAME_REQUEST;
      case 7016: return GAME_BACKGROUND;
      case 7017: return GAME_MATCH;
      case 7018: return GAME_OPEN_TASK;
      case 7019: return SOCIAL_GAME_INFO;
      case 7020: return SOCIAL_GAME_REQUEST;
      case 7021: return CASUAL_GAME_QUIT;
      case 7022: return CASUAL_GAME_STATE;
      case 8001: return TREASURES_RESULT;
      case 8002: return TREASURES_STATUS;
      case 8003: return VOICE_ROOM_TO_GAME;
      // There are no cases for 8004 or 8005; 8007 through 8009 and 8014 are likewise missing
      // below.
      case 8006: return CALC_RESET;
      case 8010: return LUCKY_BOX;
      case 8011: return TREASURES_RESULT_V2;
      case 8012: return TREASURES_STATUS_V2;
      case 8013: return APP_GUIDE_TO_SCORING;
      case 8015: return USER_FRAME_WINDOWS;
      case 8016: return USER_FRAME_BOTTOM_TIPS;
      case 8017: return USER_FRAME_ADMIN_CHAT;
      // There are no cases for 8018 or 8019; 8026 through 8039 and 8048 through 8051 are likewise
      // missing below.
      case 8020: return SPECIAL_ATTENTION_INVITE;
      case 8021: return SPECIAL_ATTENTION_USER;
      case 8022: return SPECIAL_ATTENTION_NEW_USER;
      case 8023: return SPECIAL_ATTENTION_V2_INVITE;
      case 8024: return REFRESH_EXPLORE_ENTRANCE;
      case 8025: return REFRESH_COMMAND;
      case 8040: return ROOM_GAME_INIT;
      case 8041: return ROOM_GAME_CREATE;
      case 8042: return ROOM_GAME_JOIN;
      case 8043: return ROOM_GAME_START;
      case 8044: return ROOM_GAME_CLOSE;
      case 8045: return IM_LUCKY_BOX;
      case 8046: return FLOATING_WINDOW;
      case 8047: return SHARE_MOMENT_WINDOW;
      case 8052: return TREASURES_RESULT_V3;
      // 8888 is the only case between 8052 and 9001.
      case 8888: return JOIN_ROOM_BUSINESS;
      case 9001: return B_GAME_USER_WIN_MONEY;
      case 9002: return B_GAME_WIN_NOTICE;
      case 9003: return B_LUCKY_WHEEL_WIN_REWARD;
      case 9004: return B_LUCKY_WHEEL_WIN_NOTICE;
      case 9005: return B_REWARD_POINT_WIN_NOTICE;
      case 9006: return B_H5GAME_USER_WIN_MONEY;
      case 9007: return B_H5GAME_WIN_NOTICE;
      case 9008: return B_H5ACTIVITY_NOTICE;
      case 9009: return B_H5ACTIVITY_ANIM;
      case 9010: return B_H5GAME_NEW_WIN_NOTICE;
      // There are no cases for 9011 through 9989, so they yield null.
      case 9990: return B_SET_BROADCAST_STATE;
      case 9991: return B_ROOM_BROADCAST;
      case 9992: return B_GAME_BROADCAST;
      case 9993: return B_WORLD_BROADCAST;
      case 10000: return NT_WEB_ANDROID;
      case 10001: return TRACKER_MESSAGE;
      case 10002: return WEB_API_REQUEST;
      case 10003: return ROOM_BONUS_MESSAGE;
      // The null here is the only signal that a number is unknown; this method never produces
      // UNRECOGNIZED.
      default: return null;
    }
  }

  /**
   * Protobuf uses this map to turn wire numbers into constants when it parses messages that carry
   * this enum. Its lookups behave exactly like forNumber.
   */
  public static Internal.EnumLiteMap<NtCommandType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Built once as a shared static instance. It holds no state beyond delegating to forNumber, so
   * every caller gets the same behavior.
   */
  private static final Internal.EnumLiteMap<
      NtCommandType> internalValueMap =
        new Internal.EnumLiteMap<NtCommandType>() {
          // An unknown number returns null here as well. The caller decides whether to keep the
          // number as an unknown field.
          public NtCommandType findValueByNumber(int number) {
            return NtCommandType.forNumber(number);
          }
        };

  /**
   * Links the constant to its entry in the reflection descriptor. This works only while
   * declaration order matches the descriptor's value order, since the lookup goes by ordinal.
   */
  public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    // UNRECOGNIZED has no descriptor entry, and its ordinal would point one past the end of the
    // descriptor's value list.
    if (this == UNRECOGNIZED) {
      throw new IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    // This uses ordinal, not getNumber. The descriptor's values are listed in declaration order,
    // not by number, so moving a constant without changing the descriptor would return another
    // constant's entry.
    return getDescriptor().getValues().get(ordinal());
  }
  /**
   * This instance method returns the same descriptor that getDescriptor does, for code that only
   * holds a constant.
   */
  public final Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  /**
   * Fetched on every call rather than cached here. The file-level descriptor in
   * NtCommandOuterClass holds the enum types, and this one sits at index 0 of them.
   */
  public static final Descriptors.EnumDescriptor
      getDescriptor() {
    // get(0) relies on this enum being the first enum type in NtCommandOuterClass's file
    // descriptor. Putting another enum before it would hand back the wrong descriptor.
    return NtCommandOuterClass.getDescriptor().getEnumTypes().get(0);
  }

  /**
   * Filled once, because values() returns a new copy of the array on each call. Read-only use
   * keeps the order the same as ordinal order, which valueOf(EnumValueDescriptor) depends on.
   */
  private static final NtCommandType[] VALUES = values();

  /**
   * Reverse of getValueDescriptor: turns a reflection descriptor back into a constant. The
   * descriptor must belong to this enum's type.
   */
  public static NtCommandType valueOf(
      Descriptors.EnumValueDescriptor desc) {
    // The check compares descriptor instances by reference. A descriptor from any other enum is
    // refused rather than indexed into VALUES.
    if (desc.getType() != getDescriptor()) {
      throw new IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // Descriptors made for numbers not in this enum carry index -1. They map to UNRECOGNIZED
    // instead of going through VALUES, which would throw for -1.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    // The index equals the ordinal because constants are declared in descriptor order with
    // UNRECOGNIZED last. An index of 2 gives GET_UPLOAD_INFO.
    return VALUES[desc.getIndex()];
  }

  /**
   * The wire number, fixed per constant; it is read only through getNumber.
   */
  private final int value;

  /**
   * Enum constructors run once per constant when the class loads. A value here may repeat another
   * constant's number, since nothing checks for that.
   */
  private NtCommandType(int value) {
    this.value = value;
  }
}
