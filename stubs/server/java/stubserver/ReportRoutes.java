// Stand-in backend (not the real server): sales reports, computed from the orders and sales targets it keeps.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.OrderRoutes.cust;
import static stubserver.OrderRoutes.money;
import static stubserver.OrderRoutes.num;
import static stubserver.OrderRoutes.p;

/**
 * Figures count the lines of orders in force (OrderRoutes.inForce): quantity = qtyPlan, amount =
 * the line amount (freight not included), by order date. A report needs the user's permission
 * (ranking ORDER_TOP, comparisons ORDER_CONTRAST, targets GOAL_ATTAINMENT), else error 1085.
 * Targets (table "targets") belong to a customer, for one year ("preiod", the current year when the
 * seed leaves it out), with one row of 12 monthly targets per dimension ("details": ALL or a goods
 * type); targetQuota AMOUNT counts amounts, QTY quantities.
 */
public class ReportRoutes {
    static final String[] QUARTERS = {"第一季度", "第二季度", "第三季度", "第四季度"};

    static void register(StubServer s) {
        final Store st = s.store;
        for (Object t : st.table("targets")) {
            if (((JSONObject) t).getString("preiod") == null) ((JSONObject) t).put("preiod", String.valueOf(LocalDate.now().getYear()));
        }

        s.on("POST", "/eidpws/vip/analysis/sales/ranking", r -> {
            perm(r, "ORDER_TOP", "订货排名");
            LocalDate now = LocalDate.now();
            String from = p(r, "date").isEmpty() ? now.withDayOfMonth(1).toString() : p(r, "date");
            String to = p(r, "endDate").isEmpty() ? now.toString() : p(r, "endDate");
            Map<String, BigDecimal> qty = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (JSONObject o : OrderRoutes.inForce(st, null)) {
                if (!r.user.getString("channelId").equals(o.getString("channelId")) || !in(o, from, to)) continue;
                for (JSONObject l : lines(st, o, r)) {
                    qty.merge(o.getString("buyerId"), l.getBigDecimal("qtyPlan"), BigDecimal::add);
                    names.put(o.getString("buyerId"), o.getString("buyerName"));
                }
            }
            List<Map.Entry<String, BigDecimal>> rank = new ArrayList<>(qty.entrySet());
            rank.sort((a, b) -> b.getValue().compareTo(a.getValue()));
            JSONArray out = new JSONArray();
            for (int i = 0; i < rank.size(); i++) {
                JSONObject q = new JSONObject(true);
                q.put("ranking", i + 1);
                q.put("name", names.get(rank.get(i).getKey()));
                q.put("salesQty", OrderRoutes.qty(rank.get(i).getValue()).toPlainString());
                q.put("isMe", cust(r).equals(rank.get(i).getKey()) ? "Y" : "N");
                out.add(q);
            }
            return out;
        });
        s.on("POST", "/eidpws/vip/analysis/sales/comparative", r -> {
            perm(r, "ORDER_CONTRAST", "订货对比");
            LocalDate now = LocalDate.now();
            LocalDate from = p(r, "date").isEmpty() ? now.withDayOfMonth(1) : LocalDate.parse(p(r, "date"));
            LocalDate to = p(r, "endDate").isEmpty() ? now : LocalDate.parse(p(r, "endDate"));
            int back = "YOY".equals(p(r, "compareType")) ? 12 : 1;
            JSONObject d = new JSONObject(true);
            d.put("thisPeriod", grouped(st, r, from.toString(), to.toString()));
            d.put("lastPeriod", grouped(st, r, shift(from, back), shift(to, back)));
            return d;
        });
        s.on("POST", "/eidpws/vip/sales/qtyPlan/trendContrast", r -> trend(st, r, false));
        s.on("POST", "/eidpws/vip/sales/billPrice/trendContrast", r -> trend(st, r, true));
        s.on("POST", "/eidpws/vip/analysis/sales/goal/achievement", r -> {
            perm(r, "GOAL_ATTAINMENT", "目标达成");
            String q = p(r, "query");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : st.filter("targets", t -> cust(r).equals(t.getString("customerId")) && t.getString("targetName").contains(q))) {
                JSONObject all = details(st, t).get(0);
                JSONObject v = new JSONObject(true);
                for (String k : new String[]{"id", "targetName", "targetQuota", "targetQuotaName", "orgId", "orgName", "preiod"}) v.put(k, t.get(k));
                v.put("annualTarget", all.get("annualTarget"));
                v.put("annualReach", all.get("annualReach"));
                v.put("annualReachRate", all.get("annualReachRate"));
                String[] qn = {"first", "second", "third", "fourth"};
                JSONArray qs = all.getJSONArray("quarterRateList");
                for (int i = 0; i < 4; i++) {
                    v.put(qn[i] + "QuarterTarget", qs.getJSONObject(i).get("targetPrice"));
                    v.put(qn[i] + "QuarterReach", qs.getJSONObject(i).get("reachPrice"));
                    v.put(qn[i] + "QuarterReachRate", qs.getJSONObject(i).get("reachRate"));
                }
                out.add(v);
            }
            return Store.page(out, r);
        });
        s.on("GET", "/eidpws/vip/targetSetting/{id}/findDetails", r -> {
            perm(r, "GOAL_ATTAINMENT", "目标达成");
            JSONObject t = st.find("targets", "id", r.var("id"));
            if (t == null || !cust(r).equals(t.getString("customerId"))) throw new ApiError(1001, "目标不存在");
            return details(st, t);
        });
    }

    static void perm(Req r, String perm, String name) {
        if (!String.valueOf(r.user.get("permissions")).contains(perm)) throw new ApiError(1085, "您没有查看" + name + "的权限");
    }

    /** The order's lines that pass the request's goods (name, code or id) and goodsTypeId filters. */
    static List<JSONObject> lines(Store st, JSONObject o, Req r) {
        String goods = p(r, "goods"), type = p(r, "goodsTypeId");
        List<JSONObject> out = new ArrayList<>();
        JSONArray ls = o.getJSONArray("partnerOrderParts");
        for (int i = 0; i < ls.size(); i++) {
            JSONObject l = ls.getJSONObject(i);
            JSONObject g = l.getJSONObject("goods");
            if (!goods.isEmpty() && !(l.getString("partRecId") + g.getString("partName") + l.getString("partCode")).contains(goods)) continue;
            if (!type.isEmpty() && !ofType(st, l, type)) continue;
            out.add(l);
        }
        return out;
    }

    /** The line's goods type is the type or one of its children. */
    static boolean ofType(Store st, JSONObject line, String type) {
        String t = line.getJSONObject("goods").getString("goodsTypeId");
        JSONObject c = st.find("categories", "id", t);
        return type.equals(t) || c != null && type.equals(c.getString("parentId"));
    }

    static boolean in(JSONObject o, String from, String to) {
        String d = OrderRoutes.day(o.getLongValue("orderDate"));
        return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
    }

    /** The day moved back by months; a month's last day stays the last day. */
    static String shift(LocalDate d, int months) {
        LocalDate b = d.minusMonths(months);
        return d.equals(YearMonth.from(d).atEndOfMonth()) ? YearMonth.from(b).atEndOfMonth().toString() : b.toString();
    }

    /** Rows {id, name, qty, value, url} of the caller's orders in the period, by product (PRODUCT) or goods type, largest value first. */
    static JSONArray grouped(Store st, Req r, String from, String to) {
        boolean byProduct = "PRODUCT".equals(p(r, "salesAnalysisType"));
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject o : OrderRoutes.inForce(st, cust(r))) {
            if (!in(o, from, to)) continue;
            for (JSONObject l : lines(st, o, r)) {
                JSONObject g = l.getJSONObject("goods");
                String id = byProduct ? l.getString("partRecId") : g.getString("goodsTypeId");
                JSONObject row = rows.get(id);
                if (row == null) {
                    row = new JSONObject(true);
                    row.put("id", id);
                    row.put("name", byProduct ? g.getString("partName") : g.getString("goodsTypeName"));
                    row.put("qty", BigDecimal.ZERO);
                    row.put("value", BigDecimal.ZERO);
                    row.put("url", byProduct ? l.getString("attachment") : "");
                    rows.put(id, row);
                }
                row.put("qty", row.getBigDecimal("qty").add(l.getBigDecimal("qtyPlan")));
                row.put("value", row.getBigDecimal("value").add(l.getBigDecimal("amount")));
            }
        }
        List<JSONObject> l = new ArrayList<>(rows.values());
        l.sort((a, b) -> b.getBigDecimal("value").compareTo(a.getBigDecimal("value")));
        JSONArray out = new JSONArray();
        for (JSONObject row : l) {
            row.put("qty", OrderRoutes.qty(row.getBigDecimal("qty")).toPlainString());
            row.put("value", money(row.getBigDecimal("value")).toPlainString());
            out.add(row);
        }
        return out;
    }

    /**
     * Bars by goods type (or product) of the caller's orders. reportType "N" (环比): the month of
     * "date" (yyyy-MM) against the month before; any other with a yyyy-MM date (同比): against the same
     * month a year before; a date of a year (yyyy): one bar per month of that year. "tops" keeps the
     * largest N. 1085 without the ORDER_CONTRAST permission.
     */
    static Object trend(Store st, Req r, boolean amount) {
        perm(r, "ORDER_CONTRAST", "订货对比");
        String date = p(r, "date").isEmpty() ? YearMonth.now().toString() : p(r, "date");
        List<String> periods = new ArrayList<>();
        if (date.length() == 4) {
            for (int m = 1; m <= 12; m++) periods.add(date + "-" + (m < 10 ? "0" : "") + m);
        } else {
            YearMonth ym = YearMonth.parse(date.substring(0, 7));
            periods.add(ym.toString());
            periods.add(ym.minusMonths("N".equals(p(r, "reportType")) ? 1 : 12).toString());
        }
        boolean byProduct = "PRODUCT".equals(p(r, "salesAnalysisType"));
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (JSONObject o : OrderRoutes.inForce(st, cust(r))) {
            int at = periods.indexOf(OrderRoutes.day(o.getLongValue("orderDate")).substring(0, 7));
            if (at < 0) continue;
            for (JSONObject l : lines(st, o, r)) {
                JSONObject g = l.getJSONObject("goods");
                String id = byProduct ? l.getString("partRecId") : g.getString("goodsTypeId");
                names.put(id, byProduct ? g.getString("partName") : g.getString("goodsTypeName"));
                BigDecimal[] v = sums.computeIfAbsent(id, k -> zeros(periods.size()));
                v[at] = v[at].add(amount ? l.getBigDecimal("amount") : l.getBigDecimal("qtyPlan"));
            }
        }
        List<String> ids = new ArrayList<>(sums.keySet());
        ids.sort((a, b) -> total(sums.get(b)).compareTo(total(sums.get(a))));
        int tops = r.intParam("tops", 0);
        if (tops > 0 && ids.size() > tops) ids = ids.subList(0, tops);
        JSONObject o = new JSONObject(true);
        o.put("status", true);
        String what = (byProduct ? "产品" : "产品类型") + (amount ? "订货金额" : "订货数量");
        JSONArray series = new JSONArray();
        if (date.length() == 4) {
            o.put("title", date + "年各月" + what);
            o.put("categoryAxis", periods);
            for (String id : ids) {
                JSONObject one = new JSONObject(true);
                one.put("name", names.get(id));
                one.put("data", plain(sums.get(id), amount));
                series.add(one);
            }
        } else {
            o.put("title", periods.get(0) + what + ("N".equals(p(r, "reportType")) ? "环比" : "同比"));
            List<String> axis = new ArrayList<>();
            for (String id : ids) axis.add(names.get(id));
            o.put("categoryAxis", axis);
            for (int k = 0; k < 2; k++) {
                BigDecimal[] col = new BigDecimal[ids.size()];
                for (int i = 0; i < ids.size(); i++) col[i] = sums.get(ids.get(i))[k];
                JSONObject one = new JSONObject(true);
                one.put("name", periods.get(k));
                one.put("data", plain(col, amount));
                series.add(one);
            }
        }
        o.put("chartDatas", ids.isEmpty() ? new JSONArray() : series);
        return Resp.raw(o.toJSONString());
    }

    static BigDecimal[] zeros(int n) {
        BigDecimal[] v = new BigDecimal[n];
        java.util.Arrays.fill(v, BigDecimal.ZERO);
        return v;
    }

    static BigDecimal total(BigDecimal[] v) {
        BigDecimal t = BigDecimal.ZERO;
        for (BigDecimal x : v) t = t.add(x);
        return t;
    }

    static JSONArray plain(BigDecimal[] v, boolean amount) {
        JSONArray a = new JSONArray();
        for (BigDecimal x : v) a.add(amount ? money(x) : OrderRoutes.qty(x));
        return a;
    }

    /** One OrgTarget per dimension of the target, with its reach from the customer's orders of that year. */
    static List<JSONObject> details(Store st, JSONObject t) {
        boolean qty = "QTY".equals(t.getString("targetQuota"));
        String year = t.getString("preiod");
        List<JSONObject> out = new ArrayList<>();
        JSONArray ds = t.getJSONArray("details");
        for (int i = 0; i < ds.size(); i++) {
            JSONObject d = ds.getJSONObject(i);
            String dim = d.getString("quotaLatitudeId");
            BigDecimal[] reach = zeros(12);
            for (JSONObject o : OrderRoutes.inForce(st, t.getString("customerId"))) {
                String day = OrderRoutes.day(o.getLongValue("orderDate"));
                if (!day.startsWith(year)) continue;
                int m = Integer.parseInt(day.substring(5, 7)) - 1;
                JSONArray ls = o.getJSONArray("partnerOrderParts");
                for (int j = 0; j < ls.size(); j++) {
                    JSONObject l = ls.getJSONObject(j);
                    if ("ALL".equals(dim) || ofType(st, l, dim)) reach[m] = reach[m].add(qty ? l.getBigDecimal("qtyPlan") : l.getBigDecimal("amount"));
                }
            }
            JSONArray months = d.getJSONArray("months");
            JSONArray monthList = new JSONArray(), quarterList = new JSONArray();
            BigDecimal[] qt = zeros(4), qr = zeros(4);
            for (int m = 0; m < 12; m++) {
                BigDecimal target = num(months.get(m));
                monthList.add(reach((m + 1) + "月", target, reach[m], qty));
                qt[m / 3] = qt[m / 3].add(target);
                qr[m / 3] = qr[m / 3].add(reach[m]);
            }
            for (int q = 0; q < 4; q++) quarterList.add(reach(QUARTERS[q], qt[q], qr[q], qty));
            JSONObject annual = reach(year + "年", total(qt), total(qr), qty);
            JSONObject v = new JSONObject(true);
            v.put("quotaLatitudeId", dim);
            v.put("quotaLatitudeName", d.getString("quotaLatitudeName"));
            v.put("targetName", t.getString("targetName"));
            v.put("targetQuotaName", t.getString("targetQuotaName"));
            v.put("targetObj", t.getString("orgName"));
            v.put("preiod", year);
            v.put("annualTarget", annual.get("targetPrice"));
            v.put("annualReach", annual.get("reachPrice"));
            v.put("annualReachRate", annual.get("reachRate"));
            v.put("quarterRateList", quarterList);
            v.put("monthRateList", monthList);
            out.add(v);
        }
        return out;
    }

    /** A TargetReach: reachRate is a fraction (0.875 = 87.5%), 0 when there is no target. */
    static JSONObject reach(String name, BigDecimal target, BigDecimal reach, boolean qty) {
        JSONObject o = new JSONObject(true);
        o.put("targetName", name);
        o.put("targetPrice", qty ? OrderRoutes.qty(target) : money(target));
        o.put("reachPrice", qty ? OrderRoutes.qty(reach) : money(reach));
        o.put("reachRate", target.signum() == 0 ? BigDecimal.ZERO : reach.divide(target, 4, RoundingMode.HALF_UP));
        return o;
    }
}
