// Stand-in backend (not the real server): receiving accounts, offline and online payments, top-ups, finance statements and payment records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.OrderRoutes.cust;
import static stubserver.OrderRoutes.money;
import static stubserver.OrderRoutes.num;
import static stubserver.OrderRoutes.p;

/**
 * Payments are recorded as finance notices (table "financeNotices"): an offline order payment adds
 * to the order's paymentAmount at once, a statement payment adds a receipt line to the statement;
 * both count in the customer's account balance (see OrderRoutes.accountBalance). Online payments
 * make a pay order (table "payOrders") that stays unpaid (NOTPAY): no payment service reports to
 * this stand-in. Top-ups (table "recharges"): offline ones wait for review (10), online ones wait for
 * payment (10); only an approved one (20) counts in the balance. Statements (table "bills"): 10 and
 * 12 await the customer's reply, 20 confirmed, 30 disputed; their sums come from their lines
 * (orderType 10 sales, 20 receipts, 30 costs), balance = initialBalance + receipts − sales − costs.
 */
public class PayRoutes {
    static final String[][] BILL_STATUS = {{"10", "待确认"}, {"12", "待重新确认"}, {"20", "已确认"}, {"30", "有差异"}};

    static void register(StubServer s) {
        final Store st = s.store;

        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/paymethod", r -> {
            final String ch = r.var("channelId").isEmpty() ? r.user.getString("channelId") : r.var("channelId");
            final boolean online = "true".equals(r.param("online"));
            return st.filter("payAccounts", a -> ch.equals(a.getString("channelId")) && a.getBooleanValue("online") == online);
        });
        s.on("POST", "/eidpws/vip/partnerOrder/savePayment", r -> {
            JSONObject b = body(r);
            JSONObject o = OrderRoutes.order(st, r, b.getString("id"));
            if ("18".equals(o.getString("statusId")) || "Y".equals(o.getString("refundFlag")))
                throw new ApiError(1001, "该订单不能付款");
            BigDecimal amount = amount(b.get("paymentAmount"), "请输入付款金额");
            JSONObject acc = account(st, b.getString("accountId"), false);
            JSONObject n = notice(st, r, o.getString("id"), "DH", amount, acc, b.getString("remark"));
            o.put("paymentAmount", num(o.get("paymentAmount")).add(amount));
            o.put("paymentType", "20");
            o.put("paymentTypeName", "线下付款");
            o.put("accountId", acc.getString("id"));
            o.put("accountName", acc.getString("accountName"));
            OrderRoutes.amounts(st, o);
            OrderRoutes.log(st, r, o, "线下付款" + money(amount) + "元");
            return Resp.msg("付款成功", orderNo(n.getString("id")));
        });
        s.on("POST", "/eidpws/vip/pay/preparePay", r -> preparePay(st, r));
        s.on("GET", "/eidpws/vip/pay/{payOrder}/result", r -> {
            JSONObject po = st.find("payOrders", "payOrder", r.var("payOrder"));
            if (po == null || !cust(r).equals(po.getString("salesStore"))) throw new ApiError(1001, "支付单不存在");
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"status", "statusDesc", "payOrder", "totalAmount"}) d.put(k, po.get(k));
            return d;
        });
        s.on("POST", "/eidpws/vip/finance/rechargeOrder/create", r -> {
            JSONObject b = body(r);
            boolean on = "ON".equals(b.getString("payType"));
            BigDecimal amount = amount(b.get("amount"), "请输入正确的充值金额");
            JSONObject acc = account(st, b.getString("accountId"), on);
            JSONObject c = new JSONObject(true);
            c.put("id", "CZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.newId());
            c.put("customerId", cust(r));
            c.put("customerName", b.getString("customerName"));
            c.put("payType", on ? "ON" : "OFF");
            c.put("amount", money(amount));
            c.put("accountId", acc.getString("id"));
            c.put("accountName", acc.getString("accountName"));
            c.put("statusId", "10");
            c.put("statusName", on ? "待支付" : "待审核");
            c.put("createTime", System.currentTimeMillis());
            c.put("commonAttachments", b.get("commonAttachments"));
            st.table("recharges").add(c);
            if (!on) return Resp.msg("充值申请已提交，请等待财务审核", null);
            JSONObject d = new JSONObject(true);
            d.put("orderNo", c.getString("id"));
            d.put("orderType", "CZ");
            return d;
        });
        // the Alipay result the app hands on is kept; the app only logs the answer
        s.on("POST", "/eidpws/vip/aliPay/rsaCheckContent", r -> {
            st.table("aliPayResults").add(new String(r.raw, java.nio.charset.StandardCharsets.UTF_8));
            return null;
        });

        s.on("GET", "/eidpws/vip/finance/bill/list", r -> {
            final String from = p(r, "startDate"), to = p(r, "endDate");
            List<JSONObject> l = st.filter("bills", b -> cust(r).equals(b.getString("customerId"))
                    && (from.isEmpty() || b.getString("endDate").compareTo(from) >= 0)
                    && (to.isEmpty() || b.getString("startDate").compareTo(to) <= 0));
            l.sort(Comparator.comparing((JSONObject b) -> b.getString("startDate")).reversed());
            JSONArray out = new JSONArray();
            for (Object b : Store.page(l, r)) out.add(bill(st, (JSONObject) b));
            return out;
        });
        s.on("GET", "/eidpws/vip/finance/bill/{billId}/findOrder", r -> {
            JSONArray lines = myBill(st, r, r.var("billId")).getJSONArray("lines");
            String type = p(r, "orderType");
            List<JSONObject> l = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                if (type.isEmpty() || type.equals(lines.getJSONObject(i).getString("orderType"))) l.add(lines.getJSONObject(i));
            }
            return Store.page(l, r);
        });
        s.on("GET", "/eidpws/vip/finance/bill/{billId}/confirm", r -> {
            JSONObject b = myBill(st, r, r.var("billId"));
            if (!"10".equals(b.getString("statusId")) && !"12".equals(b.getString("statusId")))
                throw new ApiError(1001, "该对账单已回复");
            if ("20".equals(p(r, "type"))) {
                if (p(r, "difReason").isEmpty()) throw new ApiError(1001, "请填写差异内容");
                b.put("statusId", "30");
                b.put("difReason", p(r, "difReason"));
            } else {
                b.put("statusId", "20");
            }
            b.put("statusName", OrderRoutes.name(BILL_STATUS, b.getString("statusId")));
            b.put("replyEmpName", r.user.getString("empName"));
            b.put("replyTime", System.currentTimeMillis());
            return Resp.msg("20".equals(b.getString("statusId")) ? "对账单已确认" : "差异已提交", null);
        });
        s.on("POST", "/eidpws/vip/finance/bill/payment", r -> {
            JSONObject b = body(r);
            JSONObject bill = myBill(st, r, b.getString("id"));
            BigDecimal amount = amount(b.get("amount"), "请输入付款金额");
            JSONObject n = notice(st, r, bill.getString("id"), "BILL", amount, account(st, b.getString("accountId"), false), b.getString("payRemark"));
            JSONObject line = new JSONObject(true);
            line.put("orderType", "20");
            line.put("orderNo", n.getString("id"));
            line.put("orderDate", OrderRoutes.day(System.currentTimeMillis()));
            line.put("amount", money(amount));
            bill.getJSONArray("lines").add(line);
            return Resp.msg("付款成功", orderNo(n.getString("id")));
        });
        s.on("GET", "/eidpws/vip/finance/financeNotice/{orderNo}/findByOrder", r -> {
            List<JSONObject> l = st.filter("financeNotices", n -> cust(r).equals(n.getString("relCustomerId"))
                    && r.var("orderNo").equals(n.getString("relOrderNo")));
            l.sort(Comparator.comparing((JSONObject n) -> n.getLongValue("receiveTime")).reversed());
            return l;
        });
    }

    static Object preparePay(Store st, Req r) {
        JSONObject b = body(r);
        JSONObject acc = account(st, b.getString("accountId"), true);
        String rel = b.getString("relOrderNo");
        BigDecimal total;
        if ("DH".equals(b.getString("businessCode"))) {
            JSONObject o = OrderRoutes.order(st, r, rel);
            total = b.get("totalAmount") != null ? num(b.get("totalAmount")) : num(o.get("pendingPayment"));
        } else {
            JSONObject c = st.find("recharges", "id", rel);
            if (c == null || !cust(r).equals(c.getString("customerId"))) throw new ApiError(1001, "充值单不存在");
            total = num(c.get("amount"));
        }
        if (total.signum() <= 0) throw new ApiError(1001, "支付金额必须大于0");
        JSONObject po = new JSONObject(true);
        po.put("payOrder", "ZF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.newId());
        po.put("accountId", acc.getString("id"));
        po.put("accountType", acc.getString("accountType"));
        po.put("payChannel", b.getString("payChannel"));
        po.put("businessCode", b.getString("businessCode"));
        po.put("relOrderNo", rel);
        po.put("salesStore", cust(r));
        po.put("totalAmount", money(total));
        po.put("status", "NOTPAY");
        po.put("statusDesc", "未支付");
        po.put("createTime", System.currentTimeMillis());
        st.table("payOrders").add(po);
        JSONObject d = new JSONObject(true);
        d.put("payOrder", po.getString("payOrder"));
        JSONObject req = new JSONObject(true);
        if ("WEPAY".equals(acc.getString("accountType"))) {
            // The WeChat Pay app parameters here hold fixed appId, partnerId and sign strings,
            // unlike a real WeChat Pay app request, whose sign is computed over these fields with
            // the merchant's key. The WeChat SDK therefore cannot complete a payment with them,
            // and the pay order stays NOTPAY.
            req.put("appId", "wx-stand-in");
            req.put("partnerId", "stand-in");
            req.put("prepayId", po.getString("payOrder"));
            req.put("nonceStr", st.newId());
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", "stand-in");
            d.put("result", req.toJSONString());
        } else if ("ALIPAY".equals(acc.getString("accountType"))) {
            // The Alipay orderInfo here carries only the pay order number and the amount, unlike a
            // real Alipay app order string, which also carries the app id and a signature. The
            // Alipay SDK cannot complete a payment with it.
            d.put("orderInfo", "out_trade_no=" + po.getString("payOrder") + "&total_amount=" + money(total));
        } else {
            req.put("merOrderId", po.getString("payOrder"));
            req.put("totalAmount", money(total).movePointRight(2).intValue());
            JSONObject wrap = new JSONObject(true);
            wrap.put("appPayRequest", req);
            d.put("result", wrap.toJSONString());
        }
        return d;
    }

    /** A payment record of the caller's customer for an order (DH) or a statement (BILL). */
    static JSONObject notice(Store st, Req r, String relNo, String relType, BigDecimal amount, JSONObject acc, String remark) {
        JSONObject n = new JSONObject(true);
        n.put("id", "SK" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.newId());
        n.put("receiveType", "20");
        n.put("receiveTypeName", "线下转账");
        n.put("statusId", "20");
        n.put("statusName", "已提交");
        n.put("relOrderNo", relNo);
        n.put("relOrderType", relType);
        n.put("amount", money(amount));
        n.put("factAmount", money(amount));
        n.put("accountId", acc.getString("id"));
        n.put("accountName", acc.getString("accountName"));
        n.put("relCustomerId", cust(r));
        n.put("customerName", r.user.getString("relCustomerName"));
        n.put("remark", remark);
        n.put("receiveEmpName", r.user.getString("empName"));
        n.put("receiveTime", System.currentTimeMillis());
        st.table("financeNotices").add(n);
        return n;
    }

    static JSONObject bill(Store st, JSONObject b) {
        JSONObject v = new JSONObject(true);
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        JSONArray lines = b.getJSONArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            int t = "10".equals(lines.getJSONObject(i).getString("orderType")) ? 0 : "20".equals(lines.getJSONObject(i).getString("orderType")) ? 1 : 2;
            sums[t] = sums[t].add(num(lines.getJSONObject(i).get("amount")));
        }
        for (String k : b.keySet()) if (!"lines".equals(k)) v.put(k, b.get(k));
        v.put("statusName", OrderRoutes.name(BILL_STATUS, b.getString("statusId")));
        v.put("salesAmount", money(sums[0]));
        v.put("receiveAmount", money(sums[1]));
        v.put("costAmount", money(sums[2]));
        v.put("balance", money(num(b.get("initialBalance")).add(sums[1]).subtract(sums[0]).subtract(sums[2])));
        v.put("accountBalance", OrderRoutes.accountBalance(st, b.getString("customerId")));
        return v;
    }

    static JSONObject myBill(Store st, Req r, String id) {
        JSONObject b = st.find("bills", "id", id);
        if (b == null || !cust(r).equals(b.getString("customerId"))) throw new ApiError(1001, "对账单不存在");
        return b;
    }

    static JSONObject account(Store st, String id, boolean online) {
        JSONObject a = st.find("payAccounts", "id", id);
        if (a == null || a.getBooleanValue("online") != online) throw new ApiError(1001, "请选择支付账户");
        return a;
    }

    static BigDecimal amount(Object v, String msg) {
        try {
            BigDecimal a = num(v);
            if (a.signum() > 0) return a;
        } catch (NumberFormatException e) {
            // not a number: same answer as zero
        }
        throw new ApiError(1001, msg);
    }

    static JSONObject body(Req r) {
        if (r.body == null) throw new ApiError(1001, "请求数据为空");
        return r.body;
    }

    static JSONObject orderNo(String no) {
        JSONObject o = new JSONObject(true);
        o.put("orderNo", no);
        return o;
    }
}
