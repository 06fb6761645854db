package backend;

import static backend.Achievements.map;

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmRoomCinemaFilmState;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the live host's watch together (part of {@link LocalBackend}): each room keeps a
 * playlist of video links its users add and remove, and one play state (the film, playing or
 * paused, the position). A play, pause or seek tells the room on its RTM channel that the film's
 * state changed; the viewers then read where it stands from /cinema/sync, the position running on
 * while it plays.
 */
final class Cinemas {
    static final int MAX_FILMS = 20;
    static final int PLAYING = 1, PAUSED = 2;

    static final class Room {
        final List<Map<String, Object>> films = new ArrayList<>();
        boolean open;
        String filmId;
        int status;
        float position;
        long since;
    }

    private final Map<String, Room> rooms = new HashMap<>();
    private long nextId = 1;

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        if (!path.startsWith("/cinema/")) return null;
        if ("/cinema/home/tab".equals(path)) return ok(map("tabs", List.of(map("text", "YouTube", "url", "https://m.youtube.com/"))));
        if ("/cinema/url/check".equals(path)) return videoId(p.get("url")) == null ? fail("Not a video link") : ok(true);
        String roomId = p.get("roomId");
        if (roomId == null || roomId.isEmpty()) return fail("no room");
        Room room = rooms.computeIfAbsent(roomId, k -> new Room());
        switch (path) {
            case "/cinema/playlist":
                return ok(map("list", room.films, "size", room.films.size(), "maxSize", MAX_FILMS, "tips", "Tap a film to play it for the room"));
            case "/cinema/playlist/control": {
                if ("2".equals(p.get("op"))) {
                    boolean removed = room.films.removeIf(f -> f.get("id").equals(p.get("value")));
                    return removed ? ok(true) : fail("No such film");
                }
                String site = videoId(p.get("value"));
                if (site == null) return fail("Not a video link");
                if (room.films.size() >= MAX_FILMS) return fail("The playlist is full");
                room.films.add(map("id", String.valueOf(nextId++), "siteId", site, "title", site, "duration", 0, "thumbnail", "",
                        "user", map("uid", me.uid, "name", me.userName, "avatar", me.faceImgUrl)));
                return ok(true);
            }
            case "/cinema/play/control": {
                String filmId = p.get("filmId") == null || p.get("filmId").isEmpty() ? room.filmId : p.get("filmId");
                if (film(room, filmId) == null) return fail("No such film");
                int op = Achievements.parse(p.get("op"));
                if (op < 1 || op > 3) return fail("No such action");
                float at = p.get("value") == null || p.get("value").isEmpty() ? (filmId.equals(room.filmId) ? position(room) : 0) : Float.parseFloat(p.get("value"));
                room.filmId = filmId;
                room.position = at;
                room.since = System.currentTimeMillis();
                if (op != 3) room.status = op == 1 ? PLAYING : PAUSED;
                backend.realTime().relay().broadcast(RmMessage.newBuilder().setChannelId(roomId).setType(RmMessageType.RM_CINEMA_FILM_STATE_CHANGE)
                        .setData(RmRoomCinemaFilmState.getDefaultInstance().toByteString()).build());
                return ok(true);
            }
            case "/cinema/state": {
                boolean owner = backend.rooms().stream().anyMatch(r -> r.id.equals(roomId) && r.ownerUid.equals(me.uid));
                if (!owner) return fail("Only the room's owner opens the cinema");
                room.open = "true".equals(p.get("open"));
                return ok(room.open);
            }
            case "/cinema/sync": {
                Map<String, Object> film = film(room, room.filmId);
                return ok(map("status", room.status, "currentSeconds", position(room),
                        "info", film == null ? null : map("id", film.get("id"), "siteId", film.get("siteId"))));
            }
            default:
                return new Object[]{404, "not served here: " + path, null};
        }
    }

    private static Map<String, Object> film(Room room, String id) {
        for (Map<String, Object> f : room.films) if (f.get("id").equals(id)) return f;
        return null;
    }

    /** Where the film is now: it runs on from where it was set while it plays. */
    private static float position(Room room) {
        return room.status == PLAYING ? room.position + (System.currentTimeMillis() - room.since) / 1000f : room.position;
    }

    /** The video's id in a YouTube link (watch?v=ID or youtu.be/ID), or null. */
    static String videoId(String url) {
        if (url == null) return null;
        try {
            URI uri = new URI(url);
            String host = uri.getHost() == null ? "" : uri.getHost();
            if (host.endsWith("youtu.be") && uri.getPath() != null && uri.getPath().length() > 1) return uri.getPath().substring(1);
            if (!host.endsWith("youtube.com") || uri.getRawQuery() == null) return null;
            for (String pair : uri.getRawQuery().split("&")) if (pair.startsWith("v=") && pair.length() > 2) return pair.substring(2);
        } catch (java.net.URISyntaxException e) {
            return null;
        }
        return null;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }

    private static Object[] fail(String message) {
        return new Object[]{400, message, null};
    }
}
