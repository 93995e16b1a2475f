/*
 * Converts between date strings, Date objects and Unix timestamps held as decimal strings of
 * seconds, and renders a millisecond duration as minutes and seconds. The timestamp-to-text
 * methods return an empty string for null, empty, the literal "null" or anything
 * StringUtils.isNumber refuses. Otherwise they append "000" to turn seconds into the milliseconds
 * java.util.Date expects. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package com.zaldefen.carosprojects.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatTimeUtil {

    /**
     * Parses dateStr with the given pattern and returns whole seconds since the epoch; integer
     * division drops the milliseconds, and any parse or pattern failure leaves the result as an
     * empty string.
     */
    public static String formatDateStr2TimeStamp(String dateStr, String format) {
        String timeStamp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long ts = sdf.parse(dateStr).getTime();
            timeStamp = String.valueOf(ts / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static String formatTimeStamp2DateStr(String str, String format) {
        String date = "";
        if (str == null || str.isEmpty() || str.equals("null")) {
            return date;
        } else {
            if (!StringUtils.isNumber(str)) {
                return date;
            }
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" multiplies the seconds by 1000 as text, e.g. "1500000000" becomes
        // 1500000000000 ms.
        date = sdf.format(new Date(Long.valueOf(str + "000")));
        return date;
    }


    public static String formatTimeStamp(String time) {
        String date = "";
        if (time == null || time.isEmpty() || time.equals("null")) {
            return date;
        }else{
            if(!StringUtils.isNumber(time)){
                return date;
            }
        }

        // Only the hour and minute are kept, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        date = sdf.format(new Date(Long.valueOf(time + "000")));
        return date;
    }
    public static String formatTimeStamp2DateStr(String time) {
        String date = "";
        if (time == null || time.isEmpty() || time.equals("null")) {
            return date;
        }else{
            if(!StringUtils.isNumber(time)){
                return date;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.format(new Date(Long.valueOf(time + "000")));
        return date;
    }
    public static String formatTimeStamp2Year(String time) {
        String date = "";
        if (time == null || time.isEmpty() || time.equals("null")) {
            return date;
        }else{
            if(!StringUtils.isNumber(time)){
                return date;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        date = sdf.format(new Date(Long.valueOf(time + "000")));
        return date;
    }
    public static String formatTimeStamp2Month(String time) {
        String date = "";
        if (time == null || time.isEmpty() || time.equals("null")) {
            return date;
        }else{
            if(!StringUtils.isNumber(time)){
                return date;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        date = sdf.format(new Date(Long.valueOf(time + "000")));
        return date;
    }

    /**
     * A null date yields an empty string without touching the pattern; an invalid pattern is
     * caught and also yields an empty string.
     */
    public static String formatDate2DateStr(Date date, String format) {
        String str = "";
        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                str = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }


    /**
     * Takes milliseconds and zero-pads each part to two digits, e.g. 125000 ms gives minute 2 and
     * second 5, so "02:05"; minutes are not wrapped at 60, so 6000000 ms gives "100:00".
     */
    public static String formatTime(long time) {
        int minute = (int) (time / 1000 / 60);
        int second = (int) (time / 1000 % 60);

        if (minute < 10) {
            if (second < 10) {
                return "0" + minute + ":0" + second;
            } else {
                return "0" + minute + ":" + second;
            }
        } else {
            if (second < 10) {
                return minute + ":0" + second;
            } else {
                return minute + ":" + second;
            }
        }

    }

}
