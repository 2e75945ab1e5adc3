// Stand-in backend (not the real server): one request as the handlers see it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public String method;
    public String path;
    /** Query parameters, decoded as form encoding has it (UTF-8, '+' is a space). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Values of the {name} segments of the route. */
    public final Map<String, String> vars = new LinkedHashMap<>();
    public Map<String, String> headers = new LinkedHashMap<>();
    /** The body parsed as a JSON object, or null. */
    public JSONObject body;
    /** The body parsed as a JSON array, or null. */
    public JSONArray bodyArray;
    public byte[] raw = new byte[0];
    /** The user of the token header, or null on an open route. */
    public JSONObject user;

    public String param(String name) {
        return params.get(name);
    }

    public String var(String name) {
        return vars.get(name);
    }

    /** A query parameter, else a body field, else def. */
    public String get(String name, String def) {
        String v = params.get(name);
        if (v == null && body != null && body.get(name) != null) v = body.getString(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(get(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
