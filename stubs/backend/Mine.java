package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.ok;

/**
 * The mine tab: usercenter_index, profile, addresses, points. The "addresses" table holds
 * {id, uid, realname, mobile, address, address_detail, house_id, is_default}, one default per
 * account; "integral_records" holds {uid, title, created_at, integral, type} (type 1 earned, else
 * spent).
 */
class Mine {
    static void register(StubServer s) {
        s.on("usercenter_index", r -> {
            JSONObject user = new JSONObject();
            for (String key : new String[]{"id", "username", "mobile", "avatar", "type_name", "realname", "gender", "email"}) {
                user.put(key, r.user.get(key));
            }
            JSONObject data = new JSONObject();
            data.put("user", user);
            JSONObject current = Houses.current(s, r.user);
            if (current != null) {
                JSONObject house = new JSONObject();
                house.put("id", current.getIntValue("house_id"));
                house.put("name_long", Houses.nameLong(s, Houses.room(s, current.getString("house_id"))));
                data.put("house", house);
                data.put("house_bind_count", s.table("bindings").stream()
                        .filter(b -> current.getString("house_id").equals(((JSONObject) b).getString("house_id"))).count());
            } else {
                data.put("house_bind_count", 0);
            }
            return ok(data);
        });
        for (String field : new String[]{"username", "realname", "email"}) {
            s.on("usercenter_" + field + "_update", r -> {
                r.user.put(field, r.get(field));
                return ok(null);
            });
        }
        s.on("usercenter_gender_update", r -> {
            if (!r.get("gender").matches("[01]")) {
                return fail("性别不正确");
            }
            r.user.put("gender", Integer.parseInt(r.get("gender")));
            return ok(null);
        });
        s.on("usercenter_avatar_update_oss", r -> {
            String url = StubServer.url(r.get("avatar"));
            if (s.file(url.substring(url.indexOf("//") + 2)) == null) {
                return fail("头像上传失败");
            }
            r.user.put("avatar", r.get("avatar"));
            return ok(null);
        });

        s.on("usercenter_address", r -> ok(addresses(s, r.user)));
        s.on("usercenter_address_add", r -> save(s, r, new JSONObject()));
        s.on("usercenter_address_edit", r -> {
            JSONObject row = find(addresses(s, r.user), "id", r.get("id"));
            return row == null ? fail("地址不存在") : save(s, r, row);
        });
        s.on("usercenter_address_del", r -> {
            JSONObject row = find(addresses(s, r.user), "id", r.get("id"));
            if (row == null) {
                return fail("地址不存在");
            }
            s.table("addresses").remove(row);
            return ok(null, "地址删除成功");
        });

        s.on("usercenter_integral_record", r -> {
            JSONArray rows = new JSONArray();
            long total = 0;
            for (Object o : s.table("integral_records")) {
                JSONObject row = (JSONObject) o;
                if (r.user.getString("id").equals(row.getString("uid"))) {
                    rows.add(row);
                    total += (row.getIntValue("type") == 1 ? 1 : -1) * row.getLongValue("integral");
                }
            }
            rows.sort((a, b) -> ((JSONObject) b).getString("created_at").compareTo(((JSONObject) a).getString("created_at")));
            JSONObject page = StubServer.paged(rows, r.page());
            JSONObject data = new JSONObject();
            data.put("my_integral", total);
            data.put("list", page.get("data"));
            page.put("data", data);
            return page;
        });
    }

    /** The account's addresses, in the order they were added. */
    static JSONArray addresses(StubServer s, JSONObject user) {
        JSONArray rows = new JSONArray();
        for (Object row : s.table("addresses")) {
            if (user.getString("id").equals(((JSONObject) row).getString("uid"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds (a new row) or changes an address at a house bound to the account. */
    static JSONObject save(StubServer s, StubServer.Req r, JSONObject row) {
        if (Houses.binding(s, r.user, r.get("house_id")) == null) {
            return fail("请先绑定房屋");
        }
        if (r.get("realname").isEmpty() || r.get("mobile").length() != 11) {
            return fail("请填写收货人和11位手机号");
        }
        if ("1".equals(r.get("is_default"))) {
            for (Object other : addresses(s, r.user)) {
                ((JSONObject) other).put("is_default", 0);
            }
        }
        row.put("realname", r.get("realname"));
        row.put("mobile", r.get("mobile"));
        row.put("address", r.get("address"));
        row.put("address_detail", Houses.nameLong(s, Houses.room(s, r.get("house_id"))) + r.get("address"));
        row.put("house_id", Integer.parseInt(r.get("house_id")));
        row.put("is_default", "1".equals(r.get("is_default")) ? 1 : 0);
        if (!row.containsKey("id")) {
            row.put("id", s.newId());
            row.put("uid", r.user.getString("id"));
            s.table("addresses").add(row);
        }
        return ok(null);
    }
}
