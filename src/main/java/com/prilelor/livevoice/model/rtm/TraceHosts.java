package com.prilelor.livevoice.model.rtm;

/** A host the client pings to report its network path: a name for the report and the host to ping. */
public class TraceHosts {
    private String name;
    private String host;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
}
