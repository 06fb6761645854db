package com.pelvefen.masti.model.item;

import java.io.Serializable;

import com.pelvefen.masti.model.item.moment.ItemMoment;

import java.util.List;

/**
 * A post of the feeds: a video, a moment (type 5) or a live room card, with its author, counts,
 * the viewer's like and follow state, and, while the user's own post uploads, its upload state.
 * The feeds keep exposure data on it.
 */
public class ItemPost implements Serializable {
    public String postId;
    public int type;
    public int specialType;
    public String title;
    public String url;
    public String thumbnail;
    public String coverPath;
    public String streamUrl;
    public float heighDivideWidth;
    public long durationValue;
    public long createTime;
    public int postStatus;
    public int watermarkType;
    public boolean forbitDownloadVideo;
    public boolean whatsappReward;
    public boolean activity;
    public String showDangerContent;
    public String algorithm;
    public String tagName;
    public long tagId;
    public String dubsName;
    public String nearby;
    public String distanceDesc;
    public String roomDesc;
    public String commentId;

    public UserInfoSimple apiPostUser;
    public List<ItemMoment.ApiPostAt> apiPostAtList;
    public ItemMoment momentVO;
    public FunTeam apiFunTeam;
    public List<ItemUserInfo> broadcastUsers;

    public long like;
    public long comment;
    public long share;
    public long view;
    public boolean hasLike;
    public boolean follow;
    public boolean contentExpand;

    public boolean isUpload;
    public boolean isUploadImage;
    public boolean uploadSuccess;
    public int progress;
    public String uploadId;

    public String sessionId;
    public int exposurePos;
    public long exposureTime;

    /** The team (agency) line under a post: its text and what a tap opens. */
    public static class FunTeam implements Serializable {
        public String desc;
        public String action;
    }
}
