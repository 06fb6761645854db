package com.prilelor.livevoice.model.rtm;

/** A host the app pings to trace its route to the servers: its name and address (from the server's trace host list). */
public class TraceHosts {
    private String name;
    private String host;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
