package backend;

import rtmserver.RtmGrpcServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the live host's RTM login info (part of {@link LocalBackend}): /rtm/info starts the
 * in-process gRPC RTM server once and tells the client where it is (host, port, client type 1 =
 * gRPC), with the user's token and account, a newer session id on every call, and the server's
 * clock for the time sync.
 */
final class RealTime {
    static final String HOST = "rtm.local";
    static final int PORT = 8443;

    private RtmGrpcServer server;
    private long sessions;

    /** The answer for a real-time path, or null when the path is not one of these. */
    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        if (!"/rtm/info".equals(path)) return null;
        long received = System.currentTimeMillis();
        try {
            if (server == null) {
                server = new RtmGrpcServer(HOST, PORT);
                server.setRooms(LocalBackend.get().voiceRooms);
            }
        } catch (IOException e) {
            return new Object[]{500, "rtm server: " + e.getMessage(), null};
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("serverId", "server");
        info.put("token", me.token);
        info.put("account", me.uid);
        info.put("serverPrefix", "");
        info.put("rtmSessionId", me.uid + "_" + (++sessions));
        info.put("host", HOST);
        info.put("hostIp", HOST);
        info.put("port", PORT);
        info.put("clientSdk", 1);
        info.put("clientTimestamp", parseLong(p.get("clientTimestamp")));
        info.put("serverTimestamp0", received);
        info.put("serverTimestamp1", System.currentTimeMillis());
        return new Object[]{200, "ok", info};
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
