package com.prilelor.livevoice.model.bean;

/**
 * One exposed item of an AI exposure report: the session and position it was shown at, when, and
 * the room, user or post it stands for.
 */
public class AIReportItem {
    public String sessionId;
    public int position;
    public String time;
    public String postUid;
    public String postId;
    public String roomId;
}
