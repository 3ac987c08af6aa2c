/*
 * Answers the main screen's requests from in-memory tables: the update check and its download, the
 * home page of a picked or nearest block with its newest news and its banners, the lost-and-found
 * ticker, and the city and block pickers, which order places by their distance from the request's
 * lat, lng.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.ok;

/** The main screen and its home tab: index_*, the update check, steps, the unread count. */
class Home {
    static void register(StubServer s) {
        // The update host's description of the newest apk.
        s.page("/apk/output.json", exchange -> {
            JSONObject apk = new JSONObject();
            apk.put("apkData", s.db.getJSONObject("update"));
            JSONArray output = new JSONArray();
            output.add(apk);
            return output.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        // The newest apk: a zip whose manifest names the package and the version of the update row.
        s.page("/apk/app.apk", exchange -> {
            JSONObject update = s.db.getJSONObject("update");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // A real APK holds a binary-XML AndroidManifest.xml, compiled code and a
                // signature; this zip holds only a plain-text manifest, so it cannot be installed,
                // and only its package and version attributes match the update row.
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"com.melmenia.www\" versionCode=\"" + update.getIntValue("versionCode")
                        + "\" versionName=\"" + update.getString("versionName") + "\"/>").getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        });

        // The home page of a block: the one picked (house_id), else the one nearest to lat, lng.
        s.on("index_index", r -> {
            JSONObject block = r.get("house_id").isEmpty() ? nearest(s.table("blocks"), r) : find(s.table("blocks"), "id", r.get("house_id"));
            if (block == null) {
                return fail("小区不存在");
            }
            JSONObject data = new JSONObject();
            data.put("city", find(s.table("cities"), "id", block.getString("city_id")).getString("name"));
            data.put("house", block.getString("name"));
            data.put("news", newest(s.table("news"), 5));
            data.put("knew", newest(s.table("knew"), 3));
            JSONArray banners = new JSONArray();
            for (Object row : s.table("banners")) {
                if (block.getString("id").equals(((JSONObject) row).getString("house_id"))) {
                    banners.add(row);
                }
            }
            data.put("banner", banners);
            return ok(data);
        });
        // The ticker of the newest lost and found notices: who posted, lost or found.
        s.on("lost_lost_list_index", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : newest(s.table("lost"), 10)) {
                JSONObject lost = (JSONObject) o;
                JSONObject row = new JSONObject();
                row.put("lostfound", lost.getString("lostfound"));
                row.put("username", find(s.table("users"), "id", lost.getString("uid")).getString("username"));
                rows.add(row);
            }
            return ok(rows);
        });
        // The located city and every city by its letter.
        s.on("index_city", r -> {
            JSONObject city = nearest(s.table("cities"), r);
            JSONObject geo = new JSONObject();
            geo.put("id", city.get("id"));
            geo.put("name", city.get("name"));
            JSONObject list = new JSONObject(new TreeMap<>());
            for (Object o : s.table("cities")) {
                JSONObject row = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("id", row.get("id"));
                item.put("name", row.get("name"));
                JSONArray group = list.getJSONArray(row.getString("letter"));
                if (group == null) {
                    list.put(row.getString("letter"), group = new JSONArray());
                }
                group.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("geo", geo);
            data.put("city_list", list);
            return ok(data);
        });
        // The blocks of a city whose name holds the keyword, nearest first.
        s.on("index_city_house", r -> {
            JSONObject city = find(s.table("cities"), "id", r.get("city_id"));
            if (city == null) {
                return fail("城市不存在");
            }
            JSONArray rows = new JSONArray();
            for (Object o : s.table("blocks")) {
                JSONObject block = (JSONObject) o;
                if (city.getString("id").equals(block.getString("city_id")) && block.getString("name").contains(r.get("keyword"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", block.get("id"));
                    row.put("name", block.get("name"));
                    row.put("city", city.get("name"));
                    row.put("distance", distance(block, r));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("distance")));
            return ok(rows);
        });
    }

    /** The row (with lat, lng) nearest to the request's lat, lng. */
    static JSONObject nearest(JSONArray rows, StubServer.Req r) {
        JSONObject best = null;
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (best == null || distance(row, r) < distance(best, r)) {
                best = row;
            }
        }
        return best;
    }

    static double distance(JSONObject row, StubServer.Req r) {
        double lat = Double.parseDouble(r.get("lat")) - row.getDoubleValue("lat");
        double lng = Double.parseDouble(r.get("lng")) - row.getDoubleValue("lng");
        return Math.sqrt(lat * lat + lng * lng);
    }

    /** The newest rows by created_at, at most n. */
    static JSONArray newest(JSONArray rows, int n) {
        List<Object> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("created_at")).reversed());
        return new JSONArray(new ArrayList<>(sorted.subList(0, Math.min(n, sorted.size()))));
    }
}
