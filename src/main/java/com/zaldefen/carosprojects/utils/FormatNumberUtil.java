/*
 * Formats numbers for display with DecimalFormat patterns and masks the middle of strings such as
 * phone numbers.
 */
package com.zaldefen.carosprojects.utils;

import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 */
public class FormatNumberUtil {

    /**
     * 保留两位小数，如 7.89、15.00
     */
    public static String doubleFormat(double number) {
        // The pattern always prints two decimals and at least one integer digit, e.g. 3.14159
        // gives "3.14" and 0.5 gives "0.50". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }

    /**
     * 按指定格式格式化数字字符串，如 doubleFormat("7.8", "0.00") 为 "7.80"
     */
    public static String doubleFormat(String number, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        // A null or non-numeric string throws from Double.parseDouble.
        return df.format(Double.parseDouble(number));
    }

    /**
     * 最多保留一位小数，如 5.5、15
     */
    public static String doubleFormatOne(double number) {
        // A trailing zero is dropped: 15.0 gives "15" and 5.5 gives "5.5".
        DecimalFormat df = new DecimalFormat("0.#");
        return df.format(number);
    }

    /**
     * 部分隐藏：保留前front位和后end位，中间用*代替，如 138****0000
     */
    public static String partEncryption(String str, int front, int end) {
        // Strings too short to hide anything come back unchanged, e.g. "1234" with front 2 and end
        // 2.
        if (str == null || str.length() <= front + end) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, front));
        // One star replaces each hidden character: "abcdef" with 2 and 2 gives "ab**ef".
        for (int i = front; i < str.length() - end; i++) {
            sb.append('*');
        }
        sb.append(str.substring(str.length() - end));
        return sb.toString();
    }
}
