package com.prilelor.livevoice.model.liveroom.roominfo;

/** The answer to handling a report: the room to look at, if any. */
public class ResultReportCase {
    public String roomId;
}
