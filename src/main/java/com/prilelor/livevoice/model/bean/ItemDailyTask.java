package com.prilelor.livevoice.model.bean;

/**
 * One daily task row: taskType picks the task, state 1 is claimable, 2 claimed/done, 3 finished for today.
 * An invite task carries the WhatsApp message to share.
 */
public class ItemDailyTask {
    public int taskType;
    public int state;
    public String title;
    public int count;
    public String desc;
    public String buttonMessage;
    public String action;
    public ShareMessage apiWhatsappShareMessage;

    public static class ShareMessage {
        public String url;
        public String content;
    }
}
