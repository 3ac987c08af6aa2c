/*
 * Serves the house-fee endpoints from in-memory tables: unpaid fees of a bound house grouped by
 * year, a confirm step that lists invoice types, a pay call that stores an open order and returns
 * a client payment request, the list of paid fees and the payment history. Fees turn paid only
 * when paid is later called with an order id from usercenter_house_costs_pay, and that call also
 * writes the record that index_payment_record lists.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.now;
import static backend.StubServer.ok;
import static backend.StubServer.paged;

/**
 * Living costs, property fees and payments: usercenter_house_costs*, index_payment_record. The
 * "fees" table holds each house's fee items {id, house_id, year, name, amount, paid_order} (the
 * order that paid it, "" while unpaid); "fee_accounts" the owner's name per house; "invoice_types"
 * {type, name}. usercenter_house_costs_pay opens an order in "fee_orders"; only the payment
 * provider's notice (paid) marks its fees paid and writes the record into "payments"
 * {uid, type_name, user_name, money, date (unix seconds)}.
 */
public class Fees {
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_MCH_ID = "1900000109";
    static final String ALIPAY_APP_ID = "2021000000000001";

    static void register(StubServer s) {
        s.on("usercenter_house_costs_unpaid", r -> {
            if (Houses.binding(s, r.user, r.get("house_id")) == null) {
                return fail("您未绑定该房屋");
            }
            Map<String, JSONArray> years = new TreeMap<>();
            for (Object o : s.table("fees")) {
                JSONObject fee = (JSONObject) o;
                if (r.get("house_id").equals(fee.getString("house_id")) && fee.getString("paid_order").isEmpty()) {
                    JSONObject cost = new JSONObject();
                    cost.put("id", fee.getIntValue("id"));
                    cost.put("name", fee.getString("name"));
                    cost.put("amount", fee.getBigDecimal("amount"));
                    years.computeIfAbsent(fee.getString("year"), y -> new JSONArray()).add(cost);
                }
            }
            JSONArray costs = new JSONArray();
            years.forEach((year, items) -> {
                JSONObject group = new JSONObject();
                group.put("year", year);
                group.put("costs", items);
                costs.add(group);
            });
            JSONObject account = find(s.table("fee_accounts"), "house_id", r.get("house_id"));
            JSONObject owner = new JSONObject();
            owner.put("realname", account == null ? "" : account.getString("realname"));
            owner.put("mobile", Houses.room(s, r.get("house_id")).getString("owner"));
            JSONObject data = new JSONObject();
            data.put("costs", costs);
            data.put("owner", owner);
            return ok(data);
        });
        s.on("usercenter_house_costs_confirm", r -> {
            if (unpaid(s, r) == null) {
                return fail("所选费用已缴纳或不存在");
            }
            JSONObject data = new JSONObject();
            data.put("invoice_type", s.table("invoice_types"));
            return ok(data);
        });
        s.on("usercenter_house_costs_pay", r -> {
            List<JSONObject> fees = unpaid(s, r);
            if (fees == null) {
                return fail("所选费用已缴纳或不存在");
            }
            if (!r.get("invoice_type").isEmpty() && find(s.table("invoice_types"), "type", r.get("invoice_type")) == null) {
                return fail("发票类型不存在");
            }
            BigDecimal money = BigDecimal.ZERO;
            JSONArray ids = new JSONArray();
            for (JSONObject fee : fees) {
                money = money.add(fee.getBigDecimal("amount"));
                ids.add(fee.getIntValue("id"));
            }
            JSONObject order = new JSONObject();
            order.put("id", "F" + System.currentTimeMillis() + s.newId());
            order.put("uid", r.user.getString("id"));
            order.put("fee_ids", ids);
            order.put("invoice_type", r.get("invoice_type"));
            order.put("pay_type", r.get("pay_type"));
            order.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            order.put("paid", false);
            order.put("created_at", now());
            JSONObject data = new JSONObject();
            if ("wechat".equals(r.get("pay_type"))) {
                data.put("sign", wechatOrder(order).toJSONString());
            } else if ("alipay".equals(r.get("pay_type"))) {
                data.put("sign", alipayOrder(order));
            } else {
                return fail("不支持的支付方式");
            }
            s.table("fee_orders").add(order);
            return ok(data);
        });
        s.on("usercenter_house_costs_paid", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("fees")) {
                JSONObject fee = (JSONObject) o;
                if (!fee.getString("paid_order").isEmpty() && Houses.binding(s, r.user, fee.getString("house_id")) != null) {
                    JSONObject row = (JSONObject) fee.clone();
                    row.put("name_long", Houses.nameLong(s, Houses.room(s, fee.getString("house_id"))));
                    rows.add(row);
                }
            }
            return ok(rows);
        });
        s.on("index_payment_record", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.table("payments")) {
                if (r.user.getString("id").equals(((JSONObject) o).getString("uid"))) {
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("date"), ((JSONObject) a).getLongValue("date")));
            return paged(rows, r.page());
        });
    }

    /**
     * The payment provider's notice that an order was paid (its call to the notify url): the
     * order's fees become paid and the payer gets a payment record. A repeated notice changes
     * nothing. Returns whether the order was open.
     */
    public static boolean paid(StubServer s, String orderId) {
        synchronized (s) {
            JSONObject order = find(s.table("fee_orders"), "id", orderId);
            if (order == null || order.getBooleanValue("paid")) {
                return false;
            }
            order.put("paid", true);
            Set<String> names = new LinkedHashSet<>();
            for (Object id : order.getJSONArray("fee_ids")) {
                JSONObject fee = find(s.table("fees"), "id", id);
                fee.put("paid_order", orderId);
                names.add(fee.getString("name"));
            }
            JSONObject payment = new JSONObject();
            payment.put("id", s.newId());
            payment.put("uid", order.getString("uid"));
            payment.put("order", orderId);
            payment.put("type_name", String.join("、", names));
            payment.put("user_name", find(s.table("users"), "id", order.getString("uid")).getString("realname"));
            payment.put("money", order.getString("money"));
            payment.put("date", System.currentTimeMillis() / 1000);
            s.table("payments").add(payment);
            return true;
        }
    }

    /** The fees named by the id field ("[3, 7]"), if each is an unpaid fee of a house bound to the account; else null. */
    static List<JSONObject> unpaid(StubServer s, StubServer.Req r) {
        List<JSONObject> fees = new ArrayList<>();
        for (String id : r.get("id").replaceAll("[\\[\\] ]", "").split(",")) {
            JSONObject fee = id.isEmpty() ? null : find(s.table("fees"), "id", id);
            if (fee == null || !fee.getString("paid_order").isEmpty() || Houses.binding(s, r.user, fee.getString("house_id")) == null) {
                return null;
            }
            fees.add(fee);
        }
        return fees;
    }

    /** The signed WeChat Pay request for the app (prepayid names the order). */
    static JSONObject wechatOrder(JSONObject order) {
        // Real WeChat Pay app requests carry a prepayid issued by its unified order API and are
        // signed with an MD5 over the sorted pairs followed by &key= and the merchant API key;
        // this stub puts its own order id in prepayid and signs the pairs alone.
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WECHAT_APP_ID);
        p.put("partnerid", WECHAT_MCH_ID);
        p.put("prepayid", order.getString("id"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject req = new JSONObject(new TreeMap<String, Object>(p));
        req.put("sign", md5(join(p, false)).toUpperCase());
        return req;
    }

    /** The signed Alipay order string for PayTask.payV2 (biz_content's out_trade_no names the order). */
    static String alipayOrder(JSONObject order) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.getString("id"));
        biz.put("total_amount", order.getString("money"));
        biz.put("subject", "物业费");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", biz.toJSONString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", now());
        p.put("version", "1.0");
        // Alipay's RSA2 sign_type means a Base64 SHA256withRSA signature made with the merchant
        // private key and URL-encoded in the string; this stub appends an unencoded hex MD5 of the
        // unencoded pairs instead, so Alipay would reject the string.
        return join(p, true) + "&sign=" + md5(join(p, false));
    }

    static String join(Map<String, String> p, boolean encode) {
        StringBuilder b = new StringBuilder();
        p.forEach((k, v) -> b.append(b.length() == 0 ? "" : "&").append(k).append('=')
                .append(encode ? URLEncoder.encode(v, StandardCharsets.UTF_8) : v));
        return b.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
