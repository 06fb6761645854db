package com.prilelor.livevoice.model.signin;

import java.util.List;

/** The daily sign-in dialog: its texts, the rewards of each day, today's index and whether today can still be signed. */
public class DaySignData {
    private String title;
    private String desc;
    private List<RewardObj> list;
    private boolean todayCanSignIn;
    public int currentIndex;

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public List<RewardObj> getList() { return list; }
    public boolean isTodayCanSignIn() { return todayCanSignIn; }
}
