// Stand-in backend (not the real server): promotions with read marks, FAQ/feedback, attachments, file upload and file serving.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentRoutes {
    /** A 1x1 PNG served for the seed's "/upload/..." pictures. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Pattern PART_DIR = Pattern.compile("img/(\\d{4})/(\\d{1,2})");

    static void register(StubServer s) {
        final Store st = s.store;
        // the seed's pictures exist as placeholders
        Matcher m = Pattern.compile("\"(/upload/[^\"\\\\]+)").matcher(st.tables.toJSONString());
        while (m.find()) st.files.put(m.group(1), PLACEHOLDER);

        // M1
        s.on("GET", "/eidpws/vip/promotionPolicy/find", r -> {
            JSONArray out = new JSONArray();
            for (Object o : Store.page(promotionsOf(st, r.user), r)) {
                JSONObject p = (JSONObject) o;
                JSONObject d = new JSONObject(true);
                for (String k : new String[]{"id", "title", "checkEmpName", "beginTime", "endTime"}) d.put(k, p.get(k));
                d.put("readed", isRead(st, p, r.user) ? "Y" : "N");
                out.add(d);
            }
            return out;
        });

        // M2
        s.on("GET", "/eidpws/vip/promotionPolicy/{id}/findPromotionPolicy", r -> {
            JSONObject p = promotion(st, r);
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"id", "title", "checkEmpName", "beginTime", "endTime", "content"}) d.put(k, p.get(k));
            d.put("readed", isRead(st, p, r.user) ? "Y" : "N");
            return d;
        });

        // M3: read mark of the user (counted by findIndexData)
        s.on("GET", "/eidpws/vip/promotionPolicy/{id}/read", r -> {
            JSONObject p = promotion(st, r);
            if (!isRead(st, p, r.user)) {
                JSONObject mark = new JSONObject(true);
                mark.put("promotionId", p.getString("id"));
                mark.put("empId", r.user.getString("empId"));
                mark.put("readTime", Store.now());
                st.table("promotionReads").add(mark);
            }
            return null;
        });

        // M4: title is a substring filter; newest first
        s.on("GET", "/eidpws/vip/feedbackFaults/find", r -> {
            String tenant = r.user.getString("tenant");
            String title = r.get("title", "");
            List<JSONObject> list = st.filter("faqs", f -> tenant.equals(f.getString("tenant"))
                    && (title.isEmpty() || f.getString("title").contains(title)));
            list.sort(Comparator.comparing((JSONObject f) -> f.getString("createTime")).reversed());
            return Store.page(list, r);
        });

        // M5
        s.on("POST", "/eidpws/vip/feedbackFaults/save", r -> {
            JSONObject b = r.body == null ? new JSONObject() : r.body;
            if (b.getString("title") == null || b.getString("title").trim().isEmpty()) throw new ApiError(1040, "标题不能为空");
            if (b.getString("content") == null || b.getString("content").trim().isEmpty()) throw new ApiError(1041, "内容不能为空");
            JSONObject f = new JSONObject(true);
            f.put("id", "F" + st.newId());
            f.put("tenant", r.user.getString("tenant"));
            f.put("empId", r.user.getString("empId"));
            for (String k : new String[]{"title", "content", "linkTel", "accessory", "accessory2", "accessory3"}) f.put(k, b.getString(k));
            f.put("createEmpName", r.user.getString("empName"));
            f.put("createTime", Store.now());
            f.put("isClose", "N");
            st.table("faqs").add(f);
            return Resp.msg("提交成功，感谢您的反馈", null);
        });

        // T1: comma-joined fileName/url lists become one record per file
        s.on("POST", "/eidpws/vip/commonAttachment/save", r -> {
            JSONObject b = r.body == null ? new JSONObject() : r.body;
            String relNo = b.getString("relNo");
            if (relNo == null || relNo.isEmpty()) throw new ApiError(1042, "附件缺少关联单号");
            String[] urls = b.getString("url") == null ? new String[0] : b.getString("url").split(",");
            String[] names = b.getString("fileName") == null ? new String[0] : b.getString("fileName").split(",");
            int sort = b.getIntValue("sort");
            for (int i = 0; i < urls.length; i++) {
                if (urls[i].trim().isEmpty()) continue;
                JSONObject a = new JSONObject(true);
                a.put("id", "AT" + st.newId());
                a.put("relNo", relNo);
                a.put("relType", b.getString("relType"));
                a.put("type", b.getString("type"));
                a.put("sort", String.valueOf(sort + i));
                a.put("fileName", i < names.length ? names[i].trim() : urls[i].substring(urls[i].lastIndexOf('/') + 1));
                a.put("url", urls[i].trim());
                a.put("remark", b.getString("remark"));
                a.put("createEmpId", r.user.getString("empId"));
                a.put("createTime", Store.now());
                st.table("attachments").add(a);
            }
            return Resp.msg("保存成功", null);
        });

        // T2
        s.on("GET", "/eidpws/vip/commonAttachment/{relType}/{relNo}/find", r -> {
            JSONArray out = new JSONArray();
            out.addAll(st.filter("attachments", a -> r.var("relType").equals(a.getString("relType")) && r.var("relNo").equals(a.getString("relNo"))));
            return out;
        });

        // T3
        s.on("GET", "/eidpws/vip/commonAttachment/{id}/delete", r -> {
            if (!st.table("attachments").removeIf(o -> r.var("id").equals(((JSONObject) o).getString("id")))) {
                throw new ApiError(1043, "附件不存在");
            }
            return Resp.msg("删除成功", null);
        });

        // T4: multipart; each file goes to /cos/<tenant>/<module|common>/<yyyy>/<M>/<filename>; a bare array answers
        s.on("POST", "/eidpws/vip/common/upload", r -> {
            String ct = r.headers.getOrDefault("content-type", "");
            int bi = ct.indexOf("boundary=");
            if (!ct.startsWith("multipart/") || bi < 0) throw new ApiError(1044, "上传格式错误");
            String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            String module = r.get("module", "common");
            JSONArray out = new JSONArray();
            for (Part p : parts(r.raw, boundary)) {
                if (p.filename == null || p.filename.isEmpty()) continue;
                String name = p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
                Calendar now = Calendar.getInstance();
                String year = String.valueOf(now.get(Calendar.YEAR));
                String month = String.valueOf(now.get(Calendar.MONTH) + 1);
                Matcher dm = PART_DIR.matcher(p.name == null ? "" : p.name);
                if (dm.matches()) {
                    year = dm.group(1);
                    month = String.valueOf(Integer.parseInt(dm.group(2)));
                }
                String path = "/cos/" + r.user.getString("tenant") + "/" + module + "/" + year + "/" + month + "/" + name;
                st.files.put(path, p.data);
                System.out.println("[stub] stored " + path + " (" + p.data.length + " bytes)");
                JSONObject d = new JSONObject(true);
                d.put("fileKey", name);
                d.put("uploadResult", true);
                d.put("url", path);
                out.add(d);
            }
            if (out.isEmpty()) throw new ApiError(1045, "没有上传文件");
            return Resp.raw(out.toJSONString());
        });

        // stored files, without a token (image loaders and downloads send none)
        s.open("GET", "/cos/**", r -> file(st, "/cos/" + r.var("**")));
        s.open("GET", "/upload/**", r -> file(st, "/upload/" + r.var("**")));
    }

    /** Promotions of the user's tenant, newest first. */
    static List<JSONObject> promotionsOf(Store st, JSONObject user) {
        String tenant = user.getString("tenant");
        List<JSONObject> list = st.filter("promotions", p -> tenant.equals(p.getString("tenant")));
        list.sort(Comparator.comparing((JSONObject p) -> p.getString("beginTime")).reversed());
        return list;
    }

    static boolean isRead(Store st, JSONObject promotion, JSONObject user) {
        String id = promotion.getString("id");
        String emp = user.getString("empId");
        return !st.filter("promotionReads", x -> id.equals(x.getString("promotionId")) && emp.equals(x.getString("empId"))).isEmpty();
    }

    private static JSONObject promotion(Store st, Req r) {
        JSONObject p = st.find("promotions", "id", r.var("id"));
        if (p == null || !p.getString("tenant").equals(r.user.getString("tenant"))) throw new ApiError(1046, "促销政策不存在");
        return p;
    }

    private static Resp file(Store st, String path) {
        byte[] b = st.files.get(path);
        if (b == null) throw new ApiError(404, "文件不存在: " + path);
        return Resp.bytes(b, Store.contentType(path));
    }

    private static class Part {
        String name;
        String filename;
        byte[] data;
    }

    /** The parts of a multipart/form-data body. */
    private static List<Part> parts(byte[] body, String boundary) {
        List<Part> out = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            Part p = new Part();
            p.name = headerParam(head, "name");
            p.filename = headerParam(head, "filename");
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            out.add(p);
            pos = next;
        }
        return out;
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
