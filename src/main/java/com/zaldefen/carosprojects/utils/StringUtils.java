/*
 * Small string checks, a Chinese plate-number matcher and a helper that resizes part of a text in
 * sp.
 */
package com.zaldefen.carosprojects.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 车牌号：普通车牌7位，新能源车牌8位
     */
    private static final String CAR_NUMBER_REGEX = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z](([0-9]{5}[DF])|([DF][A-HJ-NP-Z0-9][0-9]{4})))"
            + "|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳])";

    /**
     * null或""为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumber(String str) {
        // Only ASCII 0 to 9 pass; a sign, decimal point or space fails.
        return !isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * 是否为车牌号
     */
    public static boolean isCarnumberNO(String carNumber) {
        return !isEmpty(carNumber) && carNumber.matches(CAR_NUMBER_REGEX);
    }

    /**
     * 将[start, end)之间的文字设置为指定的字号(sp)
     */
    public static SpannableString setFontSizeSp(Context context, String str, int start, int end, int sizeSp) {
        SpannableString spannableString = new SpannableString(str);
        // sp becomes px through scaledDensity, rounded to nearest: 15 sp at 1.5 gives 22.5 + 0.5,
        // cast to 23.
        int sizePx = (int) (sizeSp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        spannableString.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
