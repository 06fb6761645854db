package com.prilelor.livevoice.model.liveroom.roominfo;

/**
 * A reported room (type 2) or user waiting for a moderator, as the report case list shows it;
 * also the room or user of a handled report.
 */
public class ReportCaseInfo {
    public int type;
    public String id;
    public String uid;
    public String roomId;
    public String name;
    public String avatar;
    public String posterUrl;
    public String language;
    public String score;
    public long lastReportTime;
    public String listType;
    public String recordAction;
    public boolean checked;
}
