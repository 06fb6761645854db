package com.pelvefen.masti.model.jpush;

import java.util.List;

/** Who a push is for: no limit, or limits by language, by the device's percent bucket (inclusive range) and by app version. */
public class PushLimitType {
    private boolean noLimit;
    private boolean languageLimit;
    private List<String> languageList;
    private boolean percentLimit;
    private int startIndex;
    private int endIndex;
    private boolean versionLimit;
    private List<Integer> versionList;

    public boolean isNoLimit() {
        return noLimit;
    }

    public boolean isLanguageLimit() {
        return languageLimit;
    }

    public List<String> getLanguageList() {
        return languageList;
    }

    public boolean isPercentLimit() {
        return percentLimit;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public boolean isVersionLimit() {
        return versionLimit;
    }

    public List<Integer> getVersionList() {
        return versionList;
    }
}
