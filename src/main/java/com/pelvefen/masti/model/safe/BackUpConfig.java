/*
 * Gson target for the forwarding switch. backup says whether host lists should be fetched from
 * backupHost, and HostApiImpl reads both after decoding the remote config; toString feeds the
 * debug log.
 */
package com.pelvefen.masti.model.safe;

public class BackUpConfig {

    /**
     * 是否需要host转发,true开启转发，false关闭转发
     */
    private boolean backup;
    /**
     * 转发Host
     */
    private String backupHost;

    /**
     * Gson uses this no-argument constructor, so a JSON without a backup field leaves forwarding
     * off, and backupHost stays null if it is absent too.
     */
    public BackUpConfig() {
        this.backup = false;
    }

    public String getBackupHost() {
        return backupHost;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public void setBackupHost(String backupHost) {
        this.backupHost = backupHost;
    }

    @Override
    public String toString() {
        return "BackUpConfig{" +
                "backup=" + backup +
                ", backupHost='" + backupHost + '\'' +
                '}';
    }
}
