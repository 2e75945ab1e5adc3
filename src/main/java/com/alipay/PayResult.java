package com.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /**
     * Reads the text between "key={" and the "}" that closes it: the one just before the next
     * ";otherKey={" or, for the last part, the last "}". The result part is JSON and may itself
     * hold braces and semicolons.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        if (start > 0) {
            start++;
        }
        start += prefix.length();
        int end = -1;
        for (String other : KEYS) {
            int next = raw.indexOf("};" + other + "={", start - 1);
            if (next >= 0 && (end < 0 || next < end)) {
                end = next;
            }
        }
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        if (end < start) {
            return "";
        }
        return raw.substring(start, end);
    }

    /** "9000" 支付成功，"8000" 结果确认中，"6001" 用户取消，其他为失败 */
    public String getResultStatus() {
        return resultStatus;
    }

    /** 同步返回需要验证的信息 */
    public String getResult() {
        return result;
    }

    /** The result part is itself the JSON (response and its sign) that the server checks. */
    public String getResultJson() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
