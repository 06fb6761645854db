/*
 * Builds message envelopes: each static factory makes a new RoomMessage, sets a numeric type and
 * fills only the fields that type carries, so the rest keep their declared defaults (mostly empty
 * strings, null, 0 or false, but -1 for errorCode, labelIndex, priority, channelIndex and
 * channelGroup, and true for forced, canSend and showBadge). Types 7, 8, 81, 139 and 149 each have
 * two factories. Several factories store an argument in a field with another name, such as level
 * in total or searchText in groupId. Instances share no state, need no call order and stay
 * publicly mutable after creation.
 */
package app.event.model;

import android.net.Uri;

import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.im.model.base.CustomImage;
import com.prilelor.im.model.base.CustomSound;
import com.prilelor.livevoice.model.common.UserFrame;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtSomeStateChanged;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtUserAssetChanged;
import com.prilelor.livevoice.net.message.NtUserInvite;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserList;

import java.util.List;

/**
 * Message envelope; {@link #type} tells which of the payload fields a factory method has set.
 */
public class RoomMessage {

    /**
     * Factories such as ofTick or forGift pass a fixed value, while create, forType, forStatus and
     * the other type-taking factories store whatever long the caller supplies, without checking
     * it.
     */
    public long type;
    public int status;
    public int code;
    /**
     * Stays -1 unless forErrorCode or forRemoteMute fills it; a message from forRemoteMute carries
     * a speaker state here, not an error code.
     */
    public int errorCode = -1;
    public String errorMessage = "";
    /**
     * Stays -1, with labelText left empty, unless forIndexedLabel (type 148) writes both fields.
     */
    public int labelIndex = -1;
    public String labelText = "";
    /**
     * Both forRequest (type 117) and forPayload (type 118) write here, so only the type tells
     * those two messages apart.
     */
    public String requestId;
    /**
     * Only forJoin writes this; every other message keeps the empty string.
     */
    public String message = "";
    public String reason;
    public int rank;
    public int count;
    public boolean flag;
    public boolean forced = true;
    /**
     * Stays -1 unless forPriority (type 146) supplies a value.
     */
    public int priority = -1;

    public List items;
    /**
     * The list factories fix this: forItems and forOrderedItems write -1, while forIndexedItems
     * and forLabeledItems write the caller's value. Messages from other factories keep 0, so 0
     * alone does not show that a list position was chosen.
     */
    public int position;
    public String description = null;
    /**
     * Defaults to true; forAnimated is the only factory that overwrites it.
     */
    public boolean canSend = true;
    public boolean joined = false;

    public String payload = "";
    public String firstArg;
    public String secondArg;
    public int offset;
    public int seatIndex;
    public int rowIndex;
    public int columnIndex;
    public boolean highlighted;
    public int pageIndex;
    /**
     * forSearchText stores its text here rather than in searchText, so forSearchText(t, "abc")
     * yields groupId "abc" and an empty searchText.
     */
    public String groupId = "";
    public String senderName = "";
    public String receiverName = "";
    public String senderId = "";
    public int itemCount = 0;
    public int level;
    public double ratio;
    /**
     * Shared by three factories with different meanings: forTotals stores its long total argument
     * here, while forRatedAmount and forRatedAmountNoText store their int level, widened to long.
     */
    public long total;
    public long timestampMs;
    public long balance;
    public String note;
    public String tag = "";
    public String subtitle = "";
    /**
     * Stays -1 unless forChannelSelect (type 109) supplies an index.
     */
    public int channelIndex = -1;
    public int channelGroup = -1;
    public String keyword = "";
    public NtUser user;
    public String nickname = "";
    public boolean displayed;
    public boolean visible;
    public String headline = "";
    public String token = "";
    public int kind = 0;
    public String theme = "";
    public boolean liked = false;
    public boolean groupFlag = false;
    public String remark = "";
    public int modeCode;
    public String targetName = "";
    public String link = "";
    public String alias = "";
    public boolean ordered = false;
    public float scale = 0.0f;
    public boolean animated = false;
    public int quantity = 0;
    public int duration = 0;
    public String titleText;
    public String caption;
    public String label;
    public String hint = "";
    public int subType = 0;
    public boolean enabled;
    public List entries;
    public List users;
    public String avatarUrl = "";
    public boolean showBadge = true;
    public boolean pending;
    public int startIndex = 0;
    public int endIndex = 0;
    public boolean selected = false;
    public String extra = "";
    public UserFrame userFrame;
    public boolean visibleOnly = false;
    public int giftLevel = 0;
    public String fileName;
    public String path = "";
    public String title = "";
    public int width;
    public int height;
    public String searchText = "";
    /**
     * Null rather than empty by default; only forImageUrl (type 144) sets it.
     */
    public String imageUrl = null;
    public CustomImage customImage = null;

