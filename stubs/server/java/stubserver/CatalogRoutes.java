// Stand-in backend (not the real server): catalogue (index, categories, filters, product lists and details), cart, favourites.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CatalogRoutes {
    /** Name of the category filter; the app's string R.string.category must be the same text. */
    static final String CATEGORY_FILTER = "分类";
    private static final String[][] PRICE_RANGES = {{"50元以下", "0-50"}, {"50-200元", "50-200"}, {"200元以上", "200-"}};

    static void register(StubServer s) {
        final Store st = s.store;

        // C1
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/index", r -> {
            JSONObject ch = channel(st, r);
            String chId = ch.getString("id");
            JSONObject d = new JSONObject(true);
            Map<String, String> banners = new LinkedHashMap<>();
            for (JSONObject b : st.filter("banners", x -> chId.equals(x.getString("channelId")))) {
                banners.put(b.getString("image"), JSON.toJSONString(b.getJSONObject("link")));
            }
            d.put("banners", banners);
            d.put("newParts", lists(st, r.user, news(st, chId)));
            List<JSONObject> hots = hots(st, chId);
            d.put("hotParts", lists(st, r.user, hots.subList(0, Math.min(12, hots.size()))));
            d.put("likeParts", lists(st, r.user, likes(st, r.user, chId)));
            for (String k : new String[]{"defaultDeliveryType", "maxStockQty", "allowReturn", "maintenanceMode", "maintenanceMsg"}) {
                d.put(k, ch.get(k));
            }
            return d;
        });

        // C2: all levels, flat
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/category", r -> {
            String chId = channel(st, r).getString("id");
            JSONArray out = new JSONArray();
            for (JSONObject c : st.filter("categories", x -> chId.equals(x.getString("channelId")))) {
                JSONObject d = new JSONObject(true);
                for (String k : new String[]{"id", "categoryName", "parentId", "goodsLevel", "thumbnail"}) d.put(k, c.get(k));
                d.put("hasChildren", st.find("categories", "parentId", c.getString("id")) != null);
                out.add(d);
            }
            return out;
        });

        // C3: category, brand and price filters for the products of a category (all when none)
        s.on("GET", "/eidpws/vip/salesChannel/listFilters", r -> {
            String chId = r.user.getString("channelId");
            String category = r.get("category", r.get("categoryId", ""));
            JSONArray out = new JSONArray();
            JSONObject cat = filter(CATEGORY_FILTER, "CATEGORY");
            for (JSONObject c : st.filter("categories", x -> chId.equals(x.getString("channelId")))) {
                cat.getJSONArray("filterValueItems").add(item(c.getString("categoryName"), c.getString("id")));
            }
            out.add(cat);
            Set<String> cats = category.isEmpty() ? null : subtree(st, category);
            Set<String> brands = new LinkedHashSet<>();
            for (JSONObject p : products(st, chId)) {
                if (cats == null || cats.contains(p.getString("categoryId"))) brands.add(p.getString("brand"));
            }
            JSONObject brand = filter("品牌", "BRAND");
            for (String b : brands) brand.getJSONArray("filterValueItems").add(item(b, b));
            out.add(brand);
            JSONObject price = filter("价格", "PRICE");
            for (String[] pr : PRICE_RANGES) price.getJSONArray("filterValueItems").add(item(pr[0], pr[1]));
            out.add(price);
            return out;
        });

        // C4: body = selected filters; query; orderField 20 sales / 30 price; orderDir 10 asc / 20 desc
        s.on("POST", "/eidpws/vip/salesChannel/{channelId}/productList", r -> {
            String chId = channel(st, r).getString("id");
            List<JSONObject> list = products(st, chId);
            if (r.bodyArray != null) {
                for (Object o : r.bodyArray) {
                    JSONObject f = (JSONObject) o;
                    JSONArray values = f.getJSONArray("filterValueItems");
                    if (values == null || values.isEmpty()) continue;
                    String value = values.getJSONObject(0).getString("itemValue");
                    String type = f.getString("filterType");
                    if ("CATEGORY".equals(type) || CATEGORY_FILTER.equals(f.getString("filterName"))) {
                        Set<String> cats = subtree(st, value);
                        list.removeIf(p -> !cats.contains(p.getString("categoryId")));
                    } else if ("BRAND".equals(type)) {
                        list.removeIf(p -> !value.equals(p.getString("brand")));
                    } else if ("PRICE".equals(type)) {
                        String[] lh = value.split("-", -1);
                        BigDecimal lo = new BigDecimal(lh[0]);
                        BigDecimal hi = lh[1].isEmpty() ? null : new BigDecimal(lh[1]);
                        list.removeIf(p -> p.getBigDecimal("price").compareTo(lo) < 0
                                || (hi != null && p.getBigDecimal("price").compareTo(hi) >= 0));
                    }
                }
            }
            String q = r.get("query", "").trim().toLowerCase();
            if (!q.isEmpty()) {
                list.removeIf(p -> !(p.getString("productName") + " " + p.getString("productNo") + " " + p.getString("productCode")
                        + " " + p.getString("pnModel") + " " + p.getString("barcode")).toLowerCase().contains(q));
            }
            String field = r.get("orderField", "");
            String dir = r.get("orderDir", "");
            Comparator<JSONObject> cmp = null;
            if ("20".equals(field)) {
                cmp = Comparator.comparing(p -> sales(st, p));
                if (!"10".equals(dir)) cmp = cmp.reversed();
            } else if ("30".equals(field)) {
                cmp = Comparator.comparing(p -> p.getBigDecimal("price"));
                if ("20".equals(dir)) cmp = cmp.reversed();
            }
            if (cmp != null) list.sort(cmp);
            return lists(st, r.user, Store.page(list, r));
        });

        // C5, C6
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/moreNews", r ->
                lists(st, r.user, Store.page(news(st, channel(st, r).getString("id")), r)));
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/moreHots", r ->
                lists(st, r.user, Store.page(hots(st, channel(st, r).getString("id")), r)));

        // C7
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/{productId}/detail", r -> {
            JSONObject p = product(st, r.var("productId"));
            JSONObject d = listItem(st, r.user, p);
            d.put("categoryName", categoryName(st, p));
            for (String k : new String[]{"detailContent", "salesAttributes", "properties"}) d.put(k, p.get(k));
            JSONArray album = new JSONArray();
            JSONArray photos = p.getJSONArray("photos");
            for (int i = 0; photos != null && i < photos.size(); i++) {
                JSONObject a = new JSONObject(true);
                a.put("id", p.getString("id") + "-" + (i + 1));
                a.put("accessory", photos.getString(i));
                a.put("summary", p.getString("productName"));
                album.add(a);
            }
            d.put("photoAlbum", album);
            List<JSONObject> rel = new ArrayList<>();
            JSONArray relIds = p.getJSONArray("relations");
            for (int i = 0; relIds != null && i < relIds.size(); i++) {
                JSONObject x = st.find("products", "id", relIds.getString(i));
                if (x != null) rel.add(x);
            }
            d.put("relationGoods", lists(st, r.user, rel));
            JSONArray packs = new JSONArray();
            for (JSONObject pk : st.filter("packs", x -> x.getJSONArray("productIds").contains(p.getString("id")))) {
                packs.add(packInfo(st, pk));
            }
            d.put("packInfos", packs);
            return d;
        });

        // C8: same category first, then the same top category, then the rest of the channel
        s.on("GET", "/eidpws/vip/salesChannel/{channelId}/{productId}/likeGoods", r -> {
            JSONObject p = product(st, r.var("productId"));
            String top = topCategory(st, p.getString("categoryId"));
            List<JSONObject> list = products(st, p.getString("channelId"));
            list.removeIf(x -> x.getString("id").equals(p.getString("id")));
            list.sort(Comparator.comparing(x -> x.getString("categoryId").equals(p.getString("categoryId")) ? 0
                    : top.equals(topCategory(st, x.getString("categoryId"))) ? 1 : 2));
            return lists(st, r.user, list.subList(0, Math.min(12, list.size())));
        });

        // K1: lines of one pack come one after another
        s.on("GET", "/eidpws/vip/shoppingCart/find", r -> {
            List<JSONObject> lines = cartOf(st, r.user);
            JSONArray out = new JSONArray();
            Set<String> packsDone = new LinkedHashSet<>();
            for (JSONObject line : lines) {
                String pack = line.getString("goodsPackId");
                if (pack == null || pack.isEmpty()) {
                    out.add(cartLine(st, line));
                } else if (packsDone.add(pack)) {
                    for (JSONObject l2 : lines) {
                        if (pack.equals(l2.getString("goodsPackId"))) out.add(cartLine(st, l2));
                    }
                }
            }
            return out;
        });

        // K2: a line with a known id gets its quantity set; a new item is added to a matching line, else appended
        s.on("POST", "/eidpws/vip/shoppingCart/create", r -> {
            JSONArray items = r.bodyArray == null ? new JSONArray() : r.bodyArray;
            List<JSONObject> lines = cartOf(st, r.user);
            boolean added = false;
            Set<String> packsCounted = new LinkedHashSet<>();
            for (Object o : items) {
                JSONObject it = (JSONObject) o;
                BigDecimal qty = it.getBigDecimal("qty");
                if (qty == null || qty.signum() <= 0) throw new ApiError(1030, "数量必须大于0");
                String id = it.getString("id");
                JSONObject line = null;
                for (JSONObject l : lines) if (id != null && id.equals(l.getString("id"))) line = l;
                if (line != null) {
                    line.put("qty", qty);
                    if (it.get("goodsPackQty") != null) line.put("goodsPackQty", it.getBigDecimal("goodsPackQty"));
                    if (it.get("unitPrice") != null) line.put("unitPrice", it.getBigDecimal("unitPrice"));
                    continue;
                }
                JSONObject p = product(st, it.getString("partRecordId"));
                String pack = it.getString("goodsPackId");
                added = true;
                for (JSONObject l : lines) {
                    if (p.getString("id").equals(l.getString("partRecordId"))
                            && (pack == null ? l.getString("goodsPackId") == null : pack.equals(l.getString("goodsPackId")))) {
                        line = l;
                    }
                }
                if (line != null) {
                    line.put("qty", line.getBigDecimal("qty").add(qty));
                    if (pack != null && packsCounted.add(pack)) {
                        BigDecimal more = it.getBigDecimal("goodsPackQty") == null ? BigDecimal.ONE : it.getBigDecimal("goodsPackQty");
                        BigDecimal total = line.getBigDecimal("goodsPackQty").add(more);
                        for (JSONObject l : lines) if (pack.equals(l.getString("goodsPackId"))) l.put("goodsPackQty", total);
                    }
                    continue;
                }
                JSONObject n = new JSONObject(true);
                n.put("id", "K" + st.newId());
                n.put("empId", r.user.getString("empId"));
                n.put("partRecordId", p.getString("id"));
                n.put("qty", qty);
                n.put("unitPrice", it.get("unitPrice") != null ? it.getBigDecimal("unitPrice") : p.getBigDecimal("price"));
                n.put("unitId", p.getString("unitId"));
                n.put("unitName", p.getString("unitName"));
                n.put("attachment", it.getString("attachment") != null ? it.getString("attachment") : p.getString("thumbnail"));
                if (pack != null) {
                    JSONObject pk = st.find("packs", "id", pack);
                    if (pk == null) throw new ApiError(1031, "套装不存在");
                    packsCounted.add(pack);
                    n.put("goodsPackId", pack);
                    n.put("goodsPackName", pk.getString("packName"));
                    n.put("goodsPackQty", it.getBigDecimal("goodsPackQty") == null ? BigDecimal.ONE : it.getBigDecimal("goodsPackQty"));
                }
                n.put("createTime", Store.now());
                st.table("cart").add(n);
                lines.add(n);
            }
            return Resp.msg(added ? "已加入购物车" : "操作成功", null);
        });

        // K3
        s.on("GET", "/eidpws/vip/shoppingCart/delete", r -> {
            Set<String> ids = new LinkedHashSet<>(List.of(r.get("ids", "").split(",")));
            String emp = r.user.getString("empId");
            st.table("cart").removeIf(o -> emp.equals(((JSONObject) o).getString("empId")) && ids.contains(((JSONObject) o).getString("id")));
            return Resp.msg("删除成功", null);
        });

        // F1 - F3
        s.on("GET", "/eidpws/vip/shoppingFavorite/find", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : favoritesOf(st, r.user)) {
                JSONObject p = st.find("products", "id", f.getString("partRecordId"));
                if (p == null) continue;
                JSONObject d = new JSONObject(true);
                d.put("id", f.getString("id"));
                d.put("partRecordId", p.getString("id"));
                d.put("partName", p.getString("productName"));
                d.put("attachment", p.getString("thumbnail"));
                out.add(d);
            }
            return Store.page(out, r);
        });
        s.on("GET", "/eidpws/vip/shoppingFavorite/add", r -> {
            JSONObject p = product(st, r.get("partId", ""));
            if (isFavorite(st, r.user, p.getString("id"))) return Resp.msg("已收藏", null);
            JSONObject f = new JSONObject(true);
            f.put("id", "FV" + st.newId());
            f.put("empId", r.user.getString("empId"));
            f.put("partRecordId", p.getString("id"));
            f.put("createTime", Store.now());
            st.table("favorites").add(f);
            return Resp.msg("收藏成功", null);
        });
        s.on("GET", "/eidpws/vip/shoppingFavorite/delete", r -> {
            String emp = r.user.getString("empId");
            String part = r.get("partId", "");
            st.table("favorites").removeIf(o -> emp.equals(((JSONObject) o).getString("empId")) && part.equals(((JSONObject) o).getString("partRecordId")));
            return Resp.msg("已取消收藏", null);
        });
    }

    private static JSONObject channel(Store st, Req r) {
        String id = r.var("channelId");
        JSONObject ch = st.find("channels", "id", id == null || id.isEmpty() ? r.user.getString("channelId") : id);
        if (ch == null) throw new ApiError(1020, "销售渠道不存在");
        return ch;
    }

    static JSONObject product(Store st, String id) {
        JSONObject p = st.find("products", "id", id);
        if (p == null) throw new ApiError(1021, "商品不存在");
        return p;
    }

    private static List<JSONObject> products(Store st, String channelId) {
        return st.filter("products", p -> channelId.equals(p.getString("channelId")));
    }

    private static List<JSONObject> news(Store st, String chId) {
        List<JSONObject> list = st.filter("products", p -> chId.equals(p.getString("channelId")) && "Y".equals(p.getString("isNew")));
        list.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed());
        return list;
    }

    private static List<JSONObject> hots(Store st, String chId) {
        List<JSONObject> list = products(st, chId);
        list.sort(Comparator.comparing((JSONObject p) -> sales(st, p)).reversed());
        return list;
    }

    /** Products of the categories of the user's favourites that are not favourites yet; else the newest. */
    private static List<JSONObject> likes(Store st, JSONObject user, String chId) {
        Set<String> favs = new LinkedHashSet<>();
        Set<String> cats = new LinkedHashSet<>();
        for (JSONObject f : favoritesOf(st, user)) {
            JSONObject p = st.find("products", "id", f.getString("partRecordId"));
            if (p != null) {
                favs.add(p.getString("id"));
                cats.add(p.getString("categoryId"));
            }
        }
        List<JSONObject> list = st.filter("products", p -> chId.equals(p.getString("channelId"))
                && (cats.isEmpty() || cats.contains(p.getString("categoryId"))) && !favs.contains(p.getString("id")));
        if (list.isEmpty()) list = news(st, chId);
        return list.subList(0, Math.min(6, list.size()));
    }

    /** Seeded sales plus the quantities of the orders placed since (cancelled ones excepted). */
    static BigDecimal sales(Store st, JSONObject p) {
        BigDecimal n = p.getBigDecimal("qtySales") == null ? BigDecimal.ZERO : p.getBigDecimal("qtySales");
        for (Object o : st.table("orders")) {
            JSONObject order = (JSONObject) o;
            if ("18".equals(order.getString("statusId")) || "Y".equals(order.getString("refundFlag"))) continue;
            JSONArray parts = order.getJSONArray("partnerOrderParts");
            for (int i = 0; parts != null && i < parts.size(); i++) {
                JSONObject part = parts.getJSONObject(i);
                if (p.getString("id").equals(part.getString("partRecId")) && part.getBigDecimal("qtyPlan") != null) {
                    n = n.add(part.getBigDecimal("qtyPlan"));
                }
            }
        }
        return n;
    }

    private static JSONArray lists(Store st, JSONObject user, List<?> products) {
        JSONArray out = new JSONArray();
        for (Object p : products) out.add(listItem(st, user, (JSONObject) p));
        return out;
    }

    /** A product as the lists show it (DisplayProduct). */
    static JSONObject listItem(Store st, JSONObject user, JSONObject p) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"id", "productName", "productNo", "productCode", "pnModel", "categoryId", "unitId", "unitName",
                "thumbnail", "price", "normalPrice", "qtyStock", "partTags", "salesStatus"}) {
            d.put(k, p.get(k));
        }
        d.put("currentPrice", p.get("price"));
        d.put("qtySales", sales(st, p));
        d.put("quantityPriceStrategies", p.get("quantityPriceStrategies"));
        d.put("isFavorite", isFavorite(st, user, p.getString("id")) ? "Y" : "N");
        return d;
    }

    /** The Goods shape of a product (cart lines, stock rows). */
    static JSONObject goods(Store st, JSONObject p) {
        JSONObject g = new JSONObject(true);
        g.put("id", p.getString("id"));
        g.put("partRef", p.getString("productNo"));
        g.put("partName", p.getString("productName"));
        g.put("pnModel", p.getString("pnModel"));
        g.put("unitId", p.getString("unitId"));
        g.put("unitName", p.getString("unitName"));
        g.put("goodsTypeId", p.getString("categoryId"));
        g.put("goodsTypeName", categoryName(st, p));
        g.put("enableSn", p.getString("enableSn"));
        g.put("normalPrice", p.getBigDecimal("normalPrice"));
        return g;
    }

    private static JSONObject packInfo(Store st, JSONObject pk) {
        JSONObject d = new JSONObject(true);
        d.put("id", pk.getString("id"));
        d.put("packName", pk.getString("packName"));
        d.put("qty", BigDecimal.ONE);
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray details = new JSONArray();
        JSONArray src = pk.getJSONArray("details");
        for (int i = 0; i < src.size(); i++) {
            JSONObject x = src.getJSONObject(i);
            JSONObject p = product(st, x.getString("partRecId"));
            JSONObject det = new JSONObject(true);
            det.put("id", pk.getString("id") + "-" + (i + 1));
            det.put("partRecId", p.getString("id"));
            det.put("partName", p.getString("productName"));
            det.put("price", x.getBigDecimal("price"));
            det.put("qty", x.getBigDecimal("qty"));
            det.put("unitId", p.getString("unitId"));
            det.put("unitName", p.getString("unitName"));
            det.put("thumbnail", p.getString("thumbnail"));
            details.add(det);
            sum = sum.add(x.getBigDecimal("price").multiply(x.getBigDecimal("qty")));
        }
        d.put("price", sum);
        d.put("currentPrice", sum);
        d.put("quantityPriceStrategies", pk.get("quantityPriceStrategies"));
        d.put("detailList", details);
        return d;
    }

    private static List<JSONObject> cartOf(Store st, JSONObject user) {
        String emp = user.getString("empId");
        return st.filter("cart", l -> emp.equals(l.getString("empId")));
    }

    private static JSONObject cartLine(Store st, JSONObject line) {
        JSONObject p = st.find("products", "id", line.getString("partRecordId"));
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"id", "partRecordId", "qty", "unitPrice", "unitId", "unitName", "attachment"}) d.put(k, line.get(k));
        d.put("currentPrice", line.get("unitPrice"));
        if (p != null) {
            d.put("goods", goods(st, p));
            if (line.getString("goodsPackId") == null) d.put("quantityPriceStrategies", p.get("quantityPriceStrategies"));
        }
        if (line.getString("goodsPackId") != null) {
            d.put("goodsPackId", line.getString("goodsPackId"));
            d.put("goodsPackQty", line.getBigDecimal("goodsPackQty"));
            JSONObject gp = new JSONObject(true);
            gp.put("id", line.getString("goodsPackId"));
            gp.put("packName", line.getString("goodsPackName"));
            d.put("goodsPack", gp);
        }
        return d;
    }

    private static List<JSONObject> favoritesOf(Store st, JSONObject user) {
        String emp = user == null ? "" : user.getString("empId");
        return st.filter("favorites", f -> emp.equals(f.getString("empId")));
    }

    private static boolean isFavorite(Store st, JSONObject user, String productId) {
        for (JSONObject f : favoritesOf(st, user)) if (productId.equals(f.getString("partRecordId"))) return true;
        return false;
    }

    private static String categoryName(Store st, JSONObject p) {
        JSONObject c = st.find("categories", "id", p.getString("categoryId"));
        return c == null ? "" : c.getString("categoryName");
    }

    private static String topCategory(Store st, String id) {
        JSONObject c = st.find("categories", "id", id);
        while (c != null && c.getString("parentId") != null && !c.getString("parentId").isEmpty()) {
            JSONObject parent = st.find("categories", "id", c.getString("parentId"));
            if (parent == null) break;
            c = parent;
        }
        return c == null ? "" : c.getString("id");
    }

    /** The category and all below it. */
    private static Set<String> subtree(Store st, String id) {
        Set<String> out = new LinkedHashSet<>();
        out.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Object o : st.table("categories")) {
                JSONObject c = (JSONObject) o;
                if (out.contains(c.getString("parentId")) && out.add(c.getString("id"))) grew = true;
            }
        }
        return out;
    }

    private static JSONObject filter(String name, String type) {
        JSONObject f = new JSONObject(true);
        f.put("filterName", name);
        f.put("filterType", type);
        f.put("filterValueItems", new JSONArray());
        return f;
    }

    private static JSONObject item(String text, String value) {
        JSONObject i = new JSONObject(true);
        i.put("itemText", text);
        i.put("itemValue", value);
        return i;
    }
}
