/*
 * Validates a mainland mobile number by regex, and an ID number as either 15 digits or 18
 * characters whose last one must match the weighted checksum of the first 17.
 */
package com.valtario.product.utils;

/**
 * 输入格式校验
 */
public class CheckType {

    /** 身份证前17位的加权因子 */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和对11取余对应的校验码 */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 手机号码：1开头的11位数字，第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        if (mobile == null) {
            return false;
        }
        return mobile.trim().matches("^1[3-9]\\d{9}$");
    }

    /**
     * 身份证号码：15位数字，或18位(末位可为X)且校验码正确
     */
    public static boolean isPersonId(String id) {
        if (id == null) {
            return false;
        }
        // Upper-casing lets a final lowercase x pass the 18-character check.
        String str = id.trim().toUpperCase();
        if (str.matches("^\\d{15}$")) {
            return true;
        }
        if (!str.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // Each of the first 17 digits is multiplied by its weight and summed, then sum % 11 picks
        // the expected last character, so a remainder of 2 demands 'X'.
        return ID_CHECK[sum % 11] == str.charAt(17);
    }
}
