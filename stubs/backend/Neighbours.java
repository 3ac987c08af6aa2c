package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.now;
import static backend.StubServer.ok;
import static backend.StubServer.paged;

/**
 * Neighbour posts, comments, likes, the black list: neighbor_*, usercenter_neighbor. All post types
 * (0 share, 1 carpool, 2 renting, 3 service renting, 4 activity) live in the "posts" table
 * ({id, uid, type, title, description, images[] of OSS keys or URLs, created_at, comment_allow,
 * start_/end_name, _lng, _lat for carpool, commends[] of uids}); comments in "post_comments"
 * ({id, post_id, uid, comment, created_at}); blocks in "blacks" ({id, uid, black_uid, created_at}).
 */
class Neighbours {
    static void register(StubServer s) {
        s.on("neighbor_type", r -> ok(s.table("neighbor_types")));
        s.on("neighbor_share", r -> paged(posts(s, r, 0, false), r.page()));
        s.on("neighbor_activity", r -> paged(posts(s, r, 4, false), r.page()));
        s.on("usercenter_neighbor", r -> paged(posts(s, r, Integer.parseInt(r.get("type")), true), r.page()));

        s.on("neighbor_carpool", r -> paged(posts(s, r, 1, false), r.page()));
        s.on("neighbor_renting", r -> paged(posts(s, r, 2, false), r.page()));
        s.on("neighbor_servicerenting", r -> paged(posts(s, r, 3, false), r.page()));

        s.on("neighbor_help_create", r -> create(s, r));
        s.on("neighbor_carpool_create", r -> create(s, r, "start_name", "start_lng", "start_lat", "end_name", "end_lng", "end_lat"));
        s.on("neighbor_help_delete", r -> {
            JSONObject row = find(s.table("posts"), "id", r.get("help_id"));
            if (row == null || !mine(r, row)) {
                return fail("只能删除自己发布的信息");
            }
            s.table("posts").remove(row);
            s.table("post_comments").removeIf(c -> row.getString("id").equals(((JSONObject) c).getString("post_id")));
            return ok(null, "删除成功");
        });

        s.on("neighbor_help_comment_list", r -> paged(comments(s, r.get("help_id")), r.page()));
        s.on("neighbor_help_comment_create", r -> commentCreate(s, r, r.get("help_id")));
        s.on("neighbor_help_commend_create", r -> commend(s, r, r.get("help_id")));
        s.on("neighbor_service_comment_list", r -> paged(comments(s, r.get("service_id")), r.page()));
        s.on("neighbor_service_comment_create", r -> commentCreate(s, r, r.get("service_id")));
        s.on("neighbor_service_commend_create", r -> commend(s, r, r.get("service_id")));

        s.on("neighbor_pull_black", r -> {
            String uid = r.user.getString("id");
            if (uid.equals(r.get("black_uid")) || find(s.table("users"), "id", r.get("black_uid")) == null) {
                return fail("不能屏蔽该用户");
            }
            if (!blocked(s, uid, r.get("black_uid"))) {
                JSONObject row = new JSONObject();
                row.put("id", s.newId());
                row.put("uid", uid);
                row.put("black_uid", r.get("black_uid"));
                row.put("created_at", now());
                s.table("blacks").add(row);
            }
            return ok(null, "屏蔽成功");
        });
        s.on("neighbor_black_list", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("blacks")) {
                JSONObject b = (JSONObject) o;
                if (mine(r, b)) {
                    JSONObject user = find(s.table("users"), "id", b.getString("black_uid"));
                    JSONObject row = new JSONObject();
                    row.put("id", b.getIntValue("id"));
                    row.put("username", user.getString("username"));
                    row.put("avatar", avatar(user));
                    row.put("created_at", b.getString("created_at"));
                    rows.add(row);
                }
            }
            return paged(rows, r.page());
        });
        s.on("neighbor_remove_black", r -> s.table("blacks").removeIf(b -> mine(r, (JSONObject) b) && r.get("id").equals(((JSONObject) b).getString("id")))
                ? ok(null, "移除成功") : fail("该记录不存在"));
    }

    /**
     * The posts of one type that the asker sees, newest first: only the asker's own (mine), or
     * everyone's except the authors on the asker's black list; a keyword must occur in the title or
     * the description.
     */
    static JSONArray posts(StubServer s, StubServer.Req r, int type, boolean mine) {
        JSONArray rows = new JSONArray();
        String uid = r.user.getString("id");
        for (Object o : s.table("posts")) {
            JSONObject p = (JSONObject) o;
            boolean shown = mine ? mine(r, p) : !blocked(s, uid, p.getString("uid"));
            String text = p.getString("title") + p.getString("description");
            if (p.getIntValue("type") == type && shown && text.contains(r.get("keyword"))) {
                rows.add(post(s, p, r.user));
            }
        }
        rows.sort(Comparator.comparing((Object p) -> ((JSONObject) p).getString("created_at")).thenComparing(p -> ((JSONObject) p).getIntValue("id")).reversed());
        return rows;
    }

    /**
     * Adds the asker's post from the form (title, type, description, images as JSON text of OSS
     * keys, comment_allow) and the extra fields named (e.g. a carpool's start and end points).
     */
    static JSONObject create(StubServer s, StubServer.Req r, String... extra) {
        if (r.get("title").trim().isEmpty() || r.get("description").trim().isEmpty()) {
            return fail("请填写标题和内容");
        }
        if (find(s.table("neighbor_types"), "type", r.get("type")) == null) {
            return fail("请选择信息类别");
        }
        JSONObject row = new JSONObject();
        row.put("id", s.newId());
        row.put("uid", r.user.getString("id"));
        row.put("type", Integer.parseInt(r.get("type")));
        row.put("title", r.get("title"));
        row.put("description", r.get("description"));
        row.put("images", r.get("images").isEmpty() ? new JSONArray() : JSONArray.parseArray(r.get("images")));
        row.put("comment_allow", "0".equals(r.get("comment_allow")) ? 0 : 1);
        row.put("commends", new JSONArray());
        row.put("created_at", now());
        for (String key : extra) {
            row.put(key, r.get(key));
        }
        s.table("posts").add(row);
        return ok(post(s, row, r.user), "发布成功");
    }

    /** A reply row of the POST shape for a row of "posts", as the account "me" sees it. */
    static JSONObject post(StubServer s, JSONObject p, JSONObject me) {
        JSONObject user = find(s.table("users"), "id", p.getString("uid"));
        JSONArray images = new JSONArray();
        for (Object key : p.getJSONArray("images")) {
            images.add(StubServer.url(key.toString()));
        }
        JSONArray commends = p.getJSONArray("commends");
        int comments = 0;
        for (Object c : s.table("post_comments")) {
            comments += p.getString("id").equals(((JSONObject) c).getString("post_id")) ? 1 : 0;
        }
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "uid", "type", "title", "description", "created_at"}) {
            row.put(key, p.get(key));
        }
        row.put("username", user.getString("username"));
        row.put("avatar", avatar(user));
        row.put("mobile", user.getString("mobile"));
        row.put("images", images);
        row.put("image", images.isEmpty() ? "" : images.getString(0));
        row.put("commended", commends.contains(me.getString("id")) ? 1 : 0);
        row.put("commend_count", commends.size());
        row.put("comment_count", comments);
        row.put("isme", me.getString("id").equals(p.getString("uid")) ? 1 : 0);
        row.put("start_name", p.getString("start_name"));
        row.put("end_name", p.getString("end_name"));
        return row;
    }

    /** A reply row of the COMMENT shape for a row of "post_comments". */
    static JSONObject comment(StubServer s, JSONObject c) {
        JSONObject user = find(s.table("users"), "id", c.getString("uid"));
        JSONObject row = new JSONObject();
        row.put("id", c.get("id"));
        row.put("uid", c.getString("uid"));
        row.put("username", user.getString("username"));
        row.put("avatar", avatar(user));
        row.put("comment", c.getString("comment"));
        row.put("created_at", c.getString("created_at"));
        return row;
    }

    /** The comments of a post, oldest first, as COMMENT rows. */
    static JSONArray comments(StubServer s, String postId) {
        JSONArray rows = new JSONArray();
        for (Object c : s.table("post_comments")) {
            if (postId.equals(((JSONObject) c).getString("post_id"))) {
                rows.add(comment(s, (JSONObject) c));
            }
        }
        return rows;
    }

    /** Adds the asker's comment (at least 4 characters) to a post that allows comments. */
    static JSONObject commentCreate(StubServer s, StubServer.Req r, String postId) {
        JSONObject p = find(s.table("posts"), "id", postId);
        if (p == null) {
            return fail("该信息已删除");
        }
        if (p.getIntValue("comment_allow") == 0) {
            return fail("该信息不允许评论");
        }
        if (r.get("comment").trim().length() < 4) {
            return fail("评论内容至少4个字");
        }
        JSONObject c = new JSONObject();
        c.put("id", s.newId());
        c.put("post_id", p.get("id"));
        c.put("uid", r.user.getString("id"));
        c.put("comment", r.get("comment"));
        c.put("created_at", now());
        s.table("post_comments").add(c);
        return ok(comment(s, c), "评论成功");
    }

    /** Toggles the asker's like of a post; data.id 1 means it is now not liked. */
    static JSONObject commend(StubServer s, StubServer.Req r, String postId) {
        JSONObject p = find(s.table("posts"), "id", postId);
        if (p == null) {
            return fail("该信息已删除");
        }
        JSONArray commends = p.getJSONArray("commends");
        boolean liked = !commends.remove(r.user.getString("id"));
        if (liked) {
            commends.add(r.user.getString("id"));
        }
        JSONObject data = new JSONObject();
        data.put("id", liked ? 0 : 1);
        data.put("msg", liked ? "点赞成功" : "已取消点赞");
        return ok(data);
    }

    static boolean blocked(StubServer s, String uid, String blackUid) {
        for (Object o : s.table("blacks")) {
            if (uid.equals(((JSONObject) o).getString("uid")) && blackUid.equals(((JSONObject) o).getString("black_uid"))) {
                return true;
            }
        }
        return false;
    }

    static boolean mine(StubServer.Req r, JSONObject row) {
        return r.user.getString("id").equals(row.getString("uid"));
    }

    static String avatar(JSONObject user) {
        String avatar = user.getString("avatar");
        return avatar == null || avatar.isEmpty() ? "" : StubServer.url(avatar);
    }
}
