package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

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
    }
}
