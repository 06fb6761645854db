package com.pelvefen.masti.model.activitycard;

/**
 * One official activity notice: its card type, time, picture, text and the actions a tap runs.
 * Ordered by time, oldest first, as the activity page lists them (older pages load at the top).
 */
public class OfficialActivity implements Comparable<OfficialActivity> {
    private int type;
    private long time;
    private String img;
    private String content;
    private String action;
    private String defaultAction;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getDefaultAction() {
        return defaultAction;
    }

    @Override
    public int compareTo(OfficialActivity other) {
        return Long.compare(time, other.time);
    }
}
