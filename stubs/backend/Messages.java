package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.ok;
import static backend.StubServer.paged;
import static backend.StubServer.url;

/** Messages: usercenter_message_*. Each account's rows of "messages", by type, with their read state. */
class Messages {
    static void register(StubServer s) {
        // The categories, each with the time of the account's newest message and its unread count.
        s.on("usercenter_message_type", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("message_types")) {
                JSONObject type = (JSONObject) o;
                JSONArray messages = mine(s, r, type.getString("id"));
                JSONObject row = new JSONObject();
                row.put("id", type.getIntValue("id"));
                row.put("image", url(type.getString("image")));
                row.put("name", type.getString("name"));
                row.put("created_at", messages.isEmpty() ? "" : messages.getJSONObject(0).getString("created_at"));
                row.put("unview_count", unviewed(messages));
                rows.add(row);
            }
            return ok(rows);
        });
        s.on("usercenter_message_list", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : mine(s, r, r.get("type_id"))) {
                JSONObject m = (JSONObject) o;
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "title", "content", "created_at", "viewed"}) {
                    row.put(key, m.get(key));
                }
                rows.add(row);
            }
            return paged(rows, r.page());
        });
        // Reading a message marks it read.
        s.on("usercenter_message_detail", r -> {
            JSONObject m = message(s, r);
            if (m == null) {
                return fail("消息不存在");
            }
            m.put("viewed", 1);
            JSONObject data = new JSONObject();
            data.put("title", m.getString("title"));
            data.put("content", m.getString("content"));
            return ok(data);
        });
        s.on("usercenter_message_del", r -> s.table("messages").remove(message(s, r)) ? ok(null, "删除成功") : fail("消息不存在"));
        s.on("usercenter_message_type_del", r -> {
            s.table("messages").removeAll(mine(s, r, r.get("type_id")));
            return ok(null, "消息已清空");
        });
        s.on("usercenter_message_unview_count", r -> ok(unviewed(mine(s, r, null))));
    }

    /** The account's messages of that type (of every type for null), newest first. */
    static JSONArray mine(StubServer s, StubServer.Req r, String typeId) {
        JSONArray rows = new JSONArray();
        for (Object o : s.table("messages")) {
            JSONObject m = (JSONObject) o;
            if (r.user.getString("id").equals(m.getString("uid")) && (typeId == null || typeId.equals(m.getString("type_id")))) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("created_at")).reversed());
        return rows;
    }

    /** The account's message of the request's id, or null. */
    static JSONObject message(StubServer s, StubServer.Req r) {
        JSONObject m = find(s.table("messages"), "id", r.get("id"));
        return m != null && r.user.getString("id").equals(m.getString("uid")) ? m : null;
    }

    static int unviewed(JSONArray messages) {
        int count = 0;
        for (Object o : messages) {
            count += ((JSONObject) o).getIntValue("viewed") == 1 ? 0 : 1;
        }
        return count;
    }
}
