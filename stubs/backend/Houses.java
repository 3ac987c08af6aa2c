package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.ok;
import static backend.StubServer.paged;

/**
 * Houses and binding: user_bind_house*, usercenter_house*. The "houses" table is a tree of nodes
 * {id, parent_id, name} in six levels (小区, 分区, 楼栋, 单元号, 楼层, 房间号); a community has its
 * lat/lng, a room its owner's phone, build_area, use_area, cars and costs (the property fee). The
 * "bindings" table holds {uid, house_id, current}: one current house per account, the others.
 */
class Houses {
    /** Communities within this distance of the device are offered. */
    static final double NEAR_KM = 10;

    static void register(StubServer s) {
        s.on("user_bind_house", r -> {
            double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
            JSONArray near = new JSONArray();
            for (Object node : below(s, "0")) {
                if (km(lat, lng, (JSONObject) node) <= NEAR_KM) {
                    near.add(node);
                }
            }
            near.sort((a, b) -> Double.compare(km(lat, lng, (JSONObject) a), km(lat, lng, (JSONObject) b)));
            return ok(idsAndNames(near));
        });
        s.on("user_bind_house_next", r -> ok(idsAndNames(below(s, r.get("parent_id")))));
        s.on("user_bind_house_owner", r -> {
            JSONObject room = room(s, r.get("house_id"));
            if (room == null) {
                return fail("房屋不存在");
            }
            String owner = room.getString("owner");
            JSONObject data = new JSONObject();
            data.put("mobile", owner.substring(0, 3) + "****" + owner.substring(7));
            return ok(data);
        });
        s.on("user_bind_house_sms", r -> {
            JSONObject room = room(s, r.get("house_id"));
            return room == null ? fail("房屋不存在") : Account.sendSms(s, room.getString("owner"));
        });
        s.on("user_bind_house_submit", r -> {
            JSONObject room = room(s, r.get("house_id"));
            if (room == null) {
                return fail("房屋不存在");
            }
            if (binding(s, r.user, r.get("house_id")) != null) {
                return fail("您已绑定该房屋");
            }
            String wrong = Account.checkSms(s, room.getString("owner"), r.get("sms_code"));
            if (wrong != null) {
                return fail(wrong);
            }
            JSONObject binding = new JSONObject();
            binding.put("uid", r.user.getString("id"));
            binding.put("house_id", room.getIntValue("id"));
            binding.put("current", current(s, r.user) == null);
            s.table("bindings").add(binding);
            return ok(null, "绑定成功");
        });
        s.on("usercenter_house", r -> {
            JSONArray rows = new JSONArray();
            JSONObject current = current(s, r.user);
            if (current != null) {
                rows.add(row(s, current.getString("house_id")));
            }
            return ok(rows);
        });
        s.on("usercenter_house_other", r -> {
            JSONArray rows = new JSONArray();
            for (Object binding : s.houses(r.user)) {
                if (!((JSONObject) binding).getBooleanValue("current")) {
                    rows.add(row(s, ((JSONObject) binding).getString("house_id")));
                }
            }
            return paged(rows, r.page());
        });
        s.on("usercenter_house_switch", r -> {
            JSONObject chosen = binding(s, r.user, r.get("house_id"));
            if (chosen == null) {
                return fail("您未绑定该房屋");
            }
            for (Object binding : s.houses(r.user)) {
                ((JSONObject) binding).put("current", binding == chosen);
            }
            return ok(null, "切换成功");
        });
        s.on("usercenter_houseband_del", r -> {
            JSONObject binding = binding(s, r.user, r.get("house_id"));
            if (binding == null) {
                return fail("您未绑定该房屋");
            }
            s.table("bindings").remove(binding);
            return ok(null, "删除成功");
        });
    }

    /** The account's current binding, or null. */
    static JSONObject current(StubServer s, JSONObject user) {
        return find(s.houses(user), "current", true);
    }

    /** The account's binding of that house, or null. */
    static JSONObject binding(StubServer s, JSONObject user, String houseId) {
        return find(s.houses(user), "house_id", houseId);
    }

    /** A bound house as usercenter_house lists it: {house_id, name_long, build_area, use_area, car[]{name}, costs}. */
    static JSONObject row(StubServer s, String houseId) {
        JSONObject room = room(s, houseId);
        JSONObject row = new JSONObject();
        row.put("house_id", room.getIntValue("id"));
        row.put("name_long", nameLong(s, room));
        row.put("build_area", room.get("build_area"));
        row.put("use_area", room.get("use_area"));
        row.put("car", room.getJSONArray("cars"));
        row.put("costs", room.get("costs"));
        return row;
    }

    /** The room of that id (a node that has an owner), or null. */
    static JSONObject room(StubServer s, String id) {
        JSONObject node = find(s.table("houses"), "id", id);
        return node == null || node.getString("owner") == null ? null : node;
    }

    /** The names from the community down to the room, joined as the picker joins them. */
    static String nameLong(StubServer s, JSONObject node) {
        String name = "";
        for (; node != null; node = find(s.table("houses"), "id", node.getString("parent_id"))) {
            name = node.getString("name") + name;
        }
        return name;
    }

    static JSONArray below(StubServer s, String parentId) {
        JSONArray rows = new JSONArray();
        for (Object node : s.table("houses")) {
            if (parentId.equals(((JSONObject) node).getString("parent_id"))) {
                rows.add(node);
            }
        }
        return rows;
    }

    static JSONArray idsAndNames(JSONArray nodes) {
        JSONArray rows = new JSONArray();
        for (Object node : nodes) {
            JSONObject row = new JSONObject();
            row.put("id", ((JSONObject) node).getIntValue("id"));
            row.put("name", ((JSONObject) node).getString("name"));
            rows.add(row);
        }
        return rows;
    }

    /** Distance in km from a point to a community (equirectangular, fine at these distances). */
    static double km(double lat, double lng, JSONObject node) {
        double x = Math.toRadians(node.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians((lat + node.getDoubleValue("lat")) / 2));
        double y = Math.toRadians(node.getDoubleValue("lat") - lat);
        return Math.sqrt(x * x + y * y) * 6371;
    }
}
