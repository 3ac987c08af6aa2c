package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.now;
import static backend.StubServer.ok;
import static backend.StubServer.paged;

/**
 * Doors, face photo, step ranking: door_*, index_step_update, index_step_ranking, AAAA. The "doors"
 * table holds {id, community (a community of the houses table), area, color, name, lat, lng}; the
 * door hardware is a device, so an opening is only recorded in "door_openings" {id, uid, door_id,
 * created_at}. "faces" holds {uid, name, facePhoto} per account, "steps" {uid, day, step_num} per
 * account and day.
 */
class Doors {
    /** Doors within this distance of the device can be opened from it. */
    static final double NEAR_KM = 0.5;

    static void register(StubServer s) {
        // The doors of the community nearest to the device (LockFragment sends a BD-09 fix), or,
        // without a location (TestActivity), of the account's communities.
        s.on("door_get_doors", r -> {
            JSONArray doors = new JSONArray();
            if (r.get("latitude").isEmpty()) {
                for (Object door : s.table("doors")) {
                    if (mayOpen(s, r.user, (JSONObject) door)) {
                        doors.add(door);
                    }
                }
            } else {
                double[] gcj = bd2gcj(Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude")));
                for (Object door : s.table("doors")) {
                    if (Houses.km(gcj[0], gcj[1], (JSONObject) door) <= NEAR_KM) {
                        doors.add(door);
                    }
                }
                doors.sort((a, b) -> Double.compare(Houses.km(gcj[0], gcj[1], (JSONObject) a), Houses.km(gcj[0], gcj[1], (JSONObject) b)));
                if (!doors.isEmpty()) {
                    String community = doors.getJSONObject(0).getString("community");
                    doors.removeIf(door -> !community.equals(((JSONObject) door).getString("community")));
                }
            }
            if (doors.isEmpty()) {
                return ok(null);
            }
            // Areas in the order of their nearest door, each with its doors nearest first.
            Map<String, JSONObject> areas = new LinkedHashMap<>();
            for (Object o : doors) {
                JSONObject door = (JSONObject) o;
                JSONObject area = areas.computeIfAbsent(door.getString("area"), name -> {
                    JSONObject a = new JSONObject();
                    a.put("name", name);
                    a.put("color", door.getString("color"));
                    a.put("doors", new JSONArray());
                    return a;
                });
                area.getJSONArray("doors").add(idAndName(door));
            }
            // The doors this account opened, the latest first.
            JSONArray used = new JSONArray();
            JSONArray openings = s.table("door_openings");
            for (int i = openings.size() - 1; i >= 0; i--) {
                JSONObject opening = openings.getJSONObject(i);
                JSONObject door = find(s.table("doors"), "id", opening.getString("door_id"));
                if (r.user.getString("id").equals(opening.getString("uid")) && door != null && find(used, "id", door.getString("id")) == null) {
                    used.add(idAndName(door));
                }
            }
            JSONObject data = new JSONObject();
            data.put("bandhouse", mayOpen(s, r.user, doors.getJSONObject(0)) ? "1" : "0");
            data.put("list", new JSONArray(new ArrayList<>(areas.values())));
            data.put("used", used);
            return ok(data);
        });
        // The device opens a door of a community where the account has a house; the app reads
        // any msg but 开门失败 as opened.
        s.on("door_open_door", r -> {
            JSONObject door = find(s.table("doors"), "id", r.get("id"));
            if (door == null || !mayOpen(s, r.user, door)) {
                return ok(null, "开门失败");
            }
            JSONObject opening = new JSONObject();
            opening.put("id", s.newId());
            opening.put("uid", r.user.getString("id"));
            opening.put("door_id", door.getIntValue("id"));
            opening.put("created_at", now());
            s.table("door_openings").add(opening);
            return ok(null, "开门成功");
        });
        s.on("door_get_person", r -> {
            JSONObject face = find(s.table("faces"), "uid", r.user.getString("id"));
            if (face == null) {
                return ok(null);
            }
            JSONObject data = new JSONObject();
            data.put("facePhoto", face.getString("facePhoto"));
            return ok(data);
        });
        // The face photo is a file that the app put into the OSS bucket under that key.
        s.on("door_add_person", r -> {
            if (r.get("face_photo").isEmpty() || s.file(StubServer.OSS_HOST + "/" + r.get("face_photo")) == null) {
                return fail("请先上传照片");
            }
            JSONObject face = find(s.table("faces"), "uid", r.user.getString("id"));
            if (face == null) {
                face = new JSONObject();
                face.put("uid", r.user.getString("id"));
                s.table("faces").add(face);
            }
            face.put("name", r.get("name"));
            face.put("facePhoto", StubServer.url(r.get("face_photo")));
            return ok(null, "录入成功");
        });
        // Today's steps of the account, as its step counter last counted them.
        s.on("index_step_update", r -> {
            JSONObject row = today(s, r.user.getString("id"));
            if (row == null) {
                row = new JSONObject();
                row.put("uid", r.user.getString("id"));
                row.put("day", day());
                s.table("steps").add(row);
            }
            row.put("step_num", Integer.parseInt(r.get("step_num")));
            return ok(null);
        });
        // Today's ranking, the most steps first.
        s.on("index_step_ranking", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("steps")) {
                if (day().equals(((JSONObject) o).getString("day"))) {
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("step_num") - ((JSONObject) a).getIntValue("step_num"));
            JSONArray list = new JSONArray();
            JSONObject my = new JSONObject();
            my.put("step_num", 0);
            my.put("username", r.user.getString("username"));
            my.put("ranking", rows.size() + 1);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject user = find(s.table("users"), "id", rows.getJSONObject(i).getString("uid"));
                JSONObject row = new JSONObject();
                row.put("ranking", i + 1);
                row.put("avatar", user.getString("avatar"));
                row.put("username", user.getString("username"));
                row.put("step_num", rows.getJSONObject(i).getIntValue("step_num"));
                list.add(row);
                if (user.getString("id").equals(r.user.getString("id"))) {
                    my.put("step_num", row.get("step_num"));
                    my.put("ranking", i + 1);
                }
            }
            JSONObject reply = paged(list, r.page());
            JSONObject data = new JSONObject();
            data.put("my", my);
            data.put("list", reply.get("data"));
            reply.put("data", data);
            return reply;
        });
        // InstitutionActivity's placeholder command.
        s.on("AAAA", r -> ok(new JSONObject()));
    }

    /** Whether the account has a house in the door's community. */
    static boolean mayOpen(StubServer s, JSONObject user, JSONObject door) {
        for (Object binding : s.houses(user)) {
            JSONObject node = find(s.table("houses"), "id", ((JSONObject) binding).getString("house_id"));
            while (node != null && !"0".equals(node.getString("parent_id"))) {
                node = find(s.table("houses"), "id", node.getString("parent_id"));
            }
            if (node != null && node.getString("id").equals(door.getString("community"))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject idAndName(JSONObject door) {
        JSONObject row = new JSONObject();
        row.put("id", door.getIntValue("id"));
        row.put("name", door.getString("name"));
        return row;
    }

    /** A BD-09 (Baidu) point back in GCJ-02, the frame of the seeded coordinates. */
    static double[] bd2gcj(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    static JSONObject today(StubServer s, String uid) {
        for (Object o : s.table("steps")) {
            if (uid.equals(((JSONObject) o).getString("uid")) && day().equals(((JSONObject) o).getString("day"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static String day() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
