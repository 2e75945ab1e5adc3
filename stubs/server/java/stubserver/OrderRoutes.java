// Stand-in backend (not the real server): delivery addresses, orders and their lines, status changes, refunds, logistics and the dealer's stock.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Orders live in table "orders" (refund requests too, with refundFlag "Y"), their lines inside them
 * under partnerOrderParts. Status ids as the app shows them: 12 rejected, 18 cancelled, 20 submitted,
 * 25 confirmed, 30 in review, 40 approved, 50 shipped, 80 completed. Payment status: 10 unpaid,
 * 20 partly paid, 30 paid. Rules:
 * - cancel only in 20 (to 18, the stock is given back), delete only in 18 (hidden from every list),
 *   receive only in 50 (to 80, the goods go into the dealer's stock), modify only in 12 (back to 20);
 * - saveOrder/updateOrder answer 3005 (unless isCheck=1) when a line asks for more than the product's
 *   stock, or when the order total exceeds the customer's account balance; saving takes the
 *   quantities off the product stock;
 * - freight: 0 for pick-up (delivery type "N") or goods worth FREE_FROM (2000) or more, else 8 per line;
 * - tracking answers the traces of the waybill (logisticCode) with the carrier asked (shipperCode);
 * - the customer's account balance is a ledger: opening balance + recorded payments + approved top-ups
 *   − totals of the orders in force (not cancelled, rejected, deleted or refunds).
 */
public class OrderRoutes {
    static final BigDecimal FREE_FROM = new BigDecimal("2000");
    static final String[][] STATUS = {{"12", "已驳回"}, {"18", "已取消"}, {"20", "已提交"}, {"25", "已确认"},
            {"30", "审核中"}, {"40", "已审核"}, {"50", "已发货"}, {"80", "已完成"}};
    static final String[][] DELIVERY = {{"L", "物流"}, {"N", "自提"}, {"K", "快递"}, {"S", "送货上门"}};

    static void register(StubServer s) {
        final Store st = s.store;
        seedDates(st);

        s.on("GET", "/eidpws/vip/partnerOrder/findAddress", r -> {
            String c = p(r, "customerId");
            final String cid = c.isEmpty() ? cust(r) : c;
            List<JSONObject> l = st.filter("addresses", a -> cid.equals(a.getString("customerId")));
            l.sort(Comparator.comparing(a -> "Y".equals(a.getString("defaultLink")) ? 0 : 1));
            return l;
        });
        s.on("POST", "/eidpws/vip/partnerOrder/addAddress", r -> saveAddress(st, r));
        s.on("POST", "/eidpws/vip/partnerOrder/calcFreight", r -> {
            BigDecimal goods = BigDecimal.ZERO;
            JSONArray lines = r.body == null ? null : r.body.getJSONArray("detailDTOList");
            for (int i = 0; lines != null && i < lines.size(); i++) goods = goods.add(num(lines.getJSONObject(i).get("priceSum")));
            return freight(r.body == null ? "" : r.body.getString("deliveryType"), goods, lines == null ? 0 : lines.size());
        });
        s.on("POST", "/eidpws/vip/partnerOrder/saveOrder", r -> saveOrder(st, r, false));
        s.on("POST", "/eidpws/vip/partnerOrder/updateOrder", r -> saveOrder(st, r, true));
        s.on("GET", "/eidpws/vip/partnerOrder/find", r -> Store.page(findOrders(st, r), r));
        s.on("GET", "/eidpws/vip/partnerOrder/findOrderBubble", r -> {
            String c = p(r, "partnerId").isEmpty() ? cust(r) : p(r, "partnerId");
            JSONObject o = new JSONObject(true);
            o.put("status", true);
            o.put("msg", "");
            o.put("receive", st.filter("orders", x -> mine(x, c) && flag(x, "RECEIVE")).size());
            o.put("finance", st.filter("orders", x -> mine(x, c) && flag(x, "FINANCE")).size());
            o.put("confirmed", st.filter("orders", x -> mine(x, c) && flag(x, "CONFIRMED")).size());
            o.put("accountBalance", money(accountBalance(st, c)).toPlainString());
            return Resp.raw(o.toJSONString());
        });
        s.on("GET", "/eidpws/vip/partnerOrder/orderGoodsList", r -> goodsHistory(st, r));
        s.on("GET", "/eidpws/vip/partnerOrder/findByPartnerOrder/{orderNo}", r -> {
            order(st, r, r.var("orderNo"));
            List<JSONObject> l = st.filter("logistics", x -> r.var("orderNo").equals(x.getString("orderNo")));
            l.sort(Comparator.comparing((JSONObject x) -> x.getLongValue("createTime")).reversed());
            return l;
        });
        s.on("GET", "/eidpws/vip/partnerOrder/{orderNo}/findOrder", r -> {
            JSONObject o = (JSONObject) order(st, r, r.var("orderNo")).clone();
            o.put("accountBalance", money(accountBalance(st, cust(r))));
            return o;
        });
        s.on("GET", "/eidpws/vip/partnerOrder/{orderNo}/cancelOrder", r -> {
            JSONObject o = order(st, r, r.var("orderNo"));
            need(o, "20", "只有已提交的订单可以取消");
            takeStock(st, o.getJSONArray("partnerOrderParts"), -1);
            setStatus(st, r, o, "18", "取消订单");
            return null;
        });
        s.on("GET", "/eidpws/vip/partnerOrder/{orderNo}/deleteOrder", r -> {
            JSONObject o = order(st, r, r.var("orderNo"));
            need(o, "18", "只有已取消的订单可以删除");
            o.put("deleted", true);
            log(st, r, o, "删除订单");
            return null;
        });
        s.on("GET", "/eidpws/vip/partnerOrder/{orderNo}/saveReceive", r -> {
            JSONObject o = order(st, r, r.var("orderNo"));
            need(o, "50", "只有已发货的订单可以确认收货");
            receiveIntoStock(st, o);
            setStatus(st, r, o, "80", "确认收货");
            return null;
        });
        s.on("GET", "/eidpws/vip/partnerOrderPart/{orderNo}/findPartnerOrderPart",
                r -> order(st, r, r.var("orderNo")).getJSONArray("partnerOrderParts"));
        s.on("GET", "/eidpws/vip/partnerOrderPart/{partId}/deleteOrderPart", r -> {
            for (JSONObject o : st.filter("orders", x -> mine(x, cust(r)))) {
                JSONArray parts = o.getJSONArray("partnerOrderParts");
                for (int i = 0; i < parts.size(); i++) {
                    if (!r.var("partId").equals(parts.getJSONObject(i).getString("id"))) continue;
                    need(o, "12", "只有已驳回的订单可以修改");
                    if (parts.size() == 1) throw new ApiError(1001, "订单至少保留一个商品");
                    JSONArray gone = new JSONArray();
                    gone.add(parts.remove(i));
                    takeStock(st, gone, -1);
                    amounts(st, o);
                    return Resp.msg("删除成功", null);
                }
            }
            throw new ApiError(1001, "订单商品不存在");
        });
        s.on("POST", "/eidpws/vip/partnerRefund/saveOrder", r -> saveRefund(st, r));
        s.on("GET", "/eidpws/vip/log/monitor/{type}/{orderNo}/find", r -> {
            List<JSONObject> l = st.filter("statusLogs", x -> r.var("orderNo").equals(x.getString("billNo")));
            l.sort(Comparator.comparing((JSONObject x) -> x.getLongValue("modifyTime")).reversed());
            return l;
        });
        s.on("GET", "/eidpws/vip/logistics/trace", r -> {
            List<JSONObject> l = st.filter("traces", x -> p(r, "logisticCode").equals(x.getString("logisticCode"))
                    && p(r, "shipperCode").equals(x.getString("shipperCode")));
            l.sort(Comparator.comparing(x -> x.getString("AcceptTime")));
            JSONObject o = new JSONObject(true);
            o.put("status", true);
            o.put("LogisticCode", p(r, "logisticCode"));
            o.put("ShipperCode", p(r, "shipperCode"));
            o.put("Traces", l);
            return Resp.raw(o.toJSONString());
        });
        s.on("GET", "/eidpws/vip/stock/find", r -> Store.page(stock(st, r), r));
    }

    // ---------------------------------------------------------------- addresses

    static Object saveAddress(Store st, Req r) {
        JSONObject b = r.body;
        if (b == null || empty(b.getString("linkman")) || empty(b.getString("phone")) || empty(b.getString("address")))
            throw new ApiError(1001, "请填写收货人、电话和详细地址");
        if (empty(b.getString("customerId"))) b.put("customerId", cust(r));
        JSONObject a = empty(b.getString("id")) ? null : st.find("addresses", "id", b.getString("id"));
        if (a == null) {
            a = new JSONObject(true);
            a.put("id", "AD" + st.newId());
            st.table("addresses").add(a);
        }
        for (String k : b.keySet()) if (!"id".equals(k)) a.put(k, b.get(k));
        a.put("addrLine", s(a, "province") + s(a, "city") + s(a, "region") + s(a, "street") + s(a, "address"));
        final String cid = a.getString("customerId"), id = a.getString("id");
        List<JSONObject> others = st.filter("addresses", x -> cid.equals(x.getString("customerId")) && !id.equals(x.getString("id")));
        if ("Y".equals(a.getString("defaultLink"))) {
            for (JSONObject x : others) x.put("defaultLink", "N");
        } else if (others.stream().noneMatch(x -> "Y".equals(x.getString("defaultLink")))) {
            a.put("defaultLink", "Y");
        } else {
            a.put("defaultLink", "N");
        }
        return Resp.msg("保存成功", null);
    }

    // ---------------------------------------------------------------- saving orders

    static Object saveOrder(Store st, Req r, boolean update) {
        JSONObject b = r.body;
        JSONArray sent = b == null ? null : b.getJSONArray("partnerOrderParts");
        if (sent == null || sent.isEmpty()) throw new ApiError(1001, "订单中没有商品");
        JSONObject o;
        JSONArray old = new JSONArray();
        if (update) {
            o = order(st, r, b.getString("id"));
            need(o, "12", "只有已驳回的订单可以修改");
            old = o.getJSONArray("partnerOrderParts");
        } else {
            o = new JSONObject(true);
            o.put("id", "DH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.newId());
        }
        JSONArray lines = new JSONArray();
        for (int i = 0; i < sent.size(); i++) lines.add(line(st, sent.getJSONObject(i)));
        BigDecimal goods = BigDecimal.ZERO;
        for (int i = 0; i < lines.size(); i++) goods = goods.add(lines.getJSONObject(i).getBigDecimal("amount"));
        BigDecimal freight = freight(b.getString("deliveryType"), goods, lines.size());
        if (!"1".equals(r.param("isCheck"))) {
            for (int i = 0; i < lines.size(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONObject prod = st.find("products", "id", l.getString("partRecId"));
                if (prod == null) continue;
                BigDecimal stock = num(prod.get("qtyStock")).add(qtyOf(old, l.getString("partRecId")));
                if (l.getBigDecimal("qtyPlan").compareTo(stock) > 0)
                    throw new ApiError(3005, "商品【" + prod.getString("productName") + "】库存不足（库存" + qty(stock).toPlainString()
                            + "，订购" + qty(l.getBigDecimal("qtyPlan")).toPlainString() + "），是否继续提交？");
            }
            BigDecimal available = accountBalance(st, cust(r)).add(update ? num(o.get("buyerBalance")) : BigDecimal.ZERO);
            if (goods.add(freight).compareTo(available) > 0)
                throw new ApiError(3005, "订单金额" + money(goods.add(freight)) + "元超出账户可用余额" + money(available) + "元，是否继续提交？");
        }
        takeStock(st, old, -1);
        takeStock(st, lines, 1);
        for (String k : new String[]{"deliveryType", "needInstall", "receiverName", "receiverPhone", "receiverTel",
                "receiverAddress", "remark"}) {
            o.put(k, b.get(k));
        }
        o.put("orderType", empty(b.getString("orderType")) ? "70" : b.getString("orderType"));
        o.put("deliveryTypeName", name(DELIVERY, b.getString("deliveryType")));
        o.put("requestArriveDate", b.get("requestArriveDate") == null ? null : dateMs(b.get("requestArriveDate")));
        o.put("partnerOrderParts", lines);
        o.put("freight", freight);
        if (update) {
            setStatus(st, r, o, "20", "修改订单并重新提交");
            return Resp.msg("订单修改成功", null);
        }
        o.put("orderDate", System.currentTimeMillis());
        o.put("buyerId", cust(r));
        JSONObject c = st.find("customers", "id", cust(r));
        o.put("buyerName", c == null ? r.user.getString("relCustomerName") : c.getString("customerName"));
        o.put("channelId", r.user.getString("channelId"));
        o.put("createEmpId", r.user.getString("empId"));
        o.put("paymentAmount", BigDecimal.ZERO);
        st.table("orders").add(o);
        setStatus(st, r, o, "20", "提交订单");
        JSONObject other = new JSONObject(true);
        other.put("orderNo", o.getString("id"));
        other.put("purchasePriceSum", o.get("purchasePriceSum"));
        other.put("paymentStatus", o.getString("paymentStatus"));
        other.put("freight", o.get("freight"));
        other.put("buyerBalance", o.get("buyerBalance"));
        return Resp.msg("订单提交成功", other);
    }

    /** A stored order line made from a sent one; the price follows the product's tier prices, packs keep theirs. */
    static JSONObject line(Store st, JSONObject p) {
        JSONObject g = p.getJSONObject("goods");
        String pid = !empty(p.getString("partRecId")) ? p.getString("partRecId") : g == null ? null : g.getString("id");
        JSONObject prod = st.find("products", "id", pid);
        BigDecimal qty = num(p.get("qtyPlan"));
        JSONObject l = new JSONObject(true);
        l.put("id", empty(p.getString("id")) ? "OP" + st.newId() : p.getString("id"));
        l.put("partRecId", pid);
        JSONObject ng = new JSONObject(true);
        if (prod != null) {
            JSONObject cat = st.find("categories", "id", prod.getString("categoryId"));
            ng.put("id", pid);
            ng.put("partRef", prod.getString("productNo"));
            ng.put("partName", prod.getString("productName"));
            ng.put("pnModel", prod.getString("pnModel"));
            ng.put("unitId", prod.getString("unitId"));
            ng.put("unitName", prod.getString("unitName"));
            ng.put("enableSn", empty(prod.getString("enableSn")) ? "N" : prod.getString("enableSn"));
            ng.put("goodsTypeId", prod.getString("categoryId"));
            ng.put("goodsTypeName", cat == null ? "" : cat.getString("categoryName"));
            ng.put("normalPrice", prod.get("normalPrice"));
        } else if (g != null) {
            ng.putAll(g);
        }
        l.put("goods", ng);
        l.put("unitId", empty(p.getString("unitId")) ? ng.getString("unitId") : p.getString("unitId"));
        l.put("unitName", empty(p.getString("unitName")) ? ng.getString("unitName") : p.getString("unitName"));
        BigDecimal price = p.get("unitPrice") != null ? num(p.get("unitPrice")) : num(p.get("price"));
        if (prod != null && empty(p.getString("goodsPackId"))) {
            price = num(prod.get("price"));
            JSONArray tiers = prod.getJSONArray("quantityPriceStrategies");
            for (int i = 0; tiers != null && i < tiers.size(); i++) {
                JSONObject t = tiers.getJSONObject(i);
                if (num(t.get("qty")).compareTo(qty) > 0) continue;
                if (num(t.get("defaultPrice")).signum() > 0) price = num(t.get("defaultPrice"));
                else if (num(t.get("normalPrice")).signum() > 0) price = num(t.get("normalPrice"));
                else price = num(prod.get("price"));
            }
            l.put("quantityPriceStrategies", tiers);
        }
        for (String k : new String[]{"unitPrice", "price", "purchasePrice", "currentPrice", "currentPurchasePrice"}) l.put(k, price);
        l.put("stdPrice", BigDecimal.ZERO);
        l.put("qtyPlan", qty(qty));
        l.put("amount", money(price.multiply(qty)));
        l.put("partCode", prod == null ? null : prod.getString("productNo"));
        l.put("attachment", !empty(p.getString("attachment")) ? p.getString("attachment") : prod == null ? null : prod.getString("thumbnail"));
        for (String k : new String[]{"goodsPackId", "goodsPackQty", "packDetailId", "partnerOrderSns", "remark"}) {
            if (p.get(k) != null) l.put(k, p.get(k));
        }
        return l;
    }

    /** Takes the lines' quantities off the product stock (sign 1) or gives them back (sign -1). */
    static void takeStock(Store st, JSONArray lines, int sign) {
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject prod = st.find("products", "id", lines.getJSONObject(i).getString("partRecId"));
            if (prod != null) {
                BigDecimal q = lines.getJSONObject(i).getBigDecimal("qtyPlan");
                prod.put("qtyStock", num(prod.get("qtyStock")).subtract(sign > 0 ? q : q.negate()));
            }
        }
    }

    static BigDecimal qtyOf(JSONArray lines, String partRecId) {
        BigDecimal q = BigDecimal.ZERO;
        for (int i = 0; i < lines.size(); i++) {
            if (partRecId != null && partRecId.equals(lines.getJSONObject(i).getString("partRecId")))
                q = q.add(lines.getJSONObject(i).getBigDecimal("qtyPlan"));
        }
        return q;
    }

    static BigDecimal freight(String deliveryType, BigDecimal goods, int lines) {
        if ("N".equals(deliveryType) || goods.compareTo(FREE_FROM) >= 0) return money(BigDecimal.ZERO);
        return money(new BigDecimal(8 * lines));
    }

    /** Sums of an order from its lines, freight and payments. */
    static void amounts(Store st, JSONObject o) {
        BigDecimal goods = BigDecimal.ZERO, qty = BigDecimal.ZERO;
        JSONArray lines = o.getJSONArray("partnerOrderParts");
        for (int i = 0; i < lines.size(); i++) {
            goods = goods.add(lines.getJSONObject(i).getBigDecimal("amount"));
            qty = qty.add(lines.getJSONObject(i).getBigDecimal("qtyPlan"));
        }
        o.put("purchasePriceSum", money(goods));
        o.put("qtySum", qty(qty));
        if ("Y".equals(o.getString("refundFlag"))) {
            o.put("buyerBalance", money(goods));
            return;
        }
        BigDecimal total = money(goods.add(num(o.get("freight"))));
        BigDecimal paid = money(num(o.get("paymentAmount")));
        o.put("buyerBalance", total);
        o.put("paymentAmount", paid);
        o.put("pendingPayment", paid.compareTo(total) >= 0 ? money(BigDecimal.ZERO) : total.subtract(paid));
        String ps = paid.signum() <= 0 ? "10" : paid.compareTo(total) < 0 ? "20" : "30";
        o.put("paymentStatus", ps);
        o.put("paymentStatusName", "10".equals(ps) ? "未付款" : "20".equals(ps) ? "部分付款" : "已付款");
    }

    // ---------------------------------------------------------------- status changes

    static void need(JSONObject o, String status, String msg) {
        if (!status.equals(o.getString("statusId")) || o.getBooleanValue("deleted")) throw new ApiError(1001, msg);
    }

    static void setStatus(Store st, Req r, JSONObject o, String status, String op) {
        o.put("statusId", status);
        o.put("statusName", name(STATUS, status));
        amounts(st, o);
        log(st, r, o, op);
    }

    /** One entry in the order's status history and in its logistics timeline. */
    static void log(Store st, Req r, JSONObject o, String op) {
        log(st, r.user.getString("empId"), r.user.getString("empName"), o, op, System.currentTimeMillis());
    }

    static void log(Store st, String empId, String empName, JSONObject o, String op, long time) {
        JSONObject l = new JSONObject(true);
        l.put("id", "LG" + st.newId());
        l.put("billTypeId", o.getString("id").substring(0, 2));
        l.put("billType", "Y".equals(o.getString("refundFlag")) ? "退货单" : "订货单");
        l.put("billNo", o.getString("id"));
        l.put("statusId", o.getString("statusId"));
        l.put("statusName", o.getString("statusName"));
        l.put("modifyEmp", empId);
        l.put("modifyEmpName", empName);
        l.put("modifyTime", time);
        l.put("opDesc", op);
        st.table("statusLogs").add(l);
        JSONObject g = new JSONObject(true);
        g.put("orderNo", o.getString("id"));
        g.put("createTime", time);
        g.put("empName", empName);
        g.put("logisticsTypeName", o.getString("statusName"));
        g.put("remark", op);
        st.table("logistics").add(g);
    }

    /** Received goods go into the dealer's stock (table partnerStocks). */
    static void receiveIntoStock(Store st, JSONObject o) {
        JSONArray lines = o.getJSONArray("partnerOrderParts");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            List<JSONObject> rows = st.filter("partnerStocks", x -> o.getString("buyerId").equals(x.getString("customerId"))
                    && l.getString("partRecId").equals(x.getString("partRecId")));
            if (rows.isEmpty()) {
                JSONObject x = new JSONObject(true);
                x.put("id", "S" + st.newId());
                x.put("customerId", o.getString("buyerId"));
                x.put("partRecId", l.getString("partRecId"));
                x.put("qtyStock", BigDecimal.ZERO);
                x.put("storeName", "默认仓库");
                st.table("partnerStocks").add(x);
                rows.add(x);
            }
            rows.get(0).put("qtyStock", num(rows.get(0).get("qtyStock")).add(l.getBigDecimal("qtyPlan")));
        }
    }

    // ---------------------------------------------------------------- refunds

    static Object saveRefund(Store st, Req r) {
        JSONObject b = r.body;
        JSONObject orig = order(st, r, b == null ? null : b.getString("relNo"));
        need(orig, "80", "只有已完成的订单可以申请退换货");
        JSONArray sent = b.getJSONArray("partnerOrderParts");
        JSONArray lines = new JSONArray();
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject p = sent.getJSONObject(i);
            if (num(p.get("qtyPlan")).signum() <= 0) continue;
            JSONObject src = null;
            JSONArray op = orig.getJSONArray("partnerOrderParts");
            for (int j = 0; j < op.size(); j++) {
                if (op.getJSONObject(j).getString("partRecId").equals(p.getString("partRecId"))) src = op.getJSONObject(j);
            }
            if (src == null) throw new ApiError(1001, "原订单中没有该商品");
            if (num(p.get("qtyPlan")).compareTo(src.getBigDecimal("qtyPlan")) > 0)
                throw new ApiError(1001, "退货数量不能大于订购数量");
            JSONObject l = line(st, p);
            for (String k : new String[]{"unitPrice", "price", "purchasePrice", "currentPrice", "currentPurchasePrice"}) l.put(k, src.get(k));
            l.put("amount", money(src.getBigDecimal("unitPrice").multiply(l.getBigDecimal("qtyPlan"))));
            l.put("refundFlag", "Y");
            lines.add(l);
        }
        if (lines.isEmpty()) throw new ApiError(1001, "请填写退货数量");
        JSONObject o = new JSONObject(true);
        o.put("id", "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.newId());
        o.put("refundFlag", "Y");
        o.put("exchangeFlag", "Y".equals(b.getString("exchangeFlag")) ? "Y" : "N");
        o.put("orderType", "Y".equals(b.getString("exchangeFlag")) ? "换货" : "退货");
        o.put("relNo", orig.getString("id"));
        o.put("buyerId", orig.getString("buyerId"));
        o.put("buyerName", orig.getString("buyerName"));
        o.put("channelId", orig.getString("channelId"));
        o.put("orderDate", System.currentTimeMillis());
        for (String k : new String[]{"remark", "receiverName", "receiverPhone", "receiverAddress"}) o.put(k, b.get(k));
        o.put("deliveryType", orig.get("deliveryType"));
        o.put("deliveryTypeName", orig.get("deliveryTypeName"));
        o.put("freight", BigDecimal.ZERO);
        o.put("partnerOrderParts", lines);
        st.table("orders").add(o);
        setStatus(st, r, o, "20", "Y".equals(b.getString("exchangeFlag")) ? "申请换货" : "申请退货");
        JSONObject other = new JSONObject(true);
        other.put("orderNo", o.getString("id"));
        return Resp.msg("申请已提交", other);
    }

    // ---------------------------------------------------------------- lists

    static List<JSONObject> findOrders(Store st, Req r) {
        final String c = cust(r), flag = p(r, "findFlag").isEmpty() ? "ALL" : p(r, "findFlag");
        final String status = p(r, "statusId"), query = p(r, "query");
        final String from = p(r, "orderDateStart", "orderDate_start", "startDate");
        final String to = p(r, "orderDateEnd", "orderDate_end", "endDate");
        List<JSONObject> l = st.filter("orders", o -> {
            if (!mine(o, c) || !flag(o, flag)) return false;
            if (!status.isEmpty() && !status.equals(o.getString("statusId"))) return false;
            String d = day(o.getLongValue("orderDate"));
            if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) return false;
            return query.isEmpty() || o.toJSONString().contains(query);
        });
        l.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("orderDate")).reversed());
        return l;
    }

    /** The order of the caller's customer, not deleted. */
    static boolean mine(JSONObject o, String customerId) {
        return customerId.equals(o.getString("buyerId")) && !o.getBooleanValue("deleted");
    }

    /** findFlag: ALL, FINANCE (to pay), CONFIRMED (awaiting confirmation), RECEIVE (shipped), REFUND. */
    static boolean flag(JSONObject o, String flag) {
        boolean refund = "Y".equals(o.getString("refundFlag"));
        if ("REFUND".equals(flag)) return refund;
        if (refund) return false;
        String s = o.getString("statusId");
        switch (flag) {
            case "FINANCE":
                return !"18".equals(s) && !"12".equals(s) && ("10".equals(o.getString("paymentStatus")) || "20".equals(o.getString("paymentStatus")));
            case "CONFIRMED":
                return "20".equals(s);
            case "RECEIVE":
                return "50".equals(s);
            default:
                return true;
        }
    }

    /** Orders in force of a customer: counted by reports and by the account ledger. */
    static List<JSONObject> inForce(Store st, String customerId) {
        return st.filter("orders", o -> (customerId == null || customerId.equals(o.getString("buyerId")))
                && !o.getBooleanValue("deleted") && !"Y".equals(o.getString("refundFlag"))
                && !"18".equals(o.getString("statusId")) && !"12".equals(o.getString("statusId")));
    }

    static Object goodsHistory(Store st, Req r) {
        final String status = p(r, "statusId"), query = p(r, "query"), from = p(r, "orderDateStart");
        List<JSONObject> l = st.filter("orders", o -> mine(o, cust(r)) && !"Y".equals(o.getString("refundFlag"))
                && (status.isEmpty() || status.equals(o.getString("statusId")))
                && (from.isEmpty() || day(o.getLongValue("orderDate")).compareTo(from) >= 0)
                && (query.isEmpty() || o.toJSONString().contains(query)));
        l.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("orderDate")).reversed());
        JSONArray out = new JSONArray();
        for (Object x : Store.page(l, r)) {
            JSONObject o = (JSONObject) x;
            JSONObject h = new JSONObject(true);
            h.put("id", o.getString("id"));
            h.put("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.getLongValue("orderDate"))));
            for (String k : new String[]{"buyerName", "deliveryTypeName", "receiverAddress", "receiverPhone", "remark"}) h.put(k, o.get(k));
            h.put("purchasePriceSum", money(num(o.get("purchasePriceSum"))).toPlainString());
            h.put("qtySum", qty(num(o.get("qtySum"))).toPlainString());
            JSONArray parts = new JSONArray();
            JSONArray lines = o.getJSONArray("partnerOrderParts");
            for (int i = 0; i < lines.size(); i++) {
                JSONObject l2 = lines.getJSONObject(i);
                JSONObject g = new JSONObject(true);
                g.put("partRecId", l2.getString("partRecId"));
                g.put("partCode", l2.getString("partCode"));
                g.put("partName", l2.getJSONObject("goods").getString("partName"));
                g.put("pnModel", l2.getJSONObject("goods").getString("pnModel"));
                g.put("price", money(l2.getBigDecimal("amount")).toPlainString());
                g.put("qtyPlan", qty(l2.getBigDecimal("qtyPlan")).toPlainString());
                g.put("unitPrice", money(l2.getBigDecimal("unitPrice")).toPlainString());
                g.put("unitName", l2.getString("unitName"));
                g.put("accessory", l2.getString("attachment"));
                parts.add(g);
            }
            h.put("partnerOrderPartDTOList", parts);
            out.add(h);
        }
        return out;
    }

    static List<JSONObject> stock(Store st, Req r) {
        final String q = p(r, "query");
        JSONObject c = st.find("customers", "id", cust(r));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : st.filter("partnerStocks", x -> cust(r).equals(x.getString("customerId")))) {
            JSONObject prod = st.find("products", "id", x.getString("partRecId"));
            if (prod == null) continue;
            String text = x.getString("partRecId") + s(prod, "productName") + s(prod, "pnModel") + s(prod, "productNo") + s(prod, "productCode");
            if (!q.isEmpty() && !text.contains(q)) continue;
            JSONObject part = new JSONObject(true);
            part.put("partRecId", x.getString("partRecId"));
            JSONObject g = line(st, part).getJSONObject("goods");
            JSONObject o = new JSONObject(true);
            o.put("id", x.getString("id"));
            o.put("partRecId", x.getString("partRecId"));
            o.put("unitId", g.getString("unitId"));
            o.put("unitName", g.getString("unitName"));
            o.put("qtyStock", x.get("qtyStock"));
            o.put("storeName", x.getString("storeName"));
            o.put("customerName", c == null ? r.user.getString("relCustomerName") : c.getString("customerName"));
            o.put("goods", g);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- ledger and helpers

    /** opening balance + payments recorded + approved top-ups − totals of the orders in force. */
    static BigDecimal accountBalance(Store st, String customerId) {
        JSONObject acc = st.find("customerAccounts", "customerId", customerId);
        BigDecimal b = acc == null ? BigDecimal.ZERO : num(acc.get("openingBalance"));
        for (JSONObject n : st.filter("financeNotices", n -> customerId.equals(n.getString("relCustomerId")))) b = b.add(num(n.get("amount")));
        for (JSONObject n : st.filter("recharges", n -> customerId.equals(n.getString("customerId")) && "20".equals(n.getString("statusId"))))
            b = b.add(num(n.get("amount")));
        for (JSONObject o : inForce(st, customerId)) b = b.subtract(num(o.get("buyerBalance")));
        return money(b);
    }

    /** The caller's order (or refund) of that number, else error 1001. */
    static JSONObject order(Store st, Req r, String id) {
        JSONObject o = st.find("orders", "id", id);
        if (o == null || !mine(o, cust(r))) throw new ApiError(1001, "订单不存在");
        return o;
    }

    /**
     * Seeded orders give "daysAgo" instead of a date, so the reports always have recent data; their
     * lines and sums are worked out here, and their history is logged: submitted that day, the
     * present status (with "statusNote") a day later.
     */
    static void seedDates(Store st) {
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        for (Object x : st.table("orders")) {
            JSONObject o = (JSONObject) x;
            if (!o.containsKey("daysAgo")) continue;
            long date = now - o.getIntValue("daysAgo") * day;
            o.remove("daysAgo");
            o.put("orderDate", date);
            o.put("requestArriveDate", date + 3 * day);
            o.put("deliveryTypeName", name(DELIVERY, o.getString("deliveryType")));
            JSONArray lines = o.getJSONArray("partnerOrderParts");
            BigDecimal goods = BigDecimal.ZERO;
            for (int i = 0; i < lines.size(); i++) {
                lines.set(i, line(st, lines.getJSONObject(i)));
                goods = goods.add(lines.getJSONObject(i).getBigDecimal("amount"));
            }
            o.put("freight", freight(o.getString("deliveryType"), goods, lines.size()));
            BigDecimal paid = BigDecimal.ZERO;
            for (JSONObject n : st.filter("financeNotices", n -> o.getString("id").equals(n.getString("relOrderNo")))) paid = paid.add(num(n.get("amount")));
            o.put("paymentAmount", paid);
            String status = o.getString("statusId");
            JSONObject u = st.find("users", "relCustomerId", o.getString("buyerId"));
            o.put("statusId", "20");
            o.put("statusName", name(STATUS, "20"));
            amounts(st, o);
            log(st, u == null ? "" : u.getString("empId"), u == null ? o.getString("buyerName") : u.getString("empName"), o, "提交订单", date);
            if (!"20".equals(status)) {
                o.put("statusId", status);
                o.put("statusName", name(STATUS, status));
                String note = o.containsKey("statusNote") ? (String) o.remove("statusNote") : name(STATUS, status);
                log(st, "", "供应商客服", o, note, date + day);
            }
        }
        for (Object x : st.table("traces")) {
            JSONObject t = (JSONObject) x;
            if (t.containsKey("daysAgo"))
                t.put("AcceptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now / day * day - t.getIntValue("daysAgo") * day + t.getIntValue("hour") * 3600000L)));
        }
    }

    static String cust(Req r) {
        return r.user.getString("relCustomerId");
    }

    /** The first of the named parameters (query or body) that is set, else "" ("null" counts as unset). */
    static String p(Req r, String... names) {
        for (String n : names) {
            String v = r.get(n, "");
            if (!v.isEmpty() && !"null".equals(v)) return v.trim();
        }
        return "";
    }

    static String name(String[][] table, String id) {
        for (String[] e : table) if (e[0].equals(id)) return e[1];
        return id;
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    static String s(JSONObject o, String k) {
        return o.getString(k) == null ? "" : o.getString(k);
    }

    static BigDecimal num(Object v) {
        if (v == null || "".equals(v)) return BigDecimal.ZERO;
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(String.valueOf(v).trim());
    }

    /** A quantity without trailing zeros, written plainly (10, not 1E+1). */
    static BigDecimal qty(BigDecimal v) {
        BigDecimal q = v.stripTrailingZeros();
        return q.scale() < 0 ? q.setScale(0) : q;
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** Epoch ms from a number or a "yyyy-MM-dd[ HH:mm:ss]" text. */
    static long dateMs(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        String t = String.valueOf(v);
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t).getTime();
        } catch (ParseException e) {
            throw new ApiError(1001, "日期格式不正确: " + t);
        }
    }
}
