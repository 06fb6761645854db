/*
 * Plain holder pairing a list of OfficialActivity items with a boolean more flag, each set and
 * read through unchecked accessors.
 */
package com.pelvefen.masti.model.activitycard;

import java.util.List;

public class OfficialActivityData {
    private List<OfficialActivity> list;
    private boolean more;

    public List<OfficialActivity> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public void setList(List<OfficialActivity> list) {
        this.list = list;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
