package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.ok;
import static backend.StubServer.paged;

/** Property service, work orders and job ads: index_service_*, neighbor_servicehires, the work order host. */
class Service {
    static void register(StubServer s) {
        // The FAQ tabs, each with its questions under "question".
        s.on("index_service_question_tab", r -> {
            JSONArray tabs = new JSONArray();
            for (Object row : s.table("service_question_tabs")) {
                JSONObject tab = (JSONObject) ((JSONObject) row).clone();
                JSONArray questions = new JSONArray();
                for (Object q : s.table("service_questions")) {
                    JSONObject question = (JSONObject) q;
                    if (tab.getString("id").equals(question.getString("tab_id"))) {
                        questions.add(pick(question, "id", "title", "created_at"));
                    }
                }
                tab.put("question", questions);
                tabs.add(tab);
            }
            return ok(tabs);
        });
        s.on("index_service_question_detail", r -> {
            JSONObject question = find(s.table("service_questions"), "id", r.get("id"));
            return question == null ? fail("问题不存在") : ok(pick(question, "id", "title", "description", "created_at"));
        });
        // The service team by department; tenants see none.
        s.on("index_service_team", r -> {
            JSONArray service = new JSONArray();
            if (!"租户".equals(r.user.getString("type_name"))) {
                for (Object row : s.table("service_depts")) {
                    JSONObject dept = (JSONObject) ((JSONObject) row).clone();
                    JSONArray children = new JSONArray();
                    for (Object m : s.table("service_staff")) {
                        if (dept.getString("id").equals(((JSONObject) m).getString("dept_id"))) {
                            children.add(m);
                        }
                    }
                    dept.put("children", children);
                    service.add(dept);
                }
            }
            JSONObject data = new JSONObject();
            data.put("service", service);
            return ok(data);
        });
        // Job ads, newest first, searched by keyword in the title and description.
        s.on("neighbor_servicehires", r -> {
            String keyword = r.get("keyword");
            JSONArray rows = new JSONArray();
            for (Object row : s.table("servicehires")) {
                JSONObject ad = (JSONObject) row;
                if (ad.getString("title").contains(keyword) || ad.getString("description").contains(keyword)) {
                    rows.add(0, ad);
                }
            }
            return paged(rows, r.page());
        });

        // The web-IM host's work orders of a mobile, p-th page of ps rows, and one order in full.
        s.page("/api/workorders/queryByMobile", exchange -> {
            Map<String, String> q = StubServer.query(exchange);
            int p = Integer.parseInt(q.getOrDefault("p", "1"));
            int ps = Integer.parseInt(q.getOrDefault("ps", "20"));
            JSONArray rows = new JSONArray();
            for (Object row : s.table("workorders")) {
                JSONObject order = (JSONObject) row;
                if (order.getString("mobile").equals(q.get("mobile"))) {
                    rows.add(pick(order, "id", "title", "createTime", "accdept", "status"));
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("data", new JSONArray(rows.subList(Math.min(rows.size(), (p - 1) * ps), Math.min(rows.size(), p * ps))));
            reply.put("total", rows.size());
            return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        s.page("/api/workorders/fulldetail", exchange -> {
            String id = StubServer.query(exchange).get("orderId");
            JSONObject order = find(s.table("workorders"), "id", id);
            if (order == null) {
                throw new IllegalArgumentException("no work order " + id);
            }
            JSONArray comments = new JSONArray();
            for (Object row : s.table("workorder_comments")) {
                if (id.equals(((JSONObject) row).getString("order_id"))) {
                    comments.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("detail", order);
            data.put("comments", comments);
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, row.get(key));
        }
        return out;
    }
}
