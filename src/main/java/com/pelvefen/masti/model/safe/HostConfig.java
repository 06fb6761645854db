/*
 * Gson target for the decoded host list. funHost and liveHost are the candidate lists from which
 * HostApiImpl stores one entry each, chosen by user level. The other two lists are parsed and
 * shown through toString. Any list missing from the JSON stays null.
 */
package com.pelvefen.masti.model.safe;

import java.util.List;

class HostConfig {

    /**
     * Fun Host，使用第一个或第二个地址
     */
    private List<String> funHost;
    /**
     * 直播间Host，使用第一个或第二个地址
     */
    private List<String> liveHost;
    private List<String> usageHost;
    /**
     * 备用转发地址列表
     */
    private List<String> backupGateHost;

    public List<String> getBackupGateHost() {
        return backupGateHost;
    }

    public List<String> getFunHost() {
        return funHost;
    }

    public List<String> getLiveHost() {
        return liveHost;
    }

    public List<String> getUsageHost() {
        return usageHost;
    }

    public void setBackupGateHost(List<String> backupGateHost) {
        this.backupGateHost = backupGateHost;
    }

    public void setFunHost(List<String> funHost) {
        this.funHost = funHost;
    }

    public void setLiveHost(List<String> liveHost) {
        this.liveHost = liveHost;
    }

    public void setUsageHost(List<String> usageHost) {
        this.usageHost = usageHost;
    }

    @Override
    public String toString() {
        return "HostConfig{" +
                "funHost=" + funHost +
                ", liveHost=" + liveHost +
                ", usageHost=" + usageHost +
                ", backupGateHost=" + backupGateHost +
                '}';
    }
}
