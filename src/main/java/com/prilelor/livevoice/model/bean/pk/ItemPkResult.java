package com.prilelor.livevoice.model.bean.pk;

import java.util.List;

/**
 * A room camp PK's result: pkResultType 0 no result, 1 a win, 2 a draw; the winning camp (0 red, 1 blue),
 * both camps' total scores as display texts and each camp's best scorer.
 */
public class ItemPkResult {
    private Integer pkResultType;
    private int victoryCampType;
    private String redCampTotalScore;
    private String blueCampTotalScore;
    private List<ItemPkScoreInfo> campScoreInfoList;

    public Integer getPkResultType() {
        return pkResultType;
    }

    public int getVictoryCampType() {
        return victoryCampType;
    }

    public String getRedCampTotalScore() {
        return redCampTotalScore;
    }

    public String getBlueCampTotalScore() {
        return blueCampTotalScore;
    }

    public List<ItemPkScoreInfo> getCampScoreInfoList() {
        return campScoreInfoList;
    }
}
