package com.prilelor.livevoice.model.rtm.rtmbase;

/**
 * The server's answer to an RTM login info request: the server peer and its id prefix, the login
 * token and account, the session, the gRPC host and port, which client to use (clientSdk), the
 * broadcast mode (bcm), the global channel (gbc), timeouts, and the server's clock for the sync
 * (serverTimestamp0 when received, serverTimestamp1 when answered, in ms).
 */
public class RtmInfo {
    private String serverId;
    private String token;
    private String account;
    private String serverPrefix;
    private String rtmSessionId;
    private String rmd;
    private String host;
    private String hostIp;
    private int port;
    private int clientSdk;
    private String syncServerId;
    private int bcm;
    private int rpl;
    private long sessionTimeoutMs;
    private long checkIntervalMs;
    private String gbc;
    private long clientTimestamp;
    private long serverTimestamp0;
    private long serverTimestamp1;
    private transient int responseCode;

    public String getServerId() { return serverId; }
    public String getToken() { return token; }
    public String getAccount() { return account; }
    public String getServerPrefix() { return serverPrefix; }
    public String getRtmSessionId() { return rtmSessionId; }
    public String getRmd() { return rmd; }
    public String getHost() { return host; }
    public String getHostIp() { return hostIp; }
    public int getPort() { return port; }
    public int getClientSdk() { return clientSdk; }
    public String getSyncServerId() { return syncServerId; }
    public int getBcm() { return bcm; }
    public int getRpl() { return rpl; }
    public long getSessionTimeoutMs() { return sessionTimeoutMs; }
    public long getCheckIntervalMs() { return checkIntervalMs; }
    public String getGbc() { return gbc; }
    public long getClientTimestamp() { return clientTimestamp; }
    public long getServerTimestamp0() { return serverTimestamp0; }
    public long getServerTimestamp1() { return serverTimestamp1; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }

    @Override
    public String toString() {
        return "RtmInfo{serverId=" + serverId + ", account=" + account + ", session=" + rtmSessionId
                + ", host=" + host + ":" + port + ", clientSdk=" + clientSdk + ", bcm=" + bcm + "}";
    }
}
