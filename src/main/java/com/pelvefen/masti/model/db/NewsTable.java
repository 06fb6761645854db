package com.pelvefen.masti.model.db;

import java.util.List;

/**
 * One row of the message tab's notices (official notices, comments, likes, follows, app links).
 * The lists add rows of their own item types (for example 8 or 11 for the footer).
 */
public class NewsTable {
    public int itemType;
    public String cardType;
    public int noticeType;
    public String uid;
    public String title;
    public String content;
    public String commentMsg;
    public String userIcon;
    public String relateUserName;
    public String levelImgUrl;
    public String postIcon;
    public List<String> collapseIcons;
    public List<String> collapseIconUrls;
    public String appUrl;
    public String defaultAppUrl;
    public String iconAppUrl;
    public String btnText;
    public long noticeTime;
    /** Null counts as opened. */
    public Boolean hasOpen;
}
