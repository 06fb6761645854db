package com.prilelor.livevoice.model.liveroom.common.active;

import java.util.List;

/** The banners of one banner slot. */
public class ResultActiveBanner {
    public List<ItemActive> apiBannerList;
}
