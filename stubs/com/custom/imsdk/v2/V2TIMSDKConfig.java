// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

public class V2TIMSDKConfig {
    private int logLevel;

    public int getLogLevel() { return logLevel; }

    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
}
