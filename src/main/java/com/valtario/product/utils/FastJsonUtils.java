/*
 * Wraps fastjson parsing of server replies. The bean methods accept either a bare value or an
 * envelope, detected when the text contains both "data" and "status" as quoted strings. For an
 * envelope, they unwrap its data field before mapping it to the target class.
 */
package com.valtario.product.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * 使用阿里的fastjson解析json
 */

public class FastJsonUtils {

    public static List<String> getStringList(String json) throws Exception {
        return  JSON.parseArray(json, String.class);
    }
    public static <T> T getSingleBean(String json, Class<T> t) throws Exception {
        try {
            // This is a plain text search, so a quoted "data" or "status" anywhere in the reply,
            // even nested, selects the envelope path.
            if (json.contains("\"data\"") && json.contains("\"status\"")) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject.getJSONObject("data") != null) {
                    return JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), t);
                }
            } else {
                return JSON.parseObject(json, t);
            }
            // For an envelope without a data object, an empty string is parsed instead.
            return JSON.parseObject("", t);
        }catch(Exception e) {
            e.printStackTrace();
            // Any failure above falls back to mapping the whole text directly to T.
            return JSON.parseObject(json, t);
        }
    }
    public static <T> List<T> getBeanList(String json, Class<T> t) throws Exception {
        try {
            if (json.contains("\"data\"") && json.contains("\"status\"")) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject.getJSONArray("data") != null) {
                    return JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), t);
                }
            } else {
                return JSON.parseArray(json, t);
            }
            // An envelope without a data array yields an empty list.
            return JSON.parseArray("[]", t);
        }catch(Exception e){
            e.printStackTrace();
            return JSON.parseArray(json, t);
        }
    }
    public static List<Map<String, Object>> getBeanMapList(String json) throws Exception {
        return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
        });
    }
}
