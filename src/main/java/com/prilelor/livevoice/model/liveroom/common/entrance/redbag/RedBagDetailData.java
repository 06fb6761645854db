package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

import java.util.List;

/**
 * A page of the user's red bag records, and whether more follow.
 */
public class RedBagDetailData {
    private List<RedBagDetailInfo> result;
    private Boolean more;

    public List<RedBagDetailInfo> getResult() {
        return result;
    }

    public Boolean getMore() {
        return more;
    }
}
