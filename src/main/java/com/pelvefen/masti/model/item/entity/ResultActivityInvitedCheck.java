package com.pelvefen.masti.model.item.entity;

/** The activity message to show on the main page, if any. */
public class ResultActivityInvitedCheck {
    public ItemActivityMsg activityV2AppMsg;

    public static class ItemActivityMsg {
        public String title;
        public String content;
        public String buttonContent;
    }
}
