package com.pelvefen.masti.model.item.entity;

import java.util.List;

/**
 * An update offer from the remote configuration. Update type 0 offers it to every version below
 * the first listed one, type 1 only to the listed versions; mode 0 uses the store's in-app update,
 * mode 1 a dialog with the given action. Users below vipLevel are not offered it.
 */
public class AppUpdate {
    private int vipLevel;
    private int updateType;
    private int updateMode;
    private List<Integer> versionCodes;
    private String title;
    private String updateAction;
    private boolean canUseNormal;

    public int getVipLevel() {
        return vipLevel;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public List<Integer> getVersionCodes() {
        return versionCodes;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateAction() {
        return updateAction;
    }

    /** Whether the user may go on with this version. */
    public boolean isCanUseNormal() {
        return canUseNormal;
    }
}