    /**
     * Carries the flag of forDisplayed (type 81). forDisplayFlag (type 45) writes displayed
     * instead and leaves this false.
     */
    public boolean refreshing = false;

    public long userId = 0;

    public String content = "";

    public boolean hidden;
    public Uri uri;
    public NtVoiceRoomUserList userList = null;
    public NtUserInvite invite;

    public NtGift gift;
    public NtUserAssetChanged assetChanged;
    public NtSomeStateChanged stateChange = null;
    public CustomSound sound = null;

    public int amount;
    public boolean done;
    public Image image;

    /**
     * Leaves every field at its initializer; each factory below starts from a fresh instance and
     * writes only its own fields.
     */
    public RoomMessage() {
    }

    /** Active speakers (type 7), as the room's speaking indicators read them. */
    public List speakers;
    /** The network state of a type-8 message (1 connected, 2 disconnected), also kept in amount. */
    public int networkState;
    /** Where a type-given message comes from (forTypeAndFrom). */
    public String from;
    /** A seat user's room standing (type 2) and the room to join (type 31), as the game room reads them. */
    public int groupMemberLevel;
    /**
     * No factory in this class assigns isAdmin, isBanChat, isMuted, isGroupMember or roomId, so
     * they read false, false, false, false and null until they are written directly on the
     * instance.
     */
    public boolean isAdmin;
    public boolean isBanChat;
    public boolean isMuted;
    public boolean isGroupMember;
    public String roomId;

