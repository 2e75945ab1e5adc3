// Stand-in backend (not the real server): a reply that a handler shapes itself.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class Resp {
    final byte[] bytes;
    final String type;

    private Resp(String body) {
        this(body.getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private Resp(byte[] bytes, String type) {
        this.bytes = bytes;
        this.type = type;
    }

    /** A file as it was stored. */
    public static Resp bytes(byte[] bytes, String contentType) {
        return new Resp(bytes, contentType);
    }

    /** The text as it is (e.g. "Y"). */
    public static Resp raw(String text) {
        return new Resp(text);
    }

    /** {"status":true,"msg":msg} plus "other" when given; no "data" key. */
    public static Resp msg(String msg, JSONObject other) {
        JSONObject o = new JSONObject(true);
        o.put("status", true);
        o.put("msg", msg);
        if (other != null) o.put("other", other);
        return new Resp(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    /** {"status":true,"msg":"","data":data} plus top-level keys from extra. */
    public static Resp data(Object data, JSONObject extra) {
        JSONObject o = new JSONObject(true);
        o.put("status", true);
        o.put("msg", "");
        o.put("data", data);
        if (extra != null) o.putAll(extra);
        return new Resp(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    static Resp error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", false);
        o.put("code", code);
        o.put("msg", msg);
        return new Resp(o.toJSONString());
    }
}
