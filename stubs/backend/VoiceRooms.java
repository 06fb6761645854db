package backend;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.BcMessage;
import com.prilelor.livevoice.net.message.BcMessageType;
import com.prilelor.livevoice.net.message.BcTreasureOpenMessage;
import com.prilelor.livevoice.net.message.NtPrizeInfo;
import com.prilelor.livevoice.net.message.NtTreasureDetailV2;
import com.prilelor.livevoice.net.message.NtTreasureInfo;
import com.prilelor.livevoice.net.message.NtTreasurePrizes;
import com.prilelor.livevoice.net.message.NtTreasuresResponse;
import com.prilelor.livevoice.net.message.NtUserRanking;
import com.prilelor.livevoice.net.message.NtApplyTakeLockPositionRequest;
import com.prilelor.livevoice.net.message.NtAsset;
import com.prilelor.livevoice.net.message.NtAssetList;
import com.prilelor.livevoice.net.message.NtCheckRoomTypeResponse;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtErrorCode;
import com.prilelor.livevoice.net.message.NtErrorInfo;
import com.prilelor.livevoice.net.message.NtExtCasualGameQuitResponse;
import com.prilelor.livevoice.net.message.NtExtGameInfoRequest;
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse;
import com.prilelor.livevoice.net.message.NtGetRoomAdminListRequest;
import com.prilelor.livevoice.net.message.NtGetRoomUserListResponse;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftComboEndedRequest;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtGiftGiveResponse;
import com.prilelor.livevoice.net.message.NtGiftTab;
import com.prilelor.livevoice.net.message.NtLuckyGiftReward;
import com.prilelor.livevoice.net.message.NtMicEmoji;
import com.prilelor.livevoice.net.message.NtMicEmojiRequest;
import com.prilelor.livevoice.net.message.NtReplyTakeLockPositionReply;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtSetRoomAdminResponse;
import com.prilelor.livevoice.net.message.NtString;
import com.prilelor.livevoice.net.message.NtSuperLimits;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtUserAssetChanged;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomPositionUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomType;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserList;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserUpdateRequest;
import com.prilelor.livevoice.net.message.RmChatModeUpdateSuccessChat;
import com.prilelor.livevoice.net.message.RmGiftMessage;
import com.prilelor.livevoice.net.message.RmLuckyGiftScreenNotice;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmMicEmojiMessage;
import com.prilelor.livevoice.net.message.RmNewGiftMessage;
import com.prilelor.livevoice.net.message.RmPkScoreUpdate;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.prilelor.livevoice.net.message.RmRoomInfoUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rtmserver.RoomRelayServer;

/**
 * Stands in for the voice rooms' server side (part of {@link LocalBackend}), reached over RTM: a
 * join answers with the room (its im channel is its id) and the user's standing in it, and the
 * user is counted online; the room's mic seats (index 0 the host's, which the room's seat list leaves
 * out in its modes 0, 1, 4 and 5, then the eight listed seats 1 to 8) are taken, left, locked and muted (a user who
 * takes a locked seat applies for it: the owner and admins online may accept); the owner
 * and admins kick (a card's kick first sends the user back for the app's confirm), ban chat, mute and remove users and set admins; the online list, the admin lists, a
 * user's card (their standing in the room) and mic emojis are served; the gifts given in rooms are kept on the users' gift walls and a room's
 * kick-outs in its history (both over HTTP). Every seat change reaches everyone in the room as a POSITION_UPDATE.
 * A gift is paid from the sender's wallet and reaches the room as a GIFT; during a room's PK it scores
 * for the receiver's seat. The gifts given in a room fill its treasure box: when full it opens, and
 * every app hears of it on the app-wide channel. A game's info
 * (SOCIAL_GAME_INFO) names its page here and, asked from the game room, sends the user on to a room
 * that plays the game, and a game's quit is answered so the app leaves; a user asking for any seat gets the first free one. A follow from the room (and its
 * follow state) is the backend's follow.
 * A lucky gift may win its multiple back, the free gift waits its time, and a combo's end shows the
 * room its gifts in one line.
 */
final class VoiceRooms implements RoomRelayServer.Rooms {
    /** The host's seat 0 and the eight listed seats: a seat's index is its place here. */
    static final int SEATS = 9;
    /** The diamonds' worth of gifts that fills a room's treasure box. */
    static final long TREASURE_FULL = 100;
    /** The wallet changes told to apps so far: each tells the next in order. */
    private long assetChanges;

    /** One room's live state. */
    private static final class Live {
        final NtVoiceRoomPosition.Builder[] seats = new NtVoiceRoomPosition.Builder[SEATS];
        final Set<String> admins = new LinkedHashSet<>();
        final Set<String> kicked = new LinkedHashSet<>();
        final Set<String> shutUp = new LinkedHashSet<>();
        /** Applications for locked seats, by ticket: the applicant's uid and the seat. */
        final Map<String, Object[]> applies = new HashMap<>();
        /** Each admin's type as the owner set it: 0 admin, 1 super admin. */
        final Map<String, Integer> adminTypes = new HashMap<>();
        /** Who was kicked out by whom, newest first. */
        final List<Map<String, Object>> kickOuts = new ArrayList<>();
        /** The open gift combos by session id: the sender's uid, the gift, its receivers and how many were given. */
        final Map<String, Object[]> combos = new HashMap<>();
        /** The worth of the gifts given since the treasure box last opened. */
        long treasure;
        /** What each giver put into the box since it last opened, by uid. */
        final Map<String, Long> treasureGivers = new HashMap<>();
        /** During a PK, what each giver gave each receiver on a seat: receiver's uid, giver's uid, worth. */
        final Map<String, Map<String, Long>> pkSupport = new HashMap<>();

