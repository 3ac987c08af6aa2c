package backend;

import com.alibaba.fastjson.JSONObject;

import static backend.StubServer.ok;

/** Messages: usercenter_message_*. */
class Messages {
    static void register(StubServer s) {
        // The number of the account's messages it has not yet seen.
        s.on("usercenter_message_unview_count", r -> {
            int count = 0;
            for (Object o : s.table("messages")) {
                JSONObject row = (JSONObject) o;
                if (r.user.getString("id").equals(row.getString("uid")) && row.getIntValue("viewed") == 0) {
                    count++;
                }
            }
            return ok(count);
        });
    }
}
