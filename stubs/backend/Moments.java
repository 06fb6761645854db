package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the backend's moments (part of {@link LocalBackend}). A moment is posted the way
 * the app's publisher does it: oss/getLimitedInfo (biz type 1) takes the text and the images'
 * sizes and gives an upload id with one object key per image in the object-storage bucket (the
 * storage stand-in keeps the files); oss/resultNotice with result 1 publishes the moment, result
 * 2 drops it. A moment keeps its author, text, images and the users who like it; its comments are
 * the {@link Comments} under the same post id. A user's moments are listed newest first
 * (post/listPersonal, ciphered as the app reads that list; moment/roomCardMoment2 pages them by the
 * last post id, for a user or a room's owner), one is shown by id (moment/detail2),
 * uAction/likePost likes or unlikes it (answering the count) and its author deletes it (uAction/del).
 */
final class Moments {
    private static final String MOMENT = "1";
    private static final int PAGE = 20;

    private static final class Moment {
        String id;
        String authorUid;
        String text;
        final List<Map<String, Object>> images = new ArrayList<>();
        long createTime;
        final Set<String> likers = new LinkedHashSet<>();
    }

    private final Gson gson = new Gson();
    private final Comments comments;
    /** Upload id to the moment waiting for its images. */
    private final Map<String, Moment> pending = new HashMap<>();
    /** Post id to the published moment, oldest first. */
    private final Map<String, Moment> published = new LinkedHashMap<>();
    private long nextId = 1;

    Moments(Comments comments) {
        this.comments = comments;
    }

    /** This user's published moments, oldest first, each as its text and its counts of images and likes. */
    List<String> textsBy(String uid) {
        List<String> out = new ArrayList<>();
        for (Moment m : published.values()) if (m.authorUid.equals(uid)) out.add(m.text + " (" + m.images.size() + " images, " + m.likers.size() + " likes)");
        return out;
    }

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/oss/getLimitedInfo": {
                if (!MOMENT.equals(p.get("bizType"))) return null;
                Map<?, ?> param = gson.fromJson(p.getOrDefault("bizParam", "{}"), Map.class);
                List<?> objects = param.get("objects") instanceof List ? (List<?>) param.get("objects") : List.of();
                Moment m = new Moment();
                m.authorUid = me.uid;
                m.text = param.get("content") == null ? "" : String.valueOf(param.get("content"));
                if (m.text.trim().isEmpty() && objects.isEmpty()) return new Object[]{400, "Write something first", null};
                String uploadId = UUID.randomUUID().toString();
                List<String> keys = new ArrayList<>();
                for (Object o : objects) {
                    Map<?, ?> size = (Map<?, ?>) o;
                    String key = "moment/" + uploadId + "/" + keys.size() + ".jpg";
                    keys.add(key);
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("smallUrl", backend.baseUrl() + "oss/moments/" + key);
                    image.put("bigUrl", backend.baseUrl() + "oss/moments/" + key);
                    image.put("heightDivideWidth", ((Number) size.get("height")).floatValue() / ((Number) size.get("width")).floatValue());
                    m.images.add(image);
                }
                pending.put(uploadId, m);
                return ok(Uploads.ticket(backend, uploadId, "moments", keys));
            }
            case "/oss/resultNotice": {
                if (!MOMENT.equals(p.get("bizType"))) return null;
                Moment m = pending.get(p.get("uploadId"));
                if (m == null || !m.authorUid.equals(me.uid)) return new Object[]{404, "no such upload", null};
                pending.remove(p.get("uploadId"));
                if (!"1".equals(p.get("result"))) return ok(false);
                m.id = String.valueOf(nextId++);
                m.createTime = System.currentTimeMillis();
                published.put(m.id, m);
                return ok(true);
            }
            case "/post/listPersonal": {
                String uid = p.get("uid") == null || p.get("uid").isEmpty() ? me.uid : p.get("uid");
                List<Moment> theirs = by(uid);
                int page = Math.max(1, Achievements.parse(p.get("pageId")));
                return ok(Configs.cipher(gson.toJson(page(backend, me, theirs, Math.min(theirs.size(), (page - 1) * PAGE)))));
            }
            case "/moment/roomCardMoment2": {
                // The room card's moments: those of the user (or of the room's owner) the id names,
                // newest first, a page at a time after the last post the caller holds.
                String id = p.getOrDefault("roomId", "");
                String uid = id;
                for (LocalBackend.Room r : backend.rooms()) if (id.equals(r.id)) uid = r.ownerUid;
                List<Moment> theirs = by(uid);
                int from = 0;
                for (int i = 0; i < theirs.size(); i++) if (theirs.get(i).id.equals(p.get("lastPostId"))) from = i + 1;
                return ok(Configs.cipher(gson.toJson(page(backend, me, theirs, from))));
            }
            case "/moment/detail2": {
                Moment m = published.get(p.get("momentId"));
                return m == null ? new Object[]{404, "no such moment", null} : ok(view(backend, m, me));
            }
            case "/uAction/likePost": {
                Moment m = published.get(p.get("postId"));
                if (m == null) return null;
                if (!m.likers.remove(me.uid)) m.likers.add(me.uid);
                return ok((long) m.likers.size());
            }
            case "/uAction/del": {
                Moment m = published.get(p.get("postId"));
                if (m == null) return null;
                if (!m.authorUid.equals(me.uid)) return new Object[]{200, "Only its author can delete it", false};
                published.remove(m.id);
                return ok(true);
            }
        }
        return null;
    }

    /** A user's published moments, newest first. */
    private List<Moment> by(String uid) {
        List<Moment> theirs = new ArrayList<>();
        for (Moment m : published.values()) if (m.authorUid.equals(uid)) theirs.add(0, m);
        return theirs;
    }

    /** A page of these moments from the given one on, with their author's counts, as the post lists read it. */
    private Map<String, Object> page(LocalBackend backend, LocalBackend.User me, List<Moment> theirs, int from) {
        int likes = 0, commented = 0;
        for (Moment m : theirs) {
            likes += m.likers.size();
            commented += comments.textsOn(m.id).size();
        }
        List<Object> page = new ArrayList<>();
        for (Moment m : theirs.subList(from, Math.min(theirs.size(), from + PAGE))) page.add(view(backend, m, me));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalPage", (theirs.size() + PAGE - 1) / PAGE);
        data.put("postCount", theirs.size());
        data.put("momentCount", theirs.size());
        data.put("likeCount", likes);
        data.put("commentCount", commented);
        data.put("apiPostList", page);
        return data;
    }

    /** A moment as the app's post bean reads it, seen by this user. */
    private Map<String, Object> view(LocalBackend backend, Moment m, LocalBackend.User me) {
        LocalBackend.User author = backend.user(m.authorUid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", author.uid);
        user.put("funid", author.funid);
        user.put("userName", author.userName);
        user.put("uIco", author.faceImgUrl);
        boolean online = backend.roomIn(author.uid) != null;
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("momentResourceVOList", m.images);
        moment.put("online", online);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("postId", m.id);
        post.put("type", 5);
        post.put("title", m.text);
        post.put("createTime", m.createTime);
        post.put("apiPostUser", user);
        post.put("momentVO", moment);
        post.put("like", m.likers.size());
        post.put("hasLike", m.likers.contains(me.uid));
        post.put("comment", comments.textsOn(m.id).size());
        post.put("follow", backend.followsOf(me.uid).contains(author.uid));
        return post;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