    /**
     * Base factory that only sets the type; createWithFlag, ofCode, ofCodeAndFlag, forTypeAndFrom
     * and ofSpeakers all build on it.
     */
    public static RoomMessage create(long type) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        return m;
    }

    public static RoomMessage createWithFlag(long type, boolean flag) {
        RoomMessage m = create(type);
        m.flag = flag;
        return m;
    }

    /**
     * Gives the same result as create(type).
     */
    public static RoomMessage ofCode(long type) {
        return create(type);
    }

    /**
     * Gives the same result as createWithFlag(type, flag).
     */
    public static RoomMessage ofCodeAndFlag(long type, boolean flag) {
        return createWithFlag(type, flag);
    }

    public static RoomMessage forTypeAndFrom(long type, String from) {
        RoomMessage m = create(type);
        m.from = from;
        return m;
    }

    /** Network up (1) or down (2): type 8, read as amount or networkState. */
    public static RoomMessage forChannel(int state) {
        // Starting from forAmount fixes type 8 and amount, and networkState then receives the same
        // number. For example, forChannel(2) yields type 8, amount 2 and networkState 2, whereas
        // forAmount(2) alone leaves networkState at 0.
        RoomMessage m = forAmount(state);
        m.networkState = state;
        return m;
    }

    public static RoomMessage ofSpeakers(List speakers) {
        // Shares type 7 with forUserEntries. Here only speakers is filled and users stays null;
        // forUserEntries fills users and leaves speakers null.
        RoomMessage m = create(7L);
        m.speakers = speakers;
        return m;
    }

    /** A user's speaker state (type 149), carried as forErrorCode carries it: code the state, message the uid. */
    public static RoomMessage forRemoteMute(int state, String uid) {
        return forErrorCode(state, uid);
    }

    /** The gift list changed: the type-81 refresh message with refreshing set. */
    public static RoomMessage ofRefresh() {
        return forDisplayed(true);
    }

    /**
     * Type 45 carries its flag in displayed; forDisplayed instead puts its flag in refreshing
     * under type 81.
     */
    public static RoomMessage forDisplayFlag(boolean flag) {
        RoomMessage m = new RoomMessage();
        m.type = 45L;
        m.displayed = flag;
        return m;
    }

    public static RoomMessage forDisplayed(boolean flag) {
        RoomMessage m = new RoomMessage();
        // The argument lands in refreshing, not in displayed; ofRefresh calls this with true.
        m.refreshing = flag;
        m.type = 81L;
        return m;
    }

    /**
     * The caller picks the type, and status is the only payload written.
     */
    public static RoomMessage forStatus(long type, int status) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.status = status;
        return m;
    }

    /**
     * The text replaces the empty default as given, so passing null stores null.
     */
    public static RoomMessage forTitle(long type, String text) {
        RoomMessage m = new RoomMessage();
        m.title = text;
        m.type = type;
        return m;
    }

    /**
     * The caller picks the type, and seatIndex is the only payload written.
     */
    public static RoomMessage forSeat(long type, int seatIndex) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.seatIndex = seatIndex;
        return m;
    }

    /**
     * Fixed type 61 with the page index as the only payload.
     */
    public static RoomMessage forPage(int pageIndex) {
        RoomMessage m = new RoomMessage();
        m.type = 61L;
        m.pageIndex = pageIndex;
        return m;
    }

    /**
     * Fixed type 8 with amount as the payload; forChannel builds on this and also copies the value
     * into networkState.
     */
    public static RoomMessage forAmount(int amount) {
        RoomMessage m = new RoomMessage();
        m.type = 8L;
        m.amount = amount;
        return m;
    }

    /**
     * This factory and the other no-argument factories ofBroadcast (53), ofSequence (51), ofSignal
     * (133), ofFinish (151), ofSync (76), ofMarker (86) and ofLoad (150) carry no payload: the
     * fixed type is the whole message.
     */
    public static RoomMessage ofTick() {
        RoomMessage m = new RoomMessage();
        m.type = 52L;
        return m;
    }

    public static RoomMessage ofBroadcast() {
        RoomMessage m = new RoomMessage();
        m.type = 53L;
        return m;
    }

    public static RoomMessage ofSequence() {
        RoomMessage m = new RoomMessage();
        m.type = 51L;
        return m;
    }

    /**
     * Fixed type 50. Because userId defaults to 0, forUserId(0) reads the same as a message whose
     * id was never set.
     */
    public static RoomMessage forUserId(long userId) {
        RoomMessage m = new RoomMessage();
        m.type = 50L;
        m.userId = userId;
        return m;
    }

    public static RoomMessage ofSignal() {
        RoomMessage m = new RoomMessage();
        m.type = 133L;
        return m;
    }

    public static RoomMessage ofFinish() {
        RoomMessage m = new RoomMessage();
        m.type = 151L;
        return m;
    }

    /**
     * The caller picks the type; row, column and highlight are stored as given, without range
     * checks.
     */
    public static RoomMessage forLayout(long type, int rowIndex, int columnIndex, boolean highlighted) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.rowIndex = rowIndex;
        m.columnIndex = columnIndex;
        m.highlighted = highlighted;
        return m;
    }

    /**
     * Fixed type 107 with modeCode as the only payload.
     */
    public static RoomMessage forMode(int modeCode) {
        RoomMessage m = new RoomMessage();
        m.type = 107L;
        m.modeCode = modeCode;
        return m;
    }

    public static RoomMessage forTheme(String theme) {
        RoomMessage m = new RoomMessage();
        m.theme = theme;
        m.type = 85L;
        return m;
    }

    /**
     * Writes code, which is separate from errorCode; errorCode stays -1 here.
     */
    public static RoomMessage forCode(long type, int code) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.code = code;
        return m;
    }

    /**
     * The caller picks the type, and offset is the only payload written.
     */
    public static RoomMessage forOffset(long type, int offset) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.offset = offset;
        return m;
    }

    /**
     * Fixed type 46 carrying the user object as passed, null included.
     */
    public static RoomMessage forUser(NtUser user) {
        RoomMessage m = new RoomMessage();
        m.user = user;
        m.type = 46L;
        return m;
    }

    /**
     * The caller picks the type; senderId and both names replace their empty defaults, and
     * itemCount replaces 0.
     */
    public static RoomMessage forSender(long type, String senderId, String senderName, String receiverName, int itemCount) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.senderId = senderId;
        m.senderName = senderName;
        m.receiverName = receiverName;
        m.itemCount = itemCount;
        return m;
    }

    /**
     * The level argument is written into total, not into level. For example, forRatedAmount(t,
     * 500, 1.5, 3, "x") yields balance 500, ratio 1.5, total 3, note "x" and level 0.
     */
    public static RoomMessage forRatedAmount(long type, long balance, double ratio, int level, String note) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.balance = balance;
        m.ratio = ratio;
        m.total = level;
        m.note = note;
        return m;
    }

    /**
     * Matches forRatedAmount except that note becomes the empty string; forTotals, by contrast,
     * leaves note null.
     */
    public static RoomMessage forRatedAmountNoText(long type, long balance, double ratio, int level) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.balance = balance;
        m.ratio = ratio;
        m.total = level;
        m.note = "";
        return m;
    }

    /**
     * Fixed type 110 with tag and subtitle as its payload.
     */
    public static RoomMessage forTagSubtitle(String tag, String subtitle) {
        RoomMessage m = new RoomMessage();
        m.tag = tag;
        m.subtitle = subtitle;
        m.type = 110L;
        return m;
    }

    /**
     * Fixed type 109; channelGroup is left at -1.
     */
    public static RoomMessage forChannelSelect(int channelIndex) {
        RoomMessage m = new RoomMessage();
        m.channelIndex = channelIndex;
        m.type = 109L;
        return m;
    }

    /**
     * Fixed type 99 with keyword as the payload.
     */
    public static RoomMessage forKeyword(String keyword) {
        RoomMessage m = new RoomMessage();
        m.keyword = keyword;
        m.type = 99L;
        return m;
    }

    /**
     * Type 39 writes searchText itself, unlike forSearchText, which writes groupId.
     */
    public static RoomMessage forSearchKey(String searchText) {
        RoomMessage m = new RoomMessage();
        m.type = 39L;
        m.searchText = searchText;
        return m;
    }

    /**
     * Fixed type 89 carrying a file name, a title and a Uri, each stored as given.
     */
    public static RoomMessage forUri(String fileName, String titleText, Uri uri) {
        RoomMessage m = new RoomMessage();
        m.fileName = fileName;
        m.titleText = titleText;
        m.type = 89L;
        m.uri = uri;
        return m;
    }

    /**
     * Fixed type 71; width and height are stored without checks, so zero or negative sizes pass
     * through.
     */
    public static RoomMessage forSize(int width, int height) {
        RoomMessage m = new RoomMessage();
        m.type = 71L;
        m.width = width;
        m.height = height;
        return m;
    }

    /**
     * Fixed type 75 with groupFlag as the payload.
     */
    public static RoomMessage forGroupFlag(boolean groupFlag) {
        RoomMessage m = new RoomMessage();
        m.groupFlag = groupFlag;
        m.type = 75L;
        return m;
    }

    /**
     * Fixed type 72 with the link string as the payload.
     */
    public static RoomMessage forLink(String link) {
        RoomMessage m = new RoomMessage();
        m.link = link;
        m.type = 72L;
        return m;
    }

    /**
     * The caller picks the type, and the text goes into groupId.
     */
    public static RoomMessage forSearchText(long type, String searchText) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.groupId = searchText;
        return m;
    }

    /**
     * forRemark (88), forAlias (101), forTargetName (100), forToken (74), forContent (132) and
     * forKind (55) each write one field under a fixed type.
     */
    public static RoomMessage forRemark(String remark) {
        RoomMessage m = new RoomMessage();
        m.remark = remark;
        m.type = 88L;
        return m;
    }

    public static RoomMessage forAlias(String alias) {
        RoomMessage m = new RoomMessage();
        m.alias = alias;
        m.type = 101L;
        return m;
    }

    public static RoomMessage forTargetName(String targetName) {
        RoomMessage m = new RoomMessage();
        m.targetName = targetName;
        m.type = 100L;
        return m;
    }

    public static RoomMessage forAnimated(boolean animated) {
        RoomMessage m = new RoomMessage();
        // The flag is written to canSend, while animated is untouched and stays false. For
        // example, forAnimated(false) yields type 127 with canSend false.
        m.canSend = animated;
        m.type = 127L;
        return m;
    }

    public static RoomMessage forToken(String token) {
        RoomMessage m = new RoomMessage();
        m.token = token;
        m.type = 74L;
        return m;
    }

    public static RoomMessage forContent(String content) {
        RoomMessage m = new RoomMessage();
        m.content = content;
        m.type = 132L;
        return m;
    }

    public static RoomMessage forKind(int kind) {
        RoomMessage m = new RoomMessage();
        m.type = 55L;
        m.kind = kind;
        return m;
    }

    /**
     * Fixed type 125 carrying two strings in firstArg and secondArg, in the order given.
     */
    public static RoomMessage forPair(String firstArg, String secondArg) {
        RoomMessage m = new RoomMessage();
        m.firstArg = firstArg;
        m.secondArg = secondArg;
        m.type = 125L;
        return m;
    }

    /**
     * Fixed type 57 with a subType and its hint text.
     */
    public static RoomMessage forHint(int subType, String hint) {
        RoomMessage m = new RoomMessage();
        m.type = 57L;
        m.subType = subType;
        m.hint = hint;
        return m;
    }

    /**
     * Fixed type 126; this is the only factory that fills message.
     */
    public static RoomMessage forJoin(boolean joined, String message) {
        RoomMessage m = new RoomMessage();
        m.joined = joined;
        m.message = message;
        m.type = 126L;
        return m;
    }

    /**
     * Fixed type 129 with an entry list and its caption.
     */
    public static RoomMessage forEntries(List entries, String caption) {
        RoomMessage m = new RoomMessage();
        m.entries = entries;
        m.caption = caption;
        m.type = 129L;
        return m;
    }

    /**
     * The caller picks the type and ordered, but position is always -1; use forIndexedItems or
     * forLabeledItems to keep a position.
     */
    public static RoomMessage forOrderedItems(long type, List items, boolean ordered) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.items = items;
        m.position = -1;
        m.ordered = ordered;
        return m;
    }

    /**
     * Fixed type 7 with the list in users; ofSpeakers is the other type-7 form.
     */
    public static RoomMessage forUserEntries(List users) {
        RoomMessage m = new RoomMessage();
        m.type = 7L;
        m.users = users;
        return m;
    }

    /**
     * Fixed type 112 carrying a user list object with an extra string.
     */
    public static RoomMessage forUserList(String extra, NtVoiceRoomUserList userList) {
        RoomMessage m = new RoomMessage();
        m.type = 112L;
        m.extra = extra;
        m.userList = userList;
        return m;
    }

    /**
     * Fixed type 147 with visibleOnly as the payload.
     */
    public static RoomMessage forFiltered(boolean visibleOnly) {
        RoomMessage m = new RoomMessage();
        m.visibleOnly = visibleOnly;
        m.type = 147L;
        return m;
    }

    /**
     * Fixed type 67; the start and end indices replace the 0 defaults without any check that start
     * is at most end.
     */
    public static RoomMessage forToggle(boolean selected, int startIndex, int endIndex) {
        RoomMessage m = new RoomMessage();
        m.selected = selected;
        m.endIndex = endIndex;
        m.startIndex = startIndex;
        m.type = 67L;
        return m;
    }

    /**
     * The caller picks the type, and the text goes into payload.
     */
    public static RoomMessage forPayloadText(long type, String payload) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.payload = payload;
        return m;
    }

    /**
     * Fixed type 62 carrying the frame object as passed.
     */
    public static RoomMessage forFrame(UserFrame frame) {
        RoomMessage m = new RoomMessage();
        m.userFrame = frame;
        m.type = 62L;
        return m;
    }

    /**
     * Fixed type 122 with giftLevel as the payload.
     */
    public static RoomMessage forGiftLevel(int giftLevel) {
        RoomMessage m = new RoomMessage();
        m.giftLevel = giftLevel;
        m.type = 122L;
        return m;
    }

    /**
     * Fixed type 6 that keeps the caller's position as given, so a position of -1 here matches the
     * value forItems writes.
     */
    public static RoomMessage forLabeledItems(List items, int position, boolean ordered, String label) {
        RoomMessage m = new RoomMessage();
        m.type = 6L;
        m.items = items;
        m.position = position;
        m.label = label;
        m.ordered = ordered;
        return m;
    }

    /**
     * Builds the same message as forOrderedItems(type, items, false).
     */
    public static RoomMessage forItems(long type, List items) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.items = items;
        m.position = -1;
        m.ordered = false;
        return m;
    }

    /**
     * Like forItems, but keeps the caller's position instead of -1.
     */
    public static RoomMessage forIndexedItems(long type, List items, int position) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.items = items;
        m.position = position;
        m.ordered = false;
        return m;
    }

    /**
     * Fixed type 119; this is the only factory that fills reason.
     */
    public static RoomMessage forVersion(String reason) {
        RoomMessage m = new RoomMessage();
        m.reason = reason;
        m.type = 119L;
        return m;
    }

    public static RoomMessage forSound(CustomSound sound) {
        RoomMessage m = new RoomMessage();
        m.sound = sound;
        m.type = 120L;
        return m;
    }

    /**
     * Fixed type 117; forPayload writes the same field under type 118.
     */
    public static RoomMessage forRequest(String requestId) {
        RoomMessage m = new RoomMessage();
        m.requestId = requestId;
        m.type = 117L;
        return m;
    }

    public static RoomMessage forAssetChange(NtUserAssetChanged assetChanged) {
        RoomMessage m = new RoomMessage();
        m.assetChanged = assetChanged;
        m.type = 116L;
        return m;
    }

    public static RoomMessage ofSync() {
        RoomMessage m = new RoomMessage();
        m.type = 76L;
        return m;
    }

    /**
     * Writes requestId, like forRequest; only the type differs (118 versus 117).
     */
    public static RoomMessage forPayload(String requestId) {
        RoomMessage m = new RoomMessage();
        m.requestId = requestId;
        m.type = 118L;
        return m;
    }

    public static RoomMessage forStateChange(NtSomeStateChanged stateChange) {
        RoomMessage m = new RoomMessage();
        m.type = 124L;
        m.stateChange = stateChange;
        return m;
    }

    /**
     * Fixed type 149; forRemoteMute reuses this with a state and a uid.
     */
    public static RoomMessage forErrorCode(int errorCode, String errorMessage) {
        RoomMessage m = new RoomMessage();
        m.errorCode = errorCode;
        m.errorMessage = errorMessage;
        m.type = 149L;
        return m;
    }

    /**
     * The caller picks the type, and pending is the only payload written.
     */
    public static RoomMessage forPending(long type, boolean pending) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.pending = pending;
        return m;
    }

    public static RoomMessage ofMarker() {
        RoomMessage m = new RoomMessage();
        m.type = 86L;
        return m;
    }

    /**
     * Fixed type 148 with an index and its label text.
     */
    public static RoomMessage forIndexedLabel(int labelIndex, String labelText) {
        RoomMessage m = new RoomMessage();
        m.labelIndex = labelIndex;
        m.labelText = labelText;
        m.type = 148L;
        return m;
    }

    /**
     * Builds the same message as create(type), without calling it.
     */
    public static RoomMessage forType(long type) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        return m;
    }

    public static RoomMessage forInvite(NtUserInvite invite) {
        RoomMessage m = new RoomMessage();
        m.invite = invite;
        m.type = 91L;
        return m;
    }

    public static RoomMessage ofLoad() {
        RoomMessage m = new RoomMessage();
        m.type = 150L;
        return m;
    }

    /**
     * Fixed type 141; description is null by default, so passing null is indistinguishable from
     * leaving it unset.
     */
    public static RoomMessage forDescription(String description) {
        RoomMessage m = new RoomMessage();
        m.description = description;
        m.type = 141L;
        return m;
    }

    /**
     * Packs styled text into differently named fields under type 139: text to nickname, size to
     * scale, totalWidth to quantity, color to duration and bold to animated. For example,
     * forStyledContent(300, "Hi", 14f, c, false) yields quantity 300, scale 14.0, duration c and
     * animated false.
     */
    public static RoomMessage forStyledContent(int totalWidth, String text, float size, int color, boolean bold) {
        RoomMessage m = new RoomMessage();
        m.nickname = text;
        m.scale = size;
        m.quantity = totalWidth;
        m.animated = bold;
        m.duration = color;
        m.type = 139L;
        return m;
    }

    /**
     * Uses the same field mapping as forStyledContent with bold forced true and no color, so
     * duration stays 0.
     */
    public static RoomMessage forHighlight(int totalWidth, String text, float size) {
        RoomMessage m = new RoomMessage();
        m.nickname = text;
        m.scale = size;
        m.quantity = totalWidth;
        m.animated = true;
        m.type = 139L;
        return m;
    }

    public static RoomMessage forGift(NtGift gift) {
        RoomMessage m = new RoomMessage();
        m.gift = gift;
        m.type = 114L;
        return m;
    }

    /**
     * The caller picks the type; rank, count and flag are stored as given.
     */
    public static RoomMessage forRankedFlag(long type, int rank, int count, boolean flag) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.rank = rank;
        m.count = count;
        m.flag = flag;
        return m;
    }

    public static RoomMessage forImageUrl(String imageUrl) {
        RoomMessage m = new RoomMessage();
        m.imageUrl = imageUrl;
        m.type = 144L;
        return m;
    }

    /**
     * Fixed type 145 carrying the image object; imageUrl stays null, since type 144 carries that
     * instead.
     */
    public static RoomMessage forCustomImage(CustomImage customImage) {
        RoomMessage m = new RoomMessage();
        m.customImage = customImage;
        m.type = 145L;
        return m;
    }

    public static RoomMessage forPriority(int priority) {
        RoomMessage m = new RoomMessage();
        m.priority = priority;
        m.type = 146L;
        return m;
    }

    public static RoomMessage forLiked(boolean liked) {
        RoomMessage m = new RoomMessage();
        m.liked = liked;
        m.type = 87L;
        return m;
    }

    /**
     * The only factory that sets timestampMs. Here total holds the caller's long total, and note
     * stays null.
     */
    public static RoomMessage forTotals(long type, long balance, double ratio, long total, long timestampMs) {
        RoomMessage m = new RoomMessage();
        m.type = type;
        m.balance = balance;
        m.ratio = ratio;
        m.total = total;
        m.timestampMs = timestampMs;
        return m;
    }
}
