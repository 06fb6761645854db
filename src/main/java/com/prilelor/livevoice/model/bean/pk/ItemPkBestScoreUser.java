package com.prilelor.livevoice.model.bean.pk;

import java.util.List;

/** A camp's best scorer: who, the score as display text, and the users who supported them most. */
public class ItemPkBestScoreUser {
    private String userName;
    private String faceImgUrl;
    private String score;
    private List<ItemPkTopSupporter> topSupporterList;

    public String getUserName() {
        return userName;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public String getScore() {
        return score;
    }

    public List<ItemPkTopSupporter> getTopSupporterList() {
        return topSupporterList;
    }
}
