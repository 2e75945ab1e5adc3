// Stand-in backend (not the real server): login, registration, verification codes, passwords, profile, permissions.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

public class AuthRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        final Store st = s.store;

        // A1: username is the user's mobile phone or user name
        s.open("POST", "/eidpws/vip/user/login", r -> {
            String username = r.get("username", r.get("mobilePhone", ""));
            String tenantId = r.get("tenantId", "");
            JSONObject u = null;
            for (Object o : st.table("users")) {
                JSONObject row = (JSONObject) o;
                if ((username.equals(row.getString("mobilePhone")) || username.equals(row.getString("userName")))
                        && (tenantId.isEmpty() || tenantId.equals(row.getString("tenant")))) {
                    u = row;
                    break;
                }
            }
            if (u == null || !u.getString("password").equals(r.get("password", null))) {
                throw new ApiError(1001, "用户名或密码错误");
            }
            String esn = r.get("esn", "");
            if (u.getBooleanValue("checkDevice") && !devices(u).contains(esn)) {
                st.pendingDevices.put(esn, u.getString("mobilePhone"));
                throw new ApiError(1079, "当前设备未登录过，请进行短信验证");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, u.getString("empId"));
            JSONObject d = new JSONObject(true);
            d.put("token", token);
            for (String k : new String[]{"channelId", "empId", "empName", "relCustomerId", "relCustomerName", "relLevelName",
                    "tenant", "mobilePhone", "workPhone", "email", "sex", "tmpVarchar6", "tmpVarchar7", "noShowDiscount", "tenantId"}) {
                d.put(k, u.get(k));
            }
            return d;
        });

        // A3: logout ends the token
        s.on("GET", "/eidpws/vip/onlineUser/offline", r -> {
            st.tokens.remove(r.headers.get("token"));
            return null;
        });
        s.on("POST", "/eidpws/vip/onlineUser/offline", r -> {
            st.tokens.remove(r.headers.get("token"));
            return null;
        });

        // A4
        s.open("GET", "/eidpws/vip/user/findTenantList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : st.table("tenants")) {
                JSONObject t = (JSONObject) o;
                JSONObject d = new JSONObject(true);
                d.put("id", t.getString("id"));
                d.put("text", t.getString("text"));
                out.add(d);
            }
            return out;
        });

        // A5: code for a phone not registered yet in that tenant
        s.open("GET", "/eidpws/vip/user/{mobilePhone}/sendRegisterVerifyCode", r -> {
            String phone = r.var("mobilePhone");
            String tenantId = r.get("tenantId", "");
            if (st.find("tenants", "id", tenantId) == null) throw new ApiError(1003, "企业代码不存在");
            if (userOf(st, phone, tenantId) != null) throw new ApiError(1004, "该手机号已注册");
            String code = sendCode(st, phone);
            // the app checks the code under its esn (the IMEI, or the phone without one)
            String esn = r.get("esn", "");
            if (!esn.isEmpty()) {
                st.codes.put(esn, code);
                st.pendingDevices.put(esn, phone);
            }
            return Resp.msg("验证码已发送", null);
        });

        // A6: id is the phone (Register, RESETPWD) or the device esn (LOGIN)
        s.open("POST", "/eidpws/vip/user/{id}/{verifyCode}/check", r -> {
            String id = r.var("id");
            String stage = r.get("stage", "");
            String code = st.codes.get(id);
            if (code == null || !code.equals(r.var("verifyCode"))) throw new ApiError(1005, "验证码错误");
            st.codes.remove(id);
            if ("LOGIN".equals(stage)) {
                String phone = st.pendingDevices.remove(id);
                JSONObject u = phone == null ? null : userOf(st, phone, "");
                if (u == null) throw new ApiError(1006, "设备校验失败");
                devices(u).add(id);
                return Resp.msg("设备校验成功", null);
            }
            // a Register check by esn verifies the phone the code was sent for
            String phone = "Register".equals(stage) && st.pendingDevices.containsKey(id) ? st.pendingDevices.remove(id) : id;
            st.verified.put(phone, stage);
            return Resp.msg("验证成功", null);
        });

        // A7: needs the Register code check of the phone
        s.open("POST", "/eidpws/vip/user/register", r -> {
            String phone = r.get("phone", "");
            String tenantId = r.get("tenantId", "");
            JSONObject tenant = st.find("tenants", "id", tenantId);
            if (tenant == null) throw new ApiError(1003, "请选择供应商");
            if (!"Register".equals(st.verified.get(phone))) throw new ApiError(1007, "请先验证手机号");
            if (userOf(st, phone, tenantId) != null) throw new ApiError(1004, "该手机号已注册");
            if (r.get("password", "").isEmpty()) throw new ApiError(1008, "密码不能为空");
            JSONObject channel = st.find("channels", "id", tenant.getString("channelId"));
            JSONObject c = new JSONObject(true);
            c.put("id", "C" + st.newId());
            // the form sends the person's name as fullName and the company name as legalPerson
            c.put("customerName", r.get("legalPerson", phone));
            c.put("channelId", tenant.getString("channelId"));
            c.put("tenant", tenantId);
            c.put("levelName", channel == null ? "" : channel.getString("levelName"));
            c.put("linkman", r.get("fullName", ""));
            c.put("phone", phone);
            c.put("businessLicense", r.get("businessLicense", ""));
            st.table("customers").add(c);
            JSONObject u = new JSONObject(true);
            u.put("empId", "E" + st.newId());
            u.put("userName", phone);
            u.put("empName", r.get("fullName", phone));
            u.put("mobilePhone", phone);
            u.put("password", r.get("password", ""));
            u.put("tenant", tenantId);
            u.put("tenantId", tenantId);
            u.put("channelId", c.getString("channelId"));
            u.put("relCustomerId", c.getString("id"));
            u.put("relCustomerName", c.getString("customerName"));
            u.put("relLevelName", c.getString("levelName"));
            u.put("workPhone", phone);
            u.put("email", "");
            u.put("sex", "1");
            u.put("tmpVarchar6", "");
            u.put("tmpVarchar7", "");
            u.put("noShowDiscount", false);
            u.put("checkDevice", false);
            u.put("devices", new JSONArray());
            u.put("permissions", new JSONArray());
            st.table("users").add(u);
            st.verified.remove(phone);
            return Resp.msg("注册成功", null);
        });

        // A8: code for a known user (reset password, or device check when esn is given)
        s.open("GET", "/eidpws/vip/user/{mobilePhone}/sendVerifyCode", r -> {
            String phone = r.var("mobilePhone");
            JSONObject u = userOf(st, phone, r.get("tenantId", ""));
            if (u == null) throw new ApiError(1009, "用户不存在");
            String esn = r.param("esn");
            if (esn != null) {
                st.pendingDevices.put(esn, phone);
                String code = sendCode(st, phone);
                st.codes.put(esn, code);
            } else {
                sendCode(st, phone);
            }
            return Resp.msg("发送成功", null);
        });

        // A9: needs the RESETPWD code check of the phone
        s.open("GET", "/eidpws/vip/user/{phone}/resetPassword", r -> {
            String phone = r.var("phone");
            JSONObject u = userOf(st, phone, r.get("tenantId", ""));
            if (u == null) throw new ApiError(1009, "用户不存在");
            if (!"RESETPWD".equals(st.verified.get(phone))) throw new ApiError(1007, "请先验证手机号");
            String pwd = r.param("password");
            if (pwd == null || pwd.isEmpty()) throw new ApiError(1008, "密码不能为空");
            u.put("password", pwd);
            st.verified.remove(phone);
            dropTokens(st, u.getString("empId"));
            return Resp.msg("密码重置成功", null);
        });

        // A10, A11: member registration codes (StatusModel: no data key)
        s.open("GET", "/eidpws/vip/member/{phone}/sendCode", r -> {
            sendCode(st, r.var("phone"));
            return Resp.msg("验证码已发送", null);
        });
        s.open("GET", "/eidpws/vip/member/{phone}/{code}/verifyCode", r -> {
            String code = st.codes.get(r.var("phone"));
            // a wrong code is answered as a StatusModel (no code key), which RegistActivity reads in onSuccess
            if (code == null || !code.equals(r.var("code"))) return Resp.raw("{\"status\":false,\"msg\":\"验证码错误\"}");
            st.verified.put(r.var("phone"), "MEMBER");
            return Resp.msg("验证成功", null);
        });

        // A12 (sic "memebber")
        s.open("POST", "/eidpws/vip/memebber/register", r -> {
            if (r.body == null) throw new ApiError(1010, "会员信息不能为空");
            String phone = r.body.getString("mobilePhone");
            if (!"MEMBER".equals(st.verified.get(phone))) throw new ApiError(1007, "请先验证手机号");
            if (st.find("members", "mobilePhone", phone) != null) throw new ApiError(1004, "该手机号已注册");
            JSONObject m = new JSONObject(true);
            m.putAll(r.body);
            m.put("id", "M" + st.newId());
            m.put("createTime", Store.now());
            if (r.user != null) m.put("tenant", r.user.getString("tenant"));
            st.table("members").add(m);
            st.verified.remove(phone);
            return m;
        });

        // A13
        s.on("GET", "/eidpws/vip/member/changePassword", r -> {
            JSONObject u = r.user;
            if (!u.getString("empId").equals(r.get("id", u.getString("empId")))) throw new ApiError(1011, "只能修改自己的密码");
            if (!u.getString("password").equals(r.param("oldPassword"))) throw new ApiError(1012, "原密码错误");
            String pwd = r.param("password");
            if (pwd == null || pwd.isEmpty()) throw new ApiError(1008, "新密码不能为空");
            u.put("password", pwd);
            dropTokens(st, u.getString("empId"));
            return Resp.msg("密码修改成功", null);
        });

        // A14: writes the user row and answers the stored profile
        s.on("POST", "/eidpws/vip/member/saveProfile", r -> {
            JSONObject u = r.user;
            JSONObject b = r.body == null ? new JSONObject() : r.body;
            if (b.get("memberName") != null) u.put("empName", b.getString("memberName"));
            if (b.get("email") != null) u.put("email", b.getString("email"));
            if (b.get("sex") != null) u.put("sex", b.getString("sex"));
            // the profile's phone is the contact phone (workPhone); mobilePhone stays the login name
            if (b.get("mobilePhone") != null) u.put("workPhone", b.getString("mobilePhone"));
            if (b.get("idCard") != null) u.put("tmpVarchar6", b.getString("idCard"));
            if (b.get("headPortrait") != null) u.put("tmpVarchar7", b.getString("headPortrait"));
            JSONObject d = new JSONObject(true);
            d.put("id", u.getString("empId"));
            d.put("memberName", u.getString("empName"));
            d.put("email", u.getString("email"));
            d.put("mobilePhone", u.getString("workPhone"));
            d.put("sex", u.getString("sex"));
            d.put("idCard", u.getString("tmpVarchar6"));
            d.put("headPortrait", u.getString("tmpVarchar7"));
            return d;
        });

        // A15: unread promotions of the user, bills awaiting the customer's reply
        s.on("GET", "/eidpws/vip/member/findIndexData", r -> {
            JSONObject u = r.user;
            int notices = 0;
            for (JSONObject p : ContentRoutes.promotionsOf(st, u)) {
                if (!ContentRoutes.isRead(st, p, u)) notices++;
            }
            String customer = u.getString("relCustomerId");
            List<JSONObject> bills = st.filter("bills", b -> customer.equals(b.getString("customerId"))
                    && ("10".equals(b.getString("statusId")) || "12".equals(b.getString("statusId"))));
            JSONObject d = new JSONObject(true);
            d.put("noticeCount", String.valueOf(notices));
            d.put("customerBillCount", String.valueOf(bills.size()));
            return d;
        });

        // A16: the permission names of the user in that channel
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/permissions", r -> {
            if (!r.var("channelId").equals(r.user.getString("channelId"))) return new JSONArray();
            JSONArray p = r.user.getJSONArray("permissions");
            return p == null ? new JSONArray() : p;
        });

        // A18: plain Y / N
        s.on("GET", "/eidpws/vip/auth/findSystemSetting", r -> {
            String key = r.get("setKey", "");
            String tenant = r.user.getString("tenant");
            for (JSONObject row : st.filter("settings", x -> tenant.equals(x.getString("tenant")) && key.equals(x.getString("setKey")))) {
                return Resp.raw(row.getString("setValue"));
            }
            return Resp.raw("N");
        });

        // A19: kept and printed; answered with or without a token
        s.open("POST", "/eidpws/vip/exceptionLog/save", r -> {
            JSONObject log = new JSONObject(true);
            if (r.body != null) log.putAll(r.body);
            log.put("id", st.newId());
            log.put("createTime", Store.now());
            if (r.user != null) log.put("empId", r.user.getString("empId"));
            st.table("exceptionLogs").add(log);
            System.out.println("[stub] client exception from " + log.getString("esn") + ":\n" + log.getString("exceptionMsg"));
            return null;
        });
    }

    /** The user with that mobile phone (in that tenant when given), or null. */
    static JSONObject userOf(Store st, String phone, String tenantId) {
        for (JSONObject u : st.filter("users", x -> phone.equals(x.getString("mobilePhone")))) {
            if (tenantId == null || tenantId.isEmpty() || tenantId.equals(u.getString("tenant"))) return u;
        }
        return null;
    }

    private static JSONArray devices(JSONObject u) {
        JSONArray d = u.getJSONArray("devices");
        if (d == null) {
            d = new JSONArray();
            u.put("devices", d);
        }
        return d;
    }

    /** Makes a 6-digit code for the phone, keeps it and prints it (there is no SMS gateway). */
    static String sendCode(Store st, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put(phone, code);
        System.out.println("[stub] code for " + phone + ": " + code);
        return code;
    }

    private static void dropTokens(Store st, String empId) {
        st.tokens.values().removeIf(empId::equals);
    }
}
