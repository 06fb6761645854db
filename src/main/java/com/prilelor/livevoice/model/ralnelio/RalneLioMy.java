package com.prilelor.livevoice.model.ralnelio;

/** The viewer's own place in a ranking: rank text, avatar, name, bio, score and the bar's background. */
public class RalneLioMy {
    private String rank;
    private String headUrl;
    private String userName;
    private String bio;
    private long count;
    private int svipLevel;
    private int colorNameType;
    private String url;

    public String getRank() {
        return rank;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getBio() {
        return bio;
    }

    public long getCount() {
        return count;
    }

    public int getSvipLevel() {
        return svipLevel;
    }

    public int getColorNameType() {
        return colorNameType;
    }

    public String getUrl() {
        return url;
    }
}
