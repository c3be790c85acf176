package com.melretro.cstone.yicaisg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 当前时间戳 (unix seconds), the request timestamp
     */
    public static String getTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 当前时间, formatted with the pattern
     */
    public static String getNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * unix seconds → "yyyy-MM-dd HH:mm"
     */
    public static String getTimeDate(String unixTime) {
        long millis = Long.parseLong(unixTime.trim()) * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