        Live() {
            for (int i = 0; i < SEATS; i++) seats[i] = NtVoiceRoomPosition.newBuilder().setIndex(i);
        }
    }

    private final LocalBackend backend;
    private final Map<String, Live> live = new HashMap<>();
    /** The room chat lines the app reported after the check approved them. */
    final List<String> reported = new ArrayList<>();
    /** Each user's gift wall: the gifts received (and sent) in rooms, by gift id, in the order first given. */
    private final Map<String, Map<String, Map<String, Object>>> giftsIn = new HashMap<>(), giftsOut = new HashMap<>();

    VoiceRooms(LocalBackend backend) {
        this.backend = backend;
    }

    /** The room chat's content check (HTTP): a user shut up in their room, or blank text, is refused. */
    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/chat/msgCheck": {
                LocalBackend.Room room = backend.roomIn(me.uid);
                boolean shutUp = room != null && live(room).shutUp.contains(me.uid);
                String content = p.get("content");
                return new Object[]{200, "ok", String.valueOf(!shutUp && content != null && !content.trim().isEmpty())};
            }
            case "/chat/reportMsg":
                reported.add(me.uid + ": " + p.get("content"));
                return new Object[]{200, "ok", true};
            case "/room/kickOut/history": {
                // The kick-outs of the room the user is in (else of their own room), a page of twenty.
                if (me == null) return new Object[]{401, "Please log in", null};
                LocalBackend.Room room = backend.roomIn(me.uid);
                for (LocalBackend.Room r : backend.rooms()) if (room == null && r.ownerUid.equals(me.uid)) room = r;
                List<Map<String, Object>> all = room == null ? new ArrayList<>() : live(room).kickOuts;
                int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
                Map<String, Object> data = new HashMap<>();
                data.put("list", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * 20), Math.min(all.size(), page * 20))));
                return new Object[]{200, "ok", data};
            }
            case "/user/in_gift_list":
            case "/user/out_gift_list": {
                Map<String, Map<String, Object>> wall = (path.equals("/user/in_gift_list") ? giftsIn : giftsOut).get(p.get("uid"));
                return new Object[]{200, "ok", wall == null ? new ArrayList<>() : new ArrayList<>(wall.values())};
            }
            default:
                return null;
        }
    }

    @Override
    public boolean handle(String token, NtCommand command, RoomRelayServer.Replies replies) {
        synchronized (backend) {
            LocalBackend.User me = byToken(token);
            if (me == null) return false;
            try {
                return answer(me, command, replies);
            } catch (InvalidProtocolBufferException e) {
                return false;
            }
        }
    }

    /** Whether this is a room command it answered (the rest: chat, games, and anything sent outside a backend room, go on to the relay). */
    private boolean answer(LocalBackend.User me, NtCommand command, RoomRelayServer.Replies replies) throws InvalidProtocolBufferException {
        NtCommandType type = command.getType();
        if (type == NtCommandType.JOIN_ROOM) {
            NtVoiceRoomJoinRequest request = NtVoiceRoomJoinRequest.parseFrom(command.getData());
            join(me, request.getRoomId(), request.getPassword(), replies);
            return true;
        }
        if (type == NtCommandType.SOCIAL_GAME_INFO) {
            socialGame(NtExtGameInfoRequest.parseFrom(command.getData()), replies);
            return true;
        }
        if (type == NtCommandType.CASUAL_GAME_QUIT) {
            // Leaving the game room's game: code 0 lets the app leave the room (which then exits it).
            replies.toSender(NtCommand.newBuilder().setType(type).setData(NtExtCasualGameQuitResponse.newBuilder().setCode(0).build().toByteString()).build());
            return true;
        }
        if (type == NtCommandType.FOLLOW_USER || type == NtCommandType.NOT_FOLLOW_USER) {
            // The room's follows are the backend's (the same as the app's HTTP follows).
            backend.follow(me, command.getData().toStringUtf8(), type == NtCommandType.FOLLOW_USER);
            return true;
        }
        if (type == NtCommandType.GET_FOLLOW_STATE) {
            // The app reads the state as the string "true" or not.
            boolean on = backend.followsOf(me.uid).contains(command.getData().toStringUtf8());
            replies.toSender(NtCommand.newBuilder().setType(type).setData(NtString.newBuilder().setString(String.valueOf(on)).build().toByteString()).build());
            return true;
        }
        LocalBackend.Room room = backend.roomIn(me.uid);
        if (room == null) return false;
        Live state = live(room);
        boolean manager = room.ownerUid.equals(me.uid) || state.admins.contains(me.uid);
        switch (type) {
            case EXIT_ROOM:
                room.online.remove(me.uid);
                room.onlineUserCount = room.online.size();
                if (leaveSeat(state, me.uid)) positions(room, state, replies);
                break;
            case TAKEN_POSITION: {
                int index = parseIndex(command.getData());
                if (index < 0 || index >= SEATS) return true;
                NtVoiceRoomPosition.Builder seat = state.seats[index];
                if (seat.getState() == NtVoiceRoomPosition.State.TAKEN) {
                    replies.toSender(error(type, NtErrorCode.ROOM_POSITION_HAS_USER, "The seat is taken"));
                } else if (seat.getState() == NtVoiceRoomPosition.State.LOCKED && !manager) {
                    apply(me, room, state, index, replies);
                } else {
                    leaveSeat(state, me.uid);
                    seat.setState(NtVoiceRoomPosition.State.TAKEN)
                            .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(user(me)));
                    replies.toSender(NtCommand.newBuilder().setType(type).build());
                    positions(room, state, replies);
                }
                break;
            }
            case AUTO_TAKE_POSITION: {
                // The first free seat (a game page's or a guide card's "take a seat"); answered as a seat taken.
                NtVoiceRoomPosition.Builder free = null;
                for (NtVoiceRoomPosition.Builder seat : state.seats) if (free == null && seat.getState() == NtVoiceRoomPosition.State.STATE_ZERO_VALUE) free = seat;
                if (seatOf(state, me.uid) != null) return true;
                if (free == null) {
                    replies.toSender(error(type, NtErrorCode.ROOM_POSITION_HAS_USER, "No free seat"));
                    return true;
                }
                free.setState(NtVoiceRoomPosition.State.TAKEN).setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(user(me)));
                replies.toSender(NtCommand.newBuilder().setType(NtCommandType.TAKEN_POSITION).build());
                positions(room, state, replies);
                break;
            }
            case LEAVE_POSITION:
                if (leaveSeat(state, me.uid)) {
                    replies.toSender(NtCommand.newBuilder().setType(type).build());
                    positions(room, state, replies);
                }
                break;
            case UPDATE_ROOM_POSITION: {
                NtVoiceRoomPositionUpdateRequest request = NtVoiceRoomPositionUpdateRequest.parseFrom(command.getData());
                if (!manager) return true;
                for (NtVoiceRoomPosition.Builder seat : state.seats) {
                    boolean all = request.getOperationsList().contains(NtVoiceRoomPositionUpdateRequest.Operation.LOCK_ALL);
                    if (!all && seat.getIndex() != request.getIndex()) continue;
                    if (request.getLock()) {
                        if (seat.getState() == NtVoiceRoomPosition.State.TAKEN) notice(state, seat, NtVoiceRoomBroadcasterUpdateRequest.Operation.REMOVE, replies);
                        seat.clearBroadcaster().setState(NtVoiceRoomPosition.State.LOCKED);
                    } else if (seat.getState() == NtVoiceRoomPosition.State.LOCKED) {
                        seat.setState(NtVoiceRoomPosition.State.STATE_ZERO_VALUE);
                    }
                }
                positions(room, state, replies);
                break;
            }
            case REPLY_TAKE_LOCK_POSITION: {
                NtReplyTakeLockPositionReply reply = NtReplyTakeLockPositionReply.parseFrom(command.getData());
                Object[] apply = manager ? state.applies.remove(reply.getApplyTicket()) : null;
                if (apply == null) return true;
                String uid = (String) apply[0];
                NtVoiceRoomPosition.Builder seat = state.seats[(Integer) apply[1]];
                boolean seated = reply.getAction() == NtReplyTakeLockPositionReply.Action.ACCEPT && room.online.contains(uid)
                        && seat.getState() != NtVoiceRoomPosition.State.TAKEN;
                if (seated) {
                    leaveSeat(state, uid);
                    seat.setState(NtVoiceRoomPosition.State.TAKEN).setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(user(backend.user(uid))));
                }
                replies.toUser(uid, NtCommand.newBuilder().setType(type).setData(reply.toBuilder().setFromUserName(me.userName)
                        .setAction(seated ? NtReplyTakeLockPositionReply.Action.ACCEPT : NtReplyTakeLockPositionReply.Action.REJECT).build().toByteString()).build());
                if (seated) positions(room, state, replies);
                break;
            }
            case KICK_USER_REQUEST: {
                // The card's kick asks first: the target is sent back for the app's confirm dialog, whose yes kicks (UPDATE_ROOM_BROADCASTER).
                LocalBackend.User target = backend.user(command.getData().toStringUtf8());
                if (!manager || target == null || target.uid.equals(room.ownerUid) || target == me) return true;
                replies.toSender(NtCommand.newBuilder().setType(type).setData(user(target).toByteString()).build());
                break;
            }
            case UPDATE_ROOM_USER: {
                // Ban chat (or free it): kept, and told to the user's app as a room-user notice (its chat check refuses them meanwhile).
                NtVoiceRoomUserUpdateRequest request = NtVoiceRoomUserUpdateRequest.parseFrom(command.getData());
                String uid = request.getUid();
                if (!manager || backend.user(uid) == null || uid.equals(room.ownerUid) || uid.equals(me.uid)) return true;
                boolean ban = request.getOperation() == NtVoiceRoomUserUpdateRequest.Operation.BAN_CHAT;
                if (ban) state.shutUp.add(uid);
                else state.shutUp.remove(uid);
                replies.toUser(uid, NtCommand.newBuilder().setType(NtCommandType.NOTICE_ROOM_USER).setData(NtVoiceRoomUserNotice.newBuilder()
                        .setNoctice(ban ? NtVoiceRoomUserNotice.Notice.BAN_CHAT : NtVoiceRoomUserNotice.Notice.NOTICE_ZERO_VALUE).build().toByteString()).build());
                break;
            }
            case UPDATE_ROOM_BROADCASTER:
                broadcaster(me, room, state, manager, NtVoiceRoomBroadcasterUpdateRequest.parseFrom(command.getData()), replies);
                break;
            case SET_ROOM_ADMIN: {
                NtSetRoomAdminRequest request = NtSetRoomAdminRequest.parseFrom(command.getData());
                if (!room.ownerUid.equals(me.uid) || backend.user(request.getUid()) == null) return true;
                if (request.getAction() == NtSetRoomAdminRequest.Action.SET) state.admins.add(request.getUid());
                else state.admins.remove(request.getUid());
                if (request.getAction() == NtSetRoomAdminRequest.Action.SET) state.adminTypes.put(request.getUid(), request.getAdminType());
                else state.adminTypes.remove(request.getUid());
                replies.toSender(NtCommand.newBuilder().setType(type).setData(NtSetRoomAdminResponse.newBuilder()
                        .setUid(request.getUid()).setAction(request.getAction()).setAdminType(request.getAdminType())
                        .build().toByteString()).build());
                break;
            }
            case TREASURES_RESULT_V3:
                replies.toSender(NtCommand.newBuilder().setType(type).setData(treasureBox(state).toByteString()).build());
                break;
            case GET_ROOM_USER_LIST: {
                NtGetRoomUserListResponse.Builder list = NtGetRoomUserListResponse.newBuilder()
                        .setRoomType(NtVoiceRoomType.NORMAL).setRoomOwner(user(backend.user(room.ownerUid)))
                        .setRoom(room(room, state)).setPage(0).setMore(false);
                for (String uid : room.online) list.addUserList(roomUser(backend.user(uid), room, state));
                replies.toSender(NtCommand.newBuilder().setType(type).setData(list.build().toByteString()).build());
                break;
            }
            case GET_USER_INFO: {
                LocalBackend.User user = backend.user(command.getData().toStringUtf8());
                if (user == null) return true;
                replies.toSender(NtCommand.newBuilder().setType(type).setCs(command.getCs())
                        .setData(roomUser(user, room, state).toByteString()).build());
                break;
            }
            case GET_ROOM_ADMIN_LIST: {
                int adminType = NtGetRoomAdminListRequest.parseFrom(command.getData()).getAdminType();
                NtVoiceRoomUserList.Builder list = NtVoiceRoomUserList.newBuilder();
                for (String uid : state.admins) {
                    if (state.adminTypes.getOrDefault(uid, 0) == adminType) list.addList(roomUser(backend.user(uid), room, state));
                }
                replies.toSender(NtCommand.newBuilder().setType(type).setData(list.build().toByteString()).build());
                break;
            }
            case SEND_MIC_EMOJI: {
                NtMicEmojiRequest request = NtMicEmojiRequest.parseFrom(command.getData());
                RmMicEmojiMessage emoji = RmMicEmojiMessage.newBuilder().setUserId(me.uid)
                        .setMicEmoji(NtMicEmoji.newBuilder().setId(request.getEmojiName())).build();
                replies.toRoom(room.id, broadcast(room, RmMessageType.MIC_EMOJI, emoji.toByteString()));
                break;
            }
            case SEND_GIFT:
                sendGift(me, room, NtGiftGiveRequest.parseFrom(command.getData()), replies);
                break;
            case GIFT_COMBO_ENDED: {
                // The sender's combo ends: the room sees one line with all its gifts and receivers.
                Object[] combo = state.combos.get(NtGiftComboEndedRequest.parseFrom(command.getData()).getComboSessionId());
                if (combo == null || !combo[0].equals(me.uid)) return true;
                state.combos.values().remove(combo);
                @SuppressWarnings("unchecked") Map<String, NtUser> receivers = (Map<String, NtUser>) combo[2];
                RmNewGiftMessage line = RmNewGiftMessage.newBuilder().setFromUser(user(me)).addAllToUsers(receivers.values())
                        .setNtGiftGive((NtGift) combo[1]).setGiftCount(((Number) combo[3]).intValue()).build();
                replies.toRoom(room.id, broadcast(room, RmMessageType.RM_GIFT, line.toByteString()));
                break;
            }
            default:
                return false;
        }
        return true;
    }

    private static void wall(Map<String, Map<String, Map<String, Object>>> walls, String uid, NtGift gift) {
        Map<String, Object> item = walls.computeIfAbsent(uid, k -> new java.util.LinkedHashMap<>()).computeIfAbsent(gift.getId(), k -> new HashMap<>());
        item.put("name", gift.getName());
        item.put("url", gift.getIcon());
        item.put("price", gift.getPrice());
        item.put("count", ((Number) item.getOrDefault("count", 0)).intValue() + Math.max(1, gift.getCount()));
    }

    /**
     * A gift from the wallet: price x count x receivers comes off the sender's diamonds (refused,
     * with nothing taken and the balance told, when the wallet holds less), each receiver earns the gift's worth in beans,
     * and the room sees one GIFT message per receiver.
     */
    @SuppressWarnings("unchecked")
    private void sendGift(LocalBackend.User me, LocalBackend.Room room, NtGiftGiveRequest request, RoomRelayServer.Replies replies) {
        Map<String, Object> gift = backend.gifts().gift(request.getGift().getId());
        List<LocalBackend.User> to = new ArrayList<>();
        for (String uid : request.getReceivedUidsList()) if (backend.user(uid) != null && room.online.contains(uid)) to.add(backend.user(uid));
        if (gift == null || to.isEmpty()) {
            replies.toSender(error(NtCommandType.SEND_GIFT, NtErrorCode.ROOM_USER_NOT_IN, "No such gift or receiver"));
            return;
        }
        long count = Math.max(1, request.getGift().getCount());
        long worth = ((Number) gift.get("price")).longValue() * count;
        boolean free = ((Number) gift.get("type")).intValue() == 1;
        if (free && (count > 1 || backend.gifts().frozen(me.uid, room.id) > 0)) {
            replies.toSender(error(NtCommandType.SEND_GIFT, NtErrorCode.FAIL, "The free gift is not ready yet"));
            return;
        }
        // The free gift goes to the first receiver chosen, one at a time.
        if (free) to = to.subList(0, 1);
        if (backend.diamondsOf(me.uid) < worth * to.size()) {
            // The app reads this error's message as the wallet's balance.
            replies.toSender(error(NtCommandType.SEND_GIFT, NtErrorCode.USER_ASSET_NOT_ENOUGH, String.valueOf(backend.diamondsOf(me.uid))));
            return;
        }
        backend.creditDiamonds(me.uid, -worth * to.size(), "Gift: " + gift.get("name") + " x" + count);
        replies.toSender(diamondsChanged(me, -worth * to.size()));
        NtGift given = NtGift.newBuilder().setId(request.getGift().getId()).setCount((int) count)
                .setName((String) gift.get("name")).setIcon((String) gift.get("icon")).setPrice(worth / count).build();
        for (LocalBackend.User u : to) {
            wall(giftsIn, u.uid, given);
            wall(giftsOut, me.uid, given);
            backend.earnBeans(u.uid, worth, "Gift from " + me.userName + ": " + gift.get("name") + " x" + count);
            RmGiftMessage message = RmGiftMessage.newBuilder().setFromUser(user(me)).setToUser(user(u)).setNtGiftGive(given).build();
            replies.toRoom(room.id, broadcast(room, RmMessageType.GIFT, message.toByteString()));
        }
        live(room).treasureGivers.merge(me.uid, worth * to.size(), Long::sum);
        if ((live(room).treasure += worth * to.size()) >= TREASURE_FULL) {
            live(room).treasure = 0;
            live(room).treasureGivers.clear();
            BcTreasureOpenMessage open = BcTreasureOpenMessage.newBuilder().setUser(user(me)).setRoomId(room.id).build();
            backend.realTime().relay().broadcast(RealTime.GLOBAL, BcMessage.newBuilder().setType(BcMessageType.BC_TREASURE_OPEN)
                    .setStayTime(3000).setData(open.toByteString()).build().toByteArray());
        }
        if (scorePk(live(room), me, to, worth)) {
            positions(room, live(room), replies);
            replies.toRoom(room.id, broadcast(room, RmMessageType.RM_PK_SCORE_UPDATE, pkScore(live(room)).toByteString()));
        }
        replies.toSender(NtCommand.newBuilder().setType(NtCommandType.SEND_GIFT).setData(NtGiftGiveResponse.getDefaultInstance().toByteString()).build());
        if (free) backend.gifts().freeGiven(me.uid, room.id);
        if (!request.getComboSessionId().isEmpty()) {
            Object[] combo = live(room).combos.computeIfAbsent(request.getComboSessionId(), k -> new Object[]{me.uid, given, new java.util.LinkedHashMap<String, NtUser>(), 0L});
            for (LocalBackend.User u : to) ((Map<String, NtUser>) combo[2]).put(u.uid, user(u));
            combo[3] = (Long) combo[3] + count * to.size();
        }
        long[] won = backend.gifts().lucky(me.uid, given.getId(), count * to.size());
        if (won != null) {
            // A lucky gift that won pays its multiple back into the sender's wallet; the room is told who won how much.
            backend.creditDiamonds(me.uid, won[0], "Lucky gift: " + gift.get("name") + " x" + won[1]);
            replies.toSender(diamondsChanged(me, won[0]));
            replies.toSender(NtCommand.newBuilder().setType(NtCommandType.LUCKY_GIFT_REWARD)
                    .setData(NtLuckyGiftReward.newBuilder().setDiamonds(won[0]).setTimes(won[1]).build().toByteString()).build());
            RmLuckyGiftScreenNotice notice = RmLuckyGiftScreenNotice.newBuilder().setGiftName(given.getName())
                    .setUserName(me.userName).setTimes(won[1]).setGiftId(given.getId()).build();
            replies.toRoom(room.id, broadcast(room, RmMessageType.RM_LUCK_GIFT_SCREEN_NOTICE, notice.toByteString()));
        }
    }

    /** The wallet's diamonds as they now stand, told to the user's app after a change, as a live server does (ASSET_CHANGED, asset 1). */
    private NtCommand diamondsChanged(LocalBackend.User u, long change) {
        NtAsset diamonds = NtAsset.newBuilder().setId(1).setCount(backend.diamondsOf(u.uid)).setChangeCount(change).setSeqId(++assetChanges).build();
        return NtCommand.newBuilder().setType(NtCommandType.ASSET_CHANGED)
                .setData(NtUserAssetChanged.newBuilder().setAssetList(NtAssetList.newBuilder().addAssets(diamonds)).build().toByteString()).build();
    }

    /**
     * A game's info (SOCIAL_GAME_INFO): its page on this server, with the seats shown. Asked outside
     * a room (the game room), the user is then sent on to a room that plays the game (CHECK_ROOM_TYPE,
     * which the app answers with a join).
     */
    private void socialGame(NtExtGameInfoRequest request, RoomRelayServer.Replies replies) {
        String name = LiveScreens.gameName(request.getGameId());
        if (name == null) {
            replies.toSender(error(NtCommandType.SOCIAL_GAME_INFO, NtErrorCode.FAIL, "No such game"));
            return;
        }
        NtExtGameInfoResponse info = NtExtGameInfoResponse.newBuilder().setGameId(request.getGameId()).setProjectName(name)
                .setGameUrl(backend.baseUrl() + "game/" + request.getGameId() + "/index.html").setShowMic(true)
                .setVersionCode("1").setNumberCode(1) // the game's web package: its name, version and number version
                .setExtraAssetProjectNames(name).setExtraAssetVersionCodes("1").setExtraAssetNumberCodes("1").build();
        replies.toSender(NtCommand.newBuilder().setType(NtCommandType.SOCIAL_GAME_INFO).setData(info.toByteString()).build());
        if (!request.getRoomId().isEmpty()) return;
        for (LocalBackend.Room r : backend.rooms()) {
            if (!request.getGameId().equals(backend.liveScreens().extra(r).gameId)) continue;
            NtCheckRoomTypeResponse room = NtCheckRoomTypeResponse.newBuilder().setRoomId(r.id).setRoomType(NtVoiceRoomType.NORMAL).build();
            replies.toSender(NtCommand.newBuilder().setType(NtCommandType.CHECK_ROOM_TYPE).setData(room.toByteString()).build());
            return;
        }
    }

    private void join(LocalBackend.User me, String roomId, String password, RoomRelayServer.Replies replies) {
        LocalBackend.Room room = null;
        for (LocalBackend.Room r : backend.rooms()) if (r.id.equals(roomId)) room = r;
        if (room == null) {
            replies.toSender(error(NtCommandType.JOIN_ROOM, NtErrorCode.ROOM_NOT_EXISTS, roomId));
            return;
        }
        Live state = live(room);
        if (state.kicked.contains(me.uid)) {
            replies.toSender(error(NtCommandType.JOIN_ROOM, NtErrorCode.ROOM_BLOCK_BY_KICK, "You were kicked out of this room"));
            return;
        }
        // A passworded room asks anyone but its owner for the password (the app reads the room's id from the error), then checks it.
        String kept = backend.liveScreens().extra(room).password;
        if (kept != null && !room.ownerUid.equals(me.uid) && !kept.equals(password)) {
            replies.toSender(error(NtCommandType.JOIN_ROOM, password.isEmpty() ? NtErrorCode.ROOM_REQUIRE_PASSWORD : NtErrorCode.ROOM_PASSWORD_ERROR, roomId));
            return;
        }
        for (LocalBackend.Room r : backend.rooms()) r.online.remove(me.uid);
        room.online.add(me.uid);
        room.onlineUserCount = room.online.size();
        NtVoiceRoomJoinResponse response = NtVoiceRoomJoinResponse.newBuilder().setRoom(room(room, state))
                .setMe(roomUser(me, room, state)).setProvider(0).setNumericAccount((int) me.funid)
                .addAllGiftTab(giftTabs()).build();
        replies.toSender(NtCommand.newBuilder().setType(NtCommandType.JOIN_ROOM).setData(response.toByteString()).build());
        // The room's chat mode (1 limits chat by level) as a chat-mode update, which the game room's chat bar waits for.
        RmChatModeUpdateSuccessChat chatMode = RmChatModeUpdateSuccessChat.newBuilder().setOpen(backend.liveScreens().extra(room).chatMode == 1).build();
        replies.toSender(NtCommand.newBuilder().setType(NtCommandType.B_ROOM_BROADCAST)
                .setData(broadcast(room, RmMessageType.RM_CHAT_MODE_UPDATE_SUCCESS_CHAT, chatMode.toByteString()).toByteString()).build());
    }

    /** A user asks for a locked seat: the owner and the admins are asked (each may accept), the user is told it waits. */
    private void apply(LocalBackend.User me, LocalBackend.Room room, Live state, int index, RoomRelayServer.Replies replies) {
        String ticket = room.id + "-" + me.uid + "-" + index + "-" + System.nanoTime();
        state.applies.put(ticket, new Object[]{me.uid, index});
        ByteString request = NtApplyTakeLockPositionRequest.newBuilder().setApplyTicket(ticket).setFromUserName(me.userName)
                .setExpire(System.currentTimeMillis() / 1000 + 60).build().toByteString();
        Set<String> managers = new LinkedHashSet<>(state.admins);
        managers.add(room.ownerUid);
        for (String uid : managers) {
            if (room.online.contains(uid)) replies.toUser(uid, NtCommand.newBuilder().setType(NtCommandType.APPLY_TAKE_LOCK_POSITION).setData(request).build());
        }
        replies.toSender(NtCommand.newBuilder().setType(NtCommandType.APPLY_TAKE_LOCK_POSITION_TO_SELF).setData(request).build());
    }

    /** An admin's (or the user's own) operation on a user of the room. */
    private void broadcaster(LocalBackend.User me, LocalBackend.Room room, Live state, boolean manager,
                             NtVoiceRoomBroadcasterUpdateRequest request, RoomRelayServer.Replies replies) {
        NtVoiceRoomBroadcasterUpdateRequest.Operation op = request.getOperation();
        boolean self = op == NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_SELF
                || op == NtVoiceRoomBroadcasterUpdateRequest.Operation.DISMISS_MUTE_SELF;
        String uid = self ? me.uid : request.getUid();
        if (!self && (!manager || uid.equals(room.ownerUid) || uid.equals(me.uid))) return;
        NtVoiceRoomPosition.Builder seat = seatOf(state, uid);
        LocalBackend.User target = backend.user(uid);
        if (target == null) return;
        switch (op) {
            case KICK:
                room.online.remove(uid);
                room.onlineUserCount = room.online.size();
                if (request.getIsBlock()) state.kicked.add(uid);
                leaveSeat(state, uid);
                Map<String, Object> kick = new HashMap<>();
                kick.put("adminUid", me.uid);
                kick.put("adminName", me.userName);
                kick.put("adminFunId", String.valueOf(me.funid));
                kick.put("userUid", uid);
                kick.put("userName", target.userName);
                kick.put("userFunId", String.valueOf(target.funid));
                kick.put("time", System.currentTimeMillis());
                state.kickOuts.add(0, kick);
                break;
            case REMOVE:
                leaveSeat(state, uid);
                break;
            case SHUT_UP:
                state.shutUp.add(uid);
                break;
            case ALLOW_SPEAK:
                state.shutUp.remove(uid);
                break;
            case MUTE_MIC:
            case DISMISS_MUTE_MIC:
                if (seat == null) return;
                seat.setIsMicMuted(op == NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_MIC);
                break;
            case MUTE_SELF:
            case DISMISS_MUTE_SELF:
                if (seat == null) return;
                seat.setBroadcaster(seat.getBroadcaster().toBuilder().setIsMuteSelf(op == NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_SELF));
                break;
            default:
                return;
        }
        replies.toUser(target.uid, NtCommand.newBuilder().setType(NtCommandType.NOTICE_ROOM_BROADCASTER)
                .setData(NtVoiceRoomBroadcasterNotice.newBuilder().setNoctice(op).build().toByteString()).build());
        if (!self) {
            replies.toSender(NtCommand.newBuilder().setType(NtCommandType.UPDATE_ROOM_BROADCASTER)
                    .setData(NtVoiceRoomBroadcasterUpdateResponse.newBuilder().setOperation(op).setUid(uid).build().toByteString()).build());
        }
        positions(room, state, replies);
    }

    private void notice(Live state, NtVoiceRoomPosition.Builder seat, NtVoiceRoomBroadcasterUpdateRequest.Operation op, RoomRelayServer.Replies replies) {
        LocalBackend.User target = backend.user(seat.getBroadcaster().getUser().getUid());
        if (target != null) {
            replies.toUser(target.uid, NtCommand.newBuilder().setType(NtCommandType.NOTICE_ROOM_BROADCASTER)
                    .setData(NtVoiceRoomBroadcasterNotice.newBuilder().setNoctice(op).build().toByteString()).build());
        }
    }

    /** The gift panel's tabs, sent with a join. */
    private static List<NtGiftTab> giftTabs() {
        List<NtGiftTab> tabs = new ArrayList<>();
        for (Object[] t : Gifts.TABS) tabs.add(NtGiftTab.newBuilder().setId((Integer) t[0]).setName((String) t[1]).build());
        return tabs;
    }

    private void positions(LocalBackend.Room room, Live state, RoomRelayServer.Replies replies) {
        replies.toRoom(room.id, positionUpdate(room, state));
    }

    private static RmMessage positionUpdate(LocalBackend.Room room, Live state) {
        RmPositionUpdate.Builder update = RmPositionUpdate.newBuilder().setRoomId(room.id).setId(System.nanoTime());
        for (NtVoiceRoomPosition.Builder seat : state.seats) update.addPositions(seat.build());
        return broadcast(room, RmMessageType.POSITION_UPDATE, update.build().toByteString());
    }

    /**
     * A PK started (on) or left off in the room: while it is on, every seat shows its score from 0,
     * the host's seat and the first half of the listed seats in camp 0 (red), the rest in camp 1
     * (blue). The room's new seats, or
     * null when there is no such room.
     */
    RmMessage pkSeats(String roomId, boolean on) {
        synchronized (backend) {
            for (LocalBackend.Room room : backend.rooms()) {
                if (!room.id.equals(roomId)) continue;
                for (NtVoiceRoomPosition.Builder seat : live(room).seats) {
                    seat.setShowPkScore(on).setCampType(seat.getIndex() <= SEATS / 2 ? 0 : 1).setPkScore("0");
                }
                live(room).pkSupport.clear();
                return positionUpdate(room, live(room));
            }
            return null;
        }
    }

    /** During a PK each receiver on a seat scores the gift's worth for the seat; whether any did. */
    private static boolean scorePk(Live state, LocalBackend.User from, List<LocalBackend.User> to, long worth) {
        boolean scored = false;
        for (LocalBackend.User u : to) {
            NtVoiceRoomPosition.Builder seat = seatOf(state, u.uid);
            if (seat == null || !seat.getShowPkScore()) continue;
            seat.setPkScore(String.valueOf(Long.parseLong(seat.getPkScore()) + worth));
            state.pkSupport.computeIfAbsent(u.uid, k -> new HashMap<>()).merge(from.uid, worth, Long::sum);
            scored = true;
        }
        return scored;
    }

    /**
     * The result of the room's PK as its result notice shows it (taken before the seats leave the
     * PK): type 0 when nobody scored, 1 a win (victoryCampType 0 red, 1 blue), 2 a draw; each camp's
     * total, and its best scorer on a seat with the three who gave them most. Null when there is no
     * such room.
     */
    Map<String, Object> pkResult(String roomId) {
        synchronized (backend) {
            for (LocalBackend.Room room : backend.rooms()) {
                if (!room.id.equals(roomId)) continue;
                Live state = live(room);
                long[] totals = new long[2];
                NtVoiceRoomPosition.Builder[] best = new NtVoiceRoomPosition.Builder[2];
                for (NtVoiceRoomPosition.Builder seat : state.seats) {
                    if (!seat.getShowPkScore()) continue;
                    int camp = seat.getCampType();
                    totals[camp] += Long.parseLong(seat.getPkScore());
                    if (seat.hasBroadcaster() && (best[camp] == null || Long.parseLong(seat.getPkScore()) > Long.parseLong(best[camp].getPkScore()))) best[camp] = seat;
                }
                List<Map<String, Object>> camps = new ArrayList<>();
                for (int camp = 0; camp < 2; camp++) {
                    if (best[camp] == null) continue;
                    NtUser u = best[camp].getBroadcaster().getUser();
                    List<Map<String, Object>> supporters = new ArrayList<>();
                    state.pkSupport.getOrDefault(u.getUid(), Map.of()).entrySet().stream()
                            .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(3).forEach(e -> {
                                LocalBackend.User giver = backend.user(e.getKey());
                                supporters.add(Map.of("userName", giver.userName, "faceImgUrl", giver.faceImgUrl));
                            });
                    camps.add(Map.of("campType", camp, "campBestScoreUserVo", Map.of("userName", u.getName(),
                            "faceImgUrl", u.getAvatar(), "score", best[camp].getPkScore(), "topSupporterList", supporters)));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("pkResultType", totals[0] + totals[1] == 0 ? 0 : totals[0] == totals[1] ? 2 : 1);
                result.put("victoryCampType", totals[0] >= totals[1] ? 0 : 1);
                result.put("redCampTotalScore", String.valueOf(totals[0]));
                result.put("blueCampTotalScore", String.valueOf(totals[1]));
                result.put("campScoreInfoList", camps);
                return result;
            }
            return null;
        }
    }

    /** The camps' points, red (camp 0) and blue, and the bar: red's share of 1000 (500 while even). */
    private static RmPkScoreUpdate pkScore(Live state) {
        long red = 0, blue = 0;
        for (NtVoiceRoomPosition.Builder seat : state.seats) {
            if (!seat.getShowPkScore()) continue;
            if (seat.getCampType() == 0) red += Long.parseLong(seat.getPkScore());
            else blue += Long.parseLong(seat.getPkScore());
        }
        return RmPkScoreUpdate.newBuilder().setRedPoints(String.valueOf(red)).setBluePoints(String.valueOf(blue))
                .setBarPoints(red + blue == 0 ? 500 : (int) (red * 1000 / (red + blue))).build();
    }

    private static RmMessage broadcast(LocalBackend.Room room, RmMessageType type, ByteString data) {
        return RmMessage.newBuilder().setChannelId(room.id).setType(type).setData(data).build();
    }

    private static NtCommand error(NtCommandType type, NtErrorCode code, String message) {
        return NtCommand.newBuilder().setType(type)
                .setError(NtErrorInfo.newBuilder().setCode(code).setMessage(message)).build();
    }

    private NtVoiceRoom room(LocalBackend.Room room, Live state) {
        NtVoiceRoom.Builder b = NtVoiceRoom.newBuilder().setId(room.id).setName(room.name).setPosterUrl(room.posterUrl)
                .setOwner(user(backend.user(room.ownerUid))).setRoomType(NtVoiceRoomType.NORMAL)
                .setImChannel(room.id).setBcChannel(room.id).setNewOnlineUserCount(room.online.size())
                .setRoomMode(backend.roomMode(room)).setDesc(backend.announcement(room));
        for (NtVoiceRoomPosition.Builder seat : state.seats) b.addPositionList(seat.build());
        return b.build();
    }

    /** The room's settings changed (its name or mode): everyone in it gets the room again, as a ROOM_INFO_UPDATE. */
    void roomChanged(LocalBackend.Room room) {
        backend.realTime().relay().broadcast(broadcast(room, RmMessageType.ROOM_INFO_UPDATE,
                RmRoomInfoUpdate.newBuilder().setRoom(room(room, live(room))).build().toByteString()));
    }

    private NtVoiceRoomUser roomUser(LocalBackend.User u, LocalBackend.Room room, Live state) {
        boolean owner = room.ownerUid.equals(u.uid);
        return NtVoiceRoomUser.newBuilder().setUser(user(u)).setIsAdmin(owner || state.admins.contains(u.uid))
                .setRole(owner ? NtVoiceRoomUser.Role.Owner : state.admins.contains(u.uid) ? NtVoiceRoomUser.Role.Admin : NtVoiceRoomUser.Role.ROLE_ZERO_VALUE)
                .setIsBanChat(state.shutUp.contains(u.uid)).build();
    }

    /**
     * The room's treasure box: one level, filled to the percent of TREASURE_FULL given since it last
     * opened, its givers ranked by what they put in, the panel's gifts as its prizes, and the seconds
     * left of the day (UTC).
     */
    private NtTreasuresResponse treasureBox(Live state) {
        long percent = state.treasure * 100 / TREASURE_FULL;
        NtTreasurePrizes.Builder prizes = NtTreasurePrizes.newBuilder().setRewardType("Gifts");
        for (Map<String, Object> g : backend.gifts().all()) {
            prizes.addPrizeInfos(NtPrizeInfo.newBuilder().setIcon(String.valueOf(g.get("icon"))).setDesc(String.valueOf(g.get("name"))));
        }
        NtTreasureDetailV2.Builder box = NtTreasureDetailV2.newBuilder().setLevel(1).setName("Treasure box").setExpr(percent).addPrizes(prizes);
        state.treasureGivers.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            LocalBackend.User u = backend.user(e.getKey());
            box.addRanking(NtUserRanking.newBuilder().setName(u.userName).setAvatar(u.faceImgUrl).setSendGiftCoins(e.getValue()));
        });
        long day = 24 * 3600;
        return NtTreasuresResponse.newBuilder().setInfo(NtTreasureInfo.newBuilder().setLevel(1).setExpr(percent))
                .addTreasures(box).setTimeLeft(day - System.currentTimeMillis() / 1000 % day).build();
    }

    /** A user as the room server sends one, with the name colour a live server gives an ordinary user (white). */
    private static NtUser user(LocalBackend.User u) {
        return NtUser.newBuilder().setUid(u.uid).setFunid(u.funid).setFunUid(u.uid).setName(u.userName)
                .setAvatar(u.faceImgUrl).setBio(u.bio).setLevel(u.level)
                .setLimits(NtSuperLimits.newBuilder().setNameFontColor(0xFFFFFFFF)).build();
    }

    private LocalBackend.User byToken(String token) {
        for (LocalBackend.User u : backend.users()) if (token.equals(u.token)) return u;
        return null;
    }

    private Live live(LocalBackend.Room room) {
        return live.computeIfAbsent(room.id, k -> new Live());
    }

    private static NtVoiceRoomPosition.Builder seatOf(Live state, String uid) {
        for (NtVoiceRoomPosition.Builder seat : state.seats) {
            if (seat.getState() == NtVoiceRoomPosition.State.TAKEN && seat.getBroadcaster().getUser().getUid().equals(uid)) return seat;
        }
        return null;
    }

    /** Frees the user's seat; returns whether they had one. */
    private static boolean leaveSeat(Live state, String uid) {
        NtVoiceRoomPosition.Builder seat = seatOf(state, uid);
        if (seat == null) return false;
        seat.clearBroadcaster().setIsMicMuted(false).setState(NtVoiceRoomPosition.State.STATE_ZERO_VALUE);
        return true;
    }

    private static int parseIndex(ByteString data) {
        try {
            return Integer.parseInt(data.toStringUtf8().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
