package com.prilelor.livevoice.model.game.calculator;

/**
 * One row of the room calculator ranking: the user, their score and rank (with its art for the top three).
 */
public class CalculatorUser {
    private String uid;
    private String name;
    private String headUrl;
    private String score;
    private int rank;
    private String rankIcon;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public String getRankIcon() {
        return rankIcon;
    }
}
