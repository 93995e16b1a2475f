/*
 * Adds an input filter to an EditText that limits amounts to two decimal places while keeping any
 * filters already set.
 */
package com.zaldefen.carosprojects.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 金额输入框工具类
 */
public class MoneyEditUtils {

    /**
     * 限制输入框小数点后最多两位，超出的输入不生效；只输入小数点时补0
     */
    public static void afterDotTwo(EditText editText) {
        InputFilter dotFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after this edit: the unchanged prefix, the
                // new characters, then the unchanged suffix.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (".".equals(result)) {
                    return "0.";//只输入小数点时补0
                }
                int dotIndex = result.indexOf(".");
                // More than two digits after the dot rejects the edit, e.g. "12.34" plus "5" gives
                // "12.345", which is refused.
                if (dotIndex >= 0 && result.length() - dotIndex - 1 > 2) {
                    // Returning the replaced range keeps the existing text as it was, while
                    // returning null accepts the edit unchanged.
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        };
        // Existing filters, such as a length limit, are copied first so setFilters does not drop
        // them.
        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = dotFilter;
        editText.setFilters(newFilters);
    }
}
