package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the host's comments on moments (part of {@link LocalBackend}): a user comments on
 * a post (uAction/newComment, maybe in reply to another comment); a post's comments are listed
 * newest first, a page at a time, with their count (post/listComment). No one is barred from
 * commenting here (prohibitCommentUser/checkIfProhibitCommentByUid answers "false"), and the
 * comment emoji list is empty (emoji/listAll).
 */
final class Comments {
    static final int PAGE_SIZE = 20;

    private final Map<String, List<Map<String, Object>>> byPost = new HashMap<>();
    private long nextId = 1;

    /** The texts of a post's comments, oldest first. */
    List<String> textsOn(String postId) {
        List<String> texts = new ArrayList<>();
        for (Map<String, Object> c : byPost.getOrDefault(postId, List.of())) texts.add((String) c.get("comment"));
        return texts;
    }

    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/prohibitCommentUser/checkIfProhibitCommentByUid":
                return new Object[]{200, "ok", "false"};
            case "/emoji/listAll":
                return new Object[]{200, "ok", Map.of("result", new ArrayList<>())};
            case "/uAction/newComment": {
                String postId = p.get("postId"), text = p.get("comment");
                if (postId == null || postId.isEmpty()) return new Object[]{400, "no post", null};
                if (text == null || text.trim().isEmpty()) return new Object[]{400, "Write something first", null};
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("commentId", nextId++);
                c.put("comment", text);
                c.put("createTime", System.currentTimeMillis());
                c.put("replyCommentId", p.getOrDefault("replyCommentId", "0"));
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", me.uid);
                user.put("userName", me.userName);
                user.put("uIco", me.faceImgUrl);
                c.put("apiCommentUser", user);
                byPost.computeIfAbsent(postId, k -> new ArrayList<>()).add(c);
                return new Object[]{200, "ok", Map.of("result", true)};
            }
            case "/post/listComment": {
                List<Map<String, Object>> all = new ArrayList<>(byPost.getOrDefault(p.get("postId"), List.of()));
                java.util.Collections.reverse(all);
                int page = Math.max(1, Achievements.parse(p.get("pageId")));
                int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("commentCount", all.size());
                data.put("comments", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
                return new Object[]{200, "ok", data};
            }
            default:
                return null;
        }
    }
}
