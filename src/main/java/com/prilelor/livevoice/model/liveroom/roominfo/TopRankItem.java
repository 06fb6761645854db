package com.prilelor.livevoice.model.liveroom.roominfo;

import java.util.List;

/** One entry of a top ranking card: a user pair or a family, its place and where a tap leads. */
public class TopRankItem {
    public Integer rank;
    public String action;
    public String centerIcon;
    public String familyAvatar;
    public List<RankUser> userInfoList;

    public static class RankUser {
        public String avatar;
        public String avatarFrame;
    }
}
