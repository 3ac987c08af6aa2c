package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

import static backend.StubServer.fail;
import static backend.StubServer.find;
import static backend.StubServer.ok;

/** Accounts, SMS codes, tickets and sign-in: the user_* commands. */
class Account {
    /** How long an SMS code stays valid. */
    static final long SMS_VALID_MILLIS = 5 * 60 * 1000;
    static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.onOpen("user_login_sms", r -> s.find(r.get("username")) == null ? fail("该手机号未注册") : sendSms(s, r.get("username")));
        s.onOpen("user_register_sms", r -> s.find(r.get("mobile")) != null ? fail("该手机号已注册") : sendSms(s, r.get("mobile")));
        s.onOpen("user_password_reset_sms", r -> s.find(r.get("mobile")) == null ? fail("该手机号未注册") : sendSms(s, r.get("mobile")));

        s.onOpen("user_login", r -> {
            JSONObject user = s.find(r.get("username"));
            if (user == null || !user.getString("password").equals(r.get("password"))) {
                return fail("账号或密码错误");
            }
            if (!r.get("openid").isEmpty()) {
                bindWechat(user, r);
            }
            return ok(login(s, user, r), "登录成功");
        });
        s.onOpen("user_login_code", r -> {
            JSONObject user = s.find(r.get("username"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            String wrong = checkSms(s, r.get("username"), r.get("usercode"));
            return wrong != null ? fail(wrong) : ok(login(s, user, r), "登录成功");
        });
        s.onOpen("user_register", r -> {
            String mobile = r.get("mobile");
            if (s.find(mobile) != null) {
                return fail("该手机号已注册");
            }
            String wrong = checkPassword(r);
            if (wrong == null) {
                wrong = checkSms(s, mobile, r.get("sms_code"));
            }
            if (wrong != null) {
                return fail(wrong);
            }
            JSONObject user = new JSONObject();
            user.put("id", String.valueOf(s.newId()));
            user.put("mobile", mobile);
            user.put("password", r.get("password"));
            user.put("username", r.get("username"));
            user.put("realname", r.get("realname"));
            user.put("gender", r.get("gender").isEmpty() ? 1 : Integer.parseInt(r.get("gender")));
            user.put("email", "");
            user.put("avatar", "");
            user.put("type_name", "业主");
            if (!r.get("openid").isEmpty()) {
                bindWechat(user, r);
            }
            s.table("users").add(user);
            return ok(login(s, user), "注册成功");
        });
        s.onOpen("user_password_reset", r -> {
            JSONObject user = s.find(r.get("mobile"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            String wrong = checkPassword(r);
            if (wrong == null) {
                wrong = checkSms(s, r.get("mobile"), r.get("sms_code"));
            }
            if (wrong != null) {
                return fail(wrong);
            }
            user.put("password", r.get("password"));
            return ok(null, "密码重置成功");
        });
        s.onOpen("user_wechat_login", r -> {
            // The WeChat server tells which WeChat user an auth code belongs to.
            JSONObject wechat = find(s.table("wechat_users"), "code", r.get("code"));
            if (wechat == null) {
                return fail("微信授权失败");
            }
            JSONObject user = find(s.table("users"), "openid", wechat.getString("openid"));
            if (user == null) {
                JSONObject data = new JSONObject();
                for (String key : new String[]{"openid", "unionid", "iconurl", "gender"}) {
                    data.put(key, wechat.get(key));
                }
                return ok(data, "授权完成，请绑定平台账号");
            }
            return ok(login(s, user, r), "登录成功");
        });
        s.onOpen("user_logout", r -> {
            s.db.getJSONObject("tickets").remove(r.get("ticket"));
            return ok(null, "退出成功");
        });
    }

    static JSONObject sendSms(StubServer s, String phone) {
        s.sendSms(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return ok(null, "验证码已发送");
    }

    /** Null when the code is the one last sent to that phone and still valid (it is then used up). */
    static String checkSms(StubServer s, String phone, String code) {
        String sent = s.sms.get(phone);
        if (sent == null || !sent.equals(code)) {
            return "验证码错误";
        }
        s.sms.remove(phone);
        if (s.millis() - s.smsTime.get(phone) > SMS_VALID_MILLIS) {
            return "验证码已过期";
        }
        return null;
    }

    /** Null when the new password is long enough and confirmed. */
    static String checkPassword(StubServer.Req r) {
        if (r.get("password").length() < 6) {
            return "密码不能小于6位";
        }
        return r.get("password").equals(r.get("password_confirmation")) ? null : "两次输入的密码不相符";
    }

    static void bindWechat(JSONObject user, StubServer.Req r) {
        user.put("openid", r.get("openid"));
        user.put("unionid", r.get("unionid"));
        if (!r.get("iconurl").isEmpty()) {
            user.put("avatar", r.get("iconurl"));
        }
    }

    /** A login from the app: the account keeps the device's push registration id that came with it. */
    static JSONObject login(StubServer s, JSONObject user, StubServer.Req r) {
        if (r.p.containsKey("registrationid")) {
            user.put("registrationid", r.get("registrationid"));
        }
        return login(s, user);
    }

    /** A new ticket for the account, and the login data that the app keeps. */
    static JSONObject login(StubServer s, JSONObject user) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        s.db.getJSONObject("tickets").put(ticket, user.getString("id"));
        String mobile = user.getString("mobile");
        JSONArray houses = s.houses(user);
        JSONObject data = new JSONObject();
        data.put("ticket", ticket);
        data.put("uid", user.getString("id"));
        data.put("mobile", mobile);
        data.put("mobile_hidden", mobile.substring(0, 3) + "****" + mobile.substring(7));
        data.put("realname", user.getString("realname"));
        data.put("binded_house", houses.isEmpty() ? "0" : "1");
        data.put("binded", houses.isEmpty() ? "0" : "1");
        data.put("rongcloud_token", "");
        return data;
    }
}
