package com.prilelor.livevoice.model.ralnelio;

import java.io.Serializable;
import java.util.List;

/** A top tab of a ranking page (picture, icon, count) and the rankings under it. Kept in fragment arguments. */
public class NewTab implements Serializable {
    private String image;
    private String icon;
    private long count;
    private List<Tab> apiRankConfigDataList;

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public long getCount() {
        return count;
    }

    public List<Tab> getApiRankConfigDataList() {
        return apiRankConfigDataList;
    }
}
