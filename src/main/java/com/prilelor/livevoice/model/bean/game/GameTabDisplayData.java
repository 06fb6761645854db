/*
 * Holds the game tab's header, top icons and game cards behind getters only. With no setters, the
 * fields are filled only by a deserializer or by reflection.
 */
package com.prilelor.livevoice.model.bean.game;

import java.util.List;

/** The game tab: the viewer's header (avatar, skin, coins, actions), the top icons and the games. */
public class GameTabDisplayData {
    private UserInfo userInfo;
    private List<GameTopIcon> tops;
    private List<GameInfo> games;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<GameTopIcon> getTops() {
        return tops;
    }

    public List<GameInfo> getGames() {
        return games;
    }

    public static class UserInfo {
        private String avatar;
        private String headerSkin;
        /**
         * This is a boxed Long, so a missing coin count stays null rather than 0. Unboxing it
         * without a null check can throw.
         */
        private Long coin;
        private String avatarAction;
        private String plusAction;

        public String getAvatar() {
            return avatar;
        }

        public String getHeaderSkin() {
            return headerSkin;
        }

        public Long getCoin() {
            return coin;
        }

        public String getAvatarAction() {
            return avatarAction;
        }

        public String getPlusAction() {
            return plusAction;
        }
    }
}
