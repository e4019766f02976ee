package com.tj.cn.commonutils.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * The month of the year, 1 to 12.
     */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return field(date, Calendar.HOUR_OF_DAY);
    }

    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
