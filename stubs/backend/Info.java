package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.now;
import static backend.StubServer.ok;
import static backend.StubServer.paged;

/** Parcels, surveys and news: index_logistics*, index_council_survey*, index_news, index_knew. */
class Info {
    static void register(StubServer s) {
        // Parcel tracking: the logistics API's answer for a number, kept in the asker's history.
        s.on("index_logistics", r -> {
            String track = track(s, r.get("no"));
            if (track == null) {
                return fail("未查询到该单号的物流信息");
            }
            // A number already in the history keeps its record (and id), which moves to the top.
            JSONObject record = null;
            for (Object o : s.table("logistics_records")) {
                if (mine(r, o) && r.get("no").equals(((JSONObject) o).getString("no"))) {
                    record = (JSONObject) o;
                }
            }
            if (record == null) {
                record = new JSONObject();
                record.put("id", s.newId());
                record.put("uid", r.user.getString("id"));
                record.put("no", r.get("no"));
                s.table("logistics_records").add(record);
            }
            record.put("created_at", now());
            return ok(track);
        });
        s.on("index_logistics_record", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("logistics_records")) {
                if (mine(r, o)) {
                    JSONObject row = new JSONObject();
                    row.put("id", ((JSONObject) o).getIntValue("id"));
                    row.put("record", track(s, ((JSONObject) o).getString("no")));
                    row.put("created_at", ((JSONObject) o).getString("created_at"));
                    rows.add(row);
                }
            }
            return ok(newest(rows));
        });
        s.on("index_logistics_delete", r -> s.table("logistics_records").removeIf(o -> mine(r, o) && r.get("id").equals(((JSONObject) o).getString("id")))
                ? ok(null, "删除成功") : fail("该记录不存在"));
        s.on("index_logistics_delete_all", r -> {
            s.table("logistics_records").removeIf(o -> mine(r, o));
            return ok(null, "已清空");
        });

        // Owner surveys: the questions with their options, and each account's answers.
        s.on("index_council_survey", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("surveys")) {
                if (r.get("type").equals(((JSONObject) o).getString("type"))) {
                    rows.add(survey(s, r, (JSONObject) o));
                }
            }
            return paged(newest(rows), r.page());
        });
        s.on("index_council_survey_submit", r -> {
            JSONObject survey = find(s.table("surveys"), "id", r.get("id"));
            if (survey == null) {
                return fail("问卷不存在");
            }
            JSONObject row = survey(s, r, survey);
            if (row.getIntValue("answered") == 1) {
                return fail("您已参与过此问卷");
            }
            JSONArray questions = row.getJSONArray("question");
            String[] chosen = r.get("options_id").split(",");
            JSONArray options = new JSONArray();
            for (int i = 0; i < questions.size(); i++) {
                int option = i < chosen.length && chosen[i].matches("\\d+") ? Integer.parseInt(chosen[i]) : -1;
                if (option < 0 || option >= questions.getJSONObject(i).getJSONArray("options").size()) {
                    return fail("请选择问卷答案");
                }
                options.add(option);
            }
            JSONObject answer = new JSONObject();
            answer.put("id", s.newId());
            answer.put("uid", r.user.getString("id"));
            answer.put("survey_id", survey.getIntValue("id"));
            answer.put("options", options);
            answer.put("created_at", now());
            s.table("survey_answers").add(answer);
            return ok(null, "提交成功，感谢您的参与");
        });
        s.on("index_council_survey_detail", r -> {
            JSONObject survey = find(s.table("surveys"), "id", r.get("id"));
            if (survey == null) {
                return fail("问卷不存在");
            }
            JSONObject row = survey(s, r, survey);
            JSONArray questions = row.getJSONArray("question");
            for (int i = 0; i < questions.size(); i++) {
                int[] votes = new int[questions.getJSONObject(i).getJSONArray("options").size()];
                for (JSONObject answer : answers(s, survey)) {
                    votes[answer.getJSONArray("options").getIntValue(i)]++;
                }
                questions.getJSONObject(i).put("answer", votes);
            }
            return ok(row);
        });

        // Notices and 本地早知道, newest first.
        s.on("index_news", r -> paged(newest(s.table("news")), r.page()));
        s.on("index_knew", r -> paged(newest(s.table("knew")), r.page()));
    }

    static boolean mine(StubServer.Req r, Object row) {
        return r.user.getString("id").equals(((JSONObject) row).getString("uid"));
    }

    /** The logistics API's answer for a tracking number as JSON text, its steps newest first; null when unknown. */
    static String track(StubServer s, String no) {
        JSONObject parcel = find(s.table("parcels"), "number", no);
        if (parcel == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Object o : s.table("parcel_steps")) {
            JSONObject step = (JSONObject) o;
            if (no.equals(step.getString("number"))) {
                JSONObject item = new JSONObject();
                item.put("time", step.getString("time"));
                item.put("status", step.getString("status"));
                list.add(item);
            }
        }
        JSONObject result = (JSONObject) parcel.clone();
        result.put("list", newest(list, "time"));
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        return answer.toJSONString();
    }

    /** A survey as the list shows it: its questions, how many answered, and whether this account did. */
    static JSONObject survey(StubServer s, StubServer.Req r, JSONObject survey) {
        JSONObject row = (JSONObject) survey.clone();
        JSONArray questions = new JSONArray();
        for (Object o : s.table("survey_questions")) {
            if (survey.getString("id").equals(((JSONObject) o).getString("survey_id"))) {
                JSONObject q = new JSONObject();
                q.put("question", ((JSONObject) o).getString("question"));
                q.put("options", ((JSONObject) o).getJSONArray("options"));
                questions.add(q);
            }
        }
        row.put("question", questions);
        row.put("answered_count", answers(s, survey).size());
        row.put("answered", answers(s, survey).stream().anyMatch(a -> mine(r, a)) ? 1 : 0);
        return row;
    }

    static List<JSONObject> answers(StubServer s, JSONObject survey) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("survey_answers")) {
            if (survey.getString("id").equals(((JSONObject) o).getString("survey_id"))) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    static JSONArray newest(JSONArray rows) {
        return newest(rows, "created_at");
    }

    static JSONArray newest(JSONArray rows, String key) {
        JSONArray sorted = new JSONArray(new ArrayList<>(rows));
        sorted.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString(key)).reversed());
        return sorted;
    }
}
