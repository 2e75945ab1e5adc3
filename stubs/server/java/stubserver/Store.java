// Stand-in backend (not the real server): what the server keeps, in memory, starting from the seed files.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    /** Seed files, read from the class path in this order; tables of the same name are joined. */
    static final String[] SEEDS = {"stubserver/seed.json", "stubserver/seed-orders.json"};

    public final JSONObject tables = new JSONObject(true);
    /** token -> user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> last verification code sent */
    public final Map<String, String> codes = new HashMap<>();
    /** stored uploads: path -> bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    /** device (esn) waiting for its LOGIN check -> phone of the user that asked */
    public final Map<String, String> pendingDevices = new HashMap<>();
    /** phone -> stage whose code check passed (Register, RESETPWD) */
    public final Map<String, String> verified = new HashMap<>();
    private long nextId = 1000;

    public Store() throws IOException {
        for (String seed : SEEDS) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(seed)) {
                if (in == null) continue;
                JSONObject o = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"), Feature.OrderedField);
                for (String name : o.keySet()) {
                    table(name).addAll(o.getJSONArray(name));
                }
            }
        }
    }

    /** The table of that name; an empty one is made on first use. */
    public synchronized JSONArray table(String name) {
        JSONArray t = tables.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** The first row of the table whose field equals value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) return row;
        }
        return null;
    }

    public List<JSONObject> filter(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            if (p.test((JSONObject) o)) out.add((JSONObject) o);
        }
        return out;
    }

    /** The current time as the server writes dates: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Content type of a stored file by its name. */
    public static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".txt") || p.endsWith(".log")) return "text/plain;charset=UTF-8";
        return "application/octet-stream";
    }

    /** The requested page (params page 1-based and rows, or body pageNo/pageSize) of the list. */
    public static JSONArray page(List<?> all, Req r) {
        int page = r.intParam("page", r.intParam("pageNo", 1));
        int rows = r.intParam("rows", r.intParam("pageSize", 10));
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * rows);
        for (int i = from; i < all.size() && i < from + rows; i++) out.add(all.get(i));
        return out;
    }
}
