package backend;

import rtmserver.RoomRelayServer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the live host's RTM login info (part of {@link LocalBackend}): /rtm/info starts the
 * in-process RTM room server once (on the RTM SDK stand-in, client type 0: the type whose room
 * channels carry the room messages; the gRPC type has no channels) and names it (server id and the
 * prefix its room messages come from) and the app-wide broadcast channel, with the user's token and account, a newer session id on
 * every call, and the server's clock for the time sync.
 */
final class RealTime {
    static final String HOST = "rtm.local";
    static final int PORT = 8443;

    static final String SERVER = "server";
    /** The app-wide channel of the global broadcasts (banners over every screen). */
    static final String GLOBAL = "global";

    private RoomRelayServer server;
    private long sessions;

    /** The answer for a real-time path, or null when the path is not one of these. */
    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        if (!"/rtm/info".equals(path)) return null;
        long received = System.currentTimeMillis();
        relay();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("serverId", SERVER);
        info.put("token", me.token);
        info.put("account", me.uid);
        info.put("serverPrefix", SERVER);
        info.put("rtmSessionId", me.uid + "_" + (++sessions));
        info.put("host", HOST);
        info.put("hostIp", HOST);
        info.put("port", PORT);
        info.put("clientSdk", 0);
        info.put("gbc", GLOBAL);
        info.put("clientTimestamp", parseLong(p.get("clientTimestamp")));
        info.put("serverTimestamp0", received);
        info.put("serverTimestamp1", System.currentTimeMillis());
        return new Object[]{200, "ok", info};
    }

    /** The RTM room server, started on first use. */
    synchronized RoomRelayServer relay() {
        if (server == null) {
            server = new RoomRelayServer(SERVER);
            server.setRooms(LocalBackend.get().voiceRooms);
        }
        return server;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
