package com.prilelor.livevoice.model.liveroom.roominfo;

/** One request for a mic seat: who asked, their place in the queue, and whether it was approved (1) or refused (2). */
public class RoomRequestMicItem {
    public String applyId;
    public Integer approveStatus;
    public String avatar;
    public String nickName;
    public Integer level;
    public String sort;
    public String newUser;
    public String svip;
}
