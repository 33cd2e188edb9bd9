/*
 * Turns a millisecond difference between two dates into whole days, leftover hours and leftover
 * minutes, and formats them as a Chinese duration string. Each getter repeats the same breakdown
 * and returns only its own part.
 */
package com.brileza.utils;

import java.text.ParseException;
import java.util.Date;

public class TimeUtil {

    /**
     * 获得两个日期相差的毫秒数
     */
    public static Long DateSubstract(java.util.Date date1, java.util.Date date2)
            throws ParseException {
        // Positive when date1 is later; two dates one hour apart in that order give 3600000.
        return date1.getTime() - date2.getTime();
    }

    public static int getMinutes(Long mss) throws ParseException {
        long days = mss / (1000 * 60 * 60 * 24);
        // Hours left after removing whole days: for 90061000 ms (1 day, 1 hour, 1 minute, 1
        // second) days is 1, hours is 1 and minutes is 1, while the leftover second is dropped.
        long hours = (mss - days * 86400000) / (60 * 60 * 1000);
        long minutes = (mss - days * 86400000 - hours * 3600000) / (60 * 1000);
        return new Long(minutes).intValue();
    }

    public static int getHours(Long mss) throws ParseException {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss - days * 86400000) / (60 * 60 * 1000);
        long minutes = (mss - days * 86400000 - hours * 3600000) / (60 * 1000);
        return new Long(hours).intValue();
    }

    public static int getDays(Long mss) throws ParseException {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss - days * 86400000) / (60 * 60 * 1000);
        long minutes = (mss - days * 86400000 - hours * 3600000) / (60 * 1000);
        return new Long(days).intValue();
    }

    public static String timeLong2StrData(Long a) throws ParseException {

        int minutes = getMinutes(a);
        int days = getDays(a);
        int hours = getHours(a);
        String time = "";
        // The largest nonzero unit leads: 90061000 ms gives "1天1小时1分钟", and 61000 ms gives "1分钟".
        if (days > 0) {
            time = days + "天" + hours + "小时" + minutes + "分钟";
        } else if (hours > 0) {
            time = hours + "小时" + minutes + "分钟";
        } else {
            time = minutes + "分钟";
        }
        return time;
    }


}
