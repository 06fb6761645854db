package rxbus;

import com.prilelor.livevoice.model.common.UserFrame;
import com.prilelor.livevoice.model.voice.Speaker;
import com.prilelor.livevoice.net.message.NtSomeStateChanged;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of the room screens on the app's bus: its type says which fields it carries (8 network
 * state, 88 a say-hi marker, 124 a room state change, and the room's speaker, mic, gift, recharge
 * and chat events).
 */
public class EventInfo {
    public long type;
    /** 2: the network is gone. */
    public int networkState;
    public int speakerState;
    public String speakerUid;
    public int micOperationState;
    public String micUid;
    public boolean hideChat;
    public boolean popGiftEdit;
    public NtUser user;
    public int groupMemberLevel;
    public boolean isAdmin;
    public boolean isBanChat;
    public boolean isMuted;
    public boolean isGroupMember;
    public List<NtVoiceRoomPosition> positions;
    public int giftTabId;
    public String giftId;
    public boolean isRide;
    public List<Speaker> speakers = new ArrayList<>();
    public long rechargeValue;
    public String rechargeSource;
    public String roomId;
    public boolean micEnabled;
    public int unreadCount;
    public UserFrame userFrame;
    public String gameData;
    public String sendStatus;
    public String content = "";
    public String localId;
    /** "on", "off", or one holding "disabled". */
    public String micState = "";
    public String soundState = "";
    public NtSomeStateChanged someStateChanged;
    public String remark = "";

    /** The marker the say-hi page posts when it pauses (type 88, no remark). */
    public static EventInfo ofMarker() {
        EventInfo info = new EventInfo();
        info.type = 88L;
        return info;
    }
    /** The local user's mic went on (1) or off (0): the room tells its H5 game (type 148). */
    public static EventInfo micStateChanged(int state, String uid) {
        EventInfo info = new EventInfo();
        info.type = 148L;
        info.micOperationState = state;
        info.micUid = uid;
        return info;
    }

    /** The gift sheet opened full height: the room's chat row hides behind it (type 147). */
    public static EventInfo giftViewExpanded() {
        EventInfo info = new EventInfo();
        info.type = 147L;
        info.hideChat = true;
        return info;
    }
}
