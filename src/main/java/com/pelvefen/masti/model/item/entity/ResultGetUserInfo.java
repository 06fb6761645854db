package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.item.ItemUserInfo;

/** The signed-in user's profile and the prompts that go with it. */
public class ResultGetUserInfo {
    public ItemUserInfo apiUser;
    public boolean canUpdateCountry;
    public String bindPhone;
    public ResultInvitedJoinPlan applyStatus;
    public int fillInType;
    public String fillInMsg;
}
