package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.now;
import static backend.StubServer.ok;
import static backend.StubServer.paged;
import static backend.StubServer.url;

/**
 * Lost and found: lost_*. A notice of the "lost" table is a lost notice (status 0 searching,
 * 1 found again, 2 closed by its poster) or a found one (5 waiting for its owner, 6 handed over,
 * 7 ended). Only notices that are searching or waiting are listed to everyone.
 */
class LostFound {
    static final int SEARCHING = 0, CLOSED = 2, WAITING = 5, HANDED_OVER = 6, ENDED = 7;
    static final String[] STATUS_NAMES = {"寻找中", "已找回", "已关闭", "", "", "待认领", "已认领", "已结束"};

    static void register(StubServer s) {
        s.on("lost_lost_type", r -> ok(s.table("lost_types")));
        s.on("lost_lost_add", r -> {
            JSONObject data = new JSONObject();
            data.put("type", s.table("lost_types"));
            return ok(data);
        });

        s.on("lost_lost_list", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject notice : newestFirst(s, "created_at")) {
                int open = "lost".equals(notice.getString("lostfound")) ? SEARCHING : WAITING;
                if (notice.getString("lostfound").equals(r.get("lostfound")) && notice.getIntValue("status") == open
                        && (r.get("type_id").isEmpty() || r.get("type_id").equals(notice.getString("type_id")))) {
                    JSONObject poster = find(s.table("users"), "id", notice.getString("uid"));
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "username", "name", "created_at", "details", "lostfound", "position"}) {
                        row.put(key, notice.get(key));
                    }
                    row.put("avatar", poster == null ? "" : poster.getString("avatar"));
                    row.put("image", urls(notice.getJSONArray("images")));
                    rows.add(row);
                }
            }
            return paged(rows, r.page());
        });

        s.on("lost_lost_detail", r -> {
            JSONObject notice = find(s.table("lost"), "id", r.get("id"));
            if (notice == null) {
                return fail("信息不存在");
            }
            JSONObject data = (JSONObject) notice.clone();
            data.put("images", urls(notice.getJSONArray("images")));
            data.put("owner_images", urls(notice.getJSONArray("owner_images")));
            return ok(data);
        });

        s.on("lost_lost_comment_create", r -> {
            JSONObject notice = find(s.table("lost"), "id", r.get("id"));
            if (notice == null) {
                return fail("信息不存在");
            }
            if (r.get("comment").isEmpty()) {
                return fail("信息不能为空");
            }
            JSONObject comment = new JSONObject();
            comment.put("id", s.newId());
            comment.put("created_at", now());
            comment.put("comment", r.get("comment"));
            comment.put("mobile", r.user.getString("mobile"));
            notice.getJSONArray("comment").add(comment);
            return ok(comment, "留言成功");
        });

        s.on("lost_lost_add_submit", r -> {
            String kind = r.get("lostfound");
            if (!kind.equals("lost") && !kind.equals("found")) {
                return fail("参数错误");
            }
            for (String key : new String[]{"username", "mobile", "position", "operate_time", "name"}) {
                if (r.get(key).isEmpty()) {
                    return fail("请填写完整信息");
                }
            }
            if (find(s.table("lost_types"), "id", r.get("type_id")) == null) {
                return fail("请选择物品大类");
            }
            JSONArray images = r.get("images").isEmpty() ? new JSONArray() : JSON.parseArray(r.get("images"));
            if (kind.equals("found") && images.isEmpty()) {
                return fail("请上传拾取照片");
            }
            JSONObject notice = new JSONObject();
            notice.put("id", s.newId());
            notice.put("uid", r.user.getString("id"));
            notice.put("lostfound", kind);
            notice.put("type_id", Integer.valueOf(r.get("type_id")));
            for (String key : new String[]{"name", "details", "position", "operate_time", "username", "mobile"}) {
                notice.put(key, r.get(key));
            }
            notice.put("images", images);
            notice.put("created_at", now());
            notice.put("updated_at", now());
            notice.put("status", kind.equals("lost") ? SEARCHING : WAITING);
            notice.put("owner", "");
            notice.put("owner_details", "");
            notice.put("owner_images", new JSONArray());
            notice.put("comment", new JSONArray());
            s.table("lost").add(notice);
            return ok(null, "发布成功");
        });

        s.on("lost_lost_progress_list", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject notice : newestFirst(s, "updated_at")) {
                if (notice.getString("uid").equals(r.user.getString("id")) && notice.getString("lostfound").equals(r.get("lostfound"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", notice.get("id"));
                    row.put("name", notice.get("name"));
                    row.put("updated_at", notice.get("updated_at"));
                    row.put("status_name", STATUS_NAMES[notice.getIntValue("status")]);
                    rows.add(row);
                }
            }
            return paged(rows, r.page());
        });

        s.on("lost_lost_closed", r -> {
            JSONObject notice = mine(s, r, "lost", SEARCHING);
            if (notice == null) {
                return fail("该寻物启事不能关闭");
            }
            return update(notice, CLOSED, "已关闭");
        });

        s.on("lost_lost_add_submit_again", r -> {
            JSONObject lost = mine(s, r, "lost", CLOSED);
            JSONObject found = mine(s, r, "found", ENDED);
            if (lost == null && found == null) {
                return fail("该信息不能重新发起");
            }
            return lost != null ? update(lost, SEARCHING, "已重新发起") : update(found, WAITING, "已重新发起");
        });

        s.on("lost_found_closed_submit", r -> {
            JSONObject notice = mine(s, r, "found", WAITING);
            if (notice == null) {
                return fail("该招领不能关闭");
            }
            if (r.get("owner").isEmpty()) {
                return fail("失主姓名不能为空");
            }
            notice.put("owner", r.get("owner"));
            notice.put("owner_details", r.get("owner_details"));
            notice.put("owner_images", r.get("images").isEmpty() ? new JSONArray() : JSON.parseArray(r.get("images")));
            return update(notice, HANDED_OVER, "已关闭");
        });
    }

    /** The notices of the table, the newest (by that time field) first. */
    static java.util.List<JSONObject> newestFirst(StubServer s, String time) {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (Object row : s.table("lost")) {
            rows.add((JSONObject) row);
        }
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString(time)).thenComparing(row -> row.getIntValue("id")).reversed());
        return rows;
    }

    /** The account's own notice of that kind named by the request's id, if it is in that status. */
    static JSONObject mine(StubServer s, StubServer.Req r, String kind, int status) {
        JSONObject notice = find(s.table("lost"), "id", r.get("id"));
        boolean fits = notice != null && notice.getString("uid").equals(r.user.getString("id"))
                && notice.getString("lostfound").equals(kind) && notice.getIntValue("status") == status;
        return fits ? notice : null;
    }

    static JSONObject update(JSONObject notice, int status, String msg) {
        notice.put("status", status);
        notice.put("updated_at", now());
        return ok(null, msg);
    }

    static JSONArray urls(JSONArray keys) {
        JSONArray urls = new JSONArray();
        for (Object key : keys) {
            urls.add(url(key.toString()));
        }
        return urls;
    }
}
