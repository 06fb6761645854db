package com.prilelor.livevoice.model.bean.pk;

/** One camp of a PK (campType 0 red, 1 blue) and its best scorer. */
public class ItemPkScoreInfo {
    private Integer campType;
    private ItemPkBestScoreUser campBestScoreUserVo;

    public Integer getCampType() {
        return campType;
    }

    public ItemPkBestScoreUser getCampBestScoreUserVo() {
        return campBestScoreUserVo;
    }
}
