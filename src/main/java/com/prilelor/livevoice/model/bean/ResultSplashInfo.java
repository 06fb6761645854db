package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * The splash ads: a version (a new one replaces the cached ads), the delay before they are
 * handled, and the ads.
 */
public class ResultSplashInfo {
    public long version;
    public long delay;
    public List<ItemSplash> list;
}
