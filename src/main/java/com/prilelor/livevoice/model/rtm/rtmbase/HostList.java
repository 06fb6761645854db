package com.prilelor.livevoice.model.rtm.rtmbase;

import com.prilelor.livevoice.model.rtm.TraceHosts;

import java.util.List;

/** The hosts the client pings before an RTM login. */
public class HostList {
    private List<TraceHosts> result;

    public List<TraceHosts> getResult() {
        return result;
    }
}
