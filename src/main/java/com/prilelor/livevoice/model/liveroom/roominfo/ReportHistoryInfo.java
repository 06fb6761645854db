package com.prilelor.livevoice.model.liveroom.roominfo;

/** A handled report: who handled it and when, and the room or user it was about. */
public class ReportHistoryInfo {
    public String handler;
    public long processingTime;
    public String recordAction;
    public ReportCaseInfo room;
    public ReportCaseInfo user;
}
