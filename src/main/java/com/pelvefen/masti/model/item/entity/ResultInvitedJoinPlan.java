package com.pelvefen.masti.model.item.entity;

/** The user's state in the invite plan and the banner link for it. */
public class ResultInvitedJoinPlan {
    /** 3, 4 and 999 show the banner. */
    public int applyStatus;
    public String topBanner;
}
