/*
 * Unwraps the server's JSON envelope: the response's toString is parsed, the boolean status field
 * decides whether anything is returned, and the data field is turned by FastJsonUtils into one
 * bean or a list.
 */
package com.valtario.product.net;

import com.valtario.product.utils.FastJsonUtils;

import java.util.List;

import org.json.JSONObject;

public class PraseNetfromData {
    private static PraseNetfromData self;

    /**
     * 解析data数据
     */
    public static <T> T praseObject(Object object, Class<T> clazz)throws Exception {
        if (object == null){
            return null;
        }
        JSONObject json = new JSONObject(object.toString());
        // A missing status counts as false, so the method returns null instead of throwing.
        boolean status = json.optBoolean("status", false);
        if (status) {
           // If status is true but there is no data key, getString throws and the exception
           // reaches the caller.
           String data = json.getString("data");
           return FastJsonUtils.getSingleBean(data, clazz);
        }
        return null;
    }

    /**
     * 解析dataList
     */
    public static <T> List<T> praseArray(Object object, Class<T> clazz) throws Exception {
        if (object == null){
            return null;
        }
        JSONObject json = new JSONObject(object.toString());
        boolean status = json.optBoolean("status", false);
        if (status) {
            // Here data must be a JSON array; any other value makes getJSONArray throw.
            String dataList = json.getJSONArray("data").toString();
            return FastJsonUtils.getBeanList(dataList, clazz);
        }
        return null;
    }
}
