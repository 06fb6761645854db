/*
 * Read-only holder for a collection event's page answer, with private fields, getters and no
 * setters, so its values come only from the parsed response.
 */
package com.prilelor.livevoice.model.collectioncard;

import java.util.List;

/** A collection event's page: its header, the user's points and the rewards. */
public class CollectionCardPage {
    private String imgUrl;
    private String target;
    private String defaultTarget;
    private String rewardTitle;
    private UserInfo userInfo;
    private List<CollectionCard> itemList;

    public String getImgUrl() { return imgUrl; }
    public String getTarget() { return target; }
    public String getDefaultTarget() { return defaultTarget; }
    public String getRewardTitle() { return rewardTitle; }
    public UserInfo getUserInfo() { return userInfo; }
    public List<CollectionCard> getItemList() { return itemList; }

    /**
     * The user's point balance and the icon drawn beside it, nested inside the page answer rather
     * than sent as top-level fields.
     */
    public static class UserInfo {
        private int points;
        private String pointIcon;

        public int getPoints() { return points; }
        public String getPointIcon() { return pointIcon; }
    }
}
