package com.pelvefen.masti.model.item.entity;

/** Which reward pages are closed for this user. */
public class ResultHasReward {
    public boolean isInstallActivityClosed;
    public boolean isFeedbackClosed;
}
