package com.prilelor.rtm.model;

/** A clock sync sample: when the client sent it and the server's two stamps. */
public class FunTimeSync {
    private long clientTimestamp;
    private long serverTimestamp0;
    private long serverTimestamp1;

    public long getClientTimestamp() { return clientTimestamp; }
    public void setClientTimestamp(long clientTimestamp) { this.clientTimestamp = clientTimestamp; }
    public long getServerTimestamp0() { return serverTimestamp0; }
    public void setServerTimestamp0(long serverTimestamp0) { this.serverTimestamp0 = serverTimestamp0; }
    public long getServerTimestamp1() { return serverTimestamp1; }
    public void setServerTimestamp1(long serverTimestamp1) { this.serverTimestamp1 = serverTimestamp1; }
}
