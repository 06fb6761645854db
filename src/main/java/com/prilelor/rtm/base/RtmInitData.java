/*
 * Plain holder that the caller fills and a client's init reads; FunRtm picks the transport from
 * type, and each transport reads only the fields it uses.
 */
package com.prilelor.rtm.base;

import java.io.InputStream;

/**
 * What an RTM client needs to start: the SDK key, which client (type), the server's address, port,
 * TLS authority and certificate, the session, and the prefix of the server peers' ids.
 */
public class RtmInitData {
    /**
     * The Agora client passes this to RtmClient.createInstance.
     */
    private String key;
    /**
     * FunRtm.GRPC_TYPE (1) selects the gRPC client; any other value, including the default 0,
     * selects Agora.
     */
    private int type;
    private String address;
    private int port;
    private String syncId;
    private String sessionId;
    private String serverPrefix;
    private String authority;
    private InputStream crt;
    /**
     * Boxed so it can be null, which is also its default, unlike the int fields that default to 0.
     */
    private Long deadLineTimeMillis;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getSyncId() { return syncId; }
    public void setSyncId(String syncId) { this.syncId = syncId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getServerPrefix() { return serverPrefix; }
    public void setServerPrefix(String serverPrefix) { this.serverPrefix = serverPrefix; }
    public String getAuthority() { return authority; }
    public void setAuthority(String authority) { this.authority = authority; }
    public InputStream getCrt() { return crt; }
    public void setCrt(InputStream crt) { this.crt = crt; }
    public Long getDeadLineTimeMillis() { return deadLineTimeMillis; }
    public void setDeadLineTimeMillis(Long deadLineTimeMillis) { this.deadLineTimeMillis = deadLineTimeMillis; }
}
