/*
 * Formats millisecond timestamps and durations as text, tests whether an hour or a date falls
 * inside a range, and reads the current time from a web server's response. All methods are static.
 * The three formatters are shared class fields that every formatting call reuses. All calendar
 * work uses the device's default time zone.
 */
package com.tj.cn.commonutils.utils;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeConvert {
    private static final String TAG = "TimeConvert";
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat hmsFormat = new SimpleDateFormat("HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

    /**
     * Formats as yyyy-MM-dd HH:mm:ss in the default time zone, so milliseconds are dropped, unlike
     * getTimeToString.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return dateFormat.format(date);
    }

    //毫秒转换时间戳
    public static String getTimeToString(long milSecond) {
        Date date = new Date(milSecond);
        return timeFormat.format(date);
    }

    /**
     * Treats the value as an instant and prints its time of day, so the result depends on the
     * default time zone. Any value whose integer division by 1000 is zero, from -999 to 999,
     * returns 00:00:00 directly.
     */
    public static String getHMSTimeToString(long milSecond) {
        String timeStr = "";
        if ((milSecond / 1000) == 0) {
            timeStr = "00:00:00";
        } else {
            Date date = new Date(milSecond);
            timeStr = hmsFormat.format(date);
        }
        return timeStr;
    }

    /**
     * 夜间时间模式
     *
     * @return true 夜间
     */
    public static boolean isNight() {
        // Hours 20 to 23 and 0 to 8 count as night, so 08:59 returns true and 09:00 returns false.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (hour >= 20 && hour <= 24) || (hour >= 0 && hour <= 8);
    }

    /**
     * 夜间时间模式
     *
     * @param timetamp 时间戳
     * @return true 夜间
     */
    public static boolean isNight(long timetamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timetamp);//传入时间戳
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return (hour >= 20 && hour <= 24) || (hour >= 0 && hour <= 8);
    }

    /**
     * 将毫秒时长转化为HH:mm:ss
     */
    public static String caculateHMSTimeToString(long timetemp) {
        // Splits the duration with arithmetic instead of a date formatter, so there is no
        // time-zone effect and hours do not wrap. For example, 3,725,500 ms gives 3725 s, then 1
        // h, 2 min and 5 s, and prints "01:02:05". 360,000,000 ms prints "100:00:00", because the
        // "00" pattern only pads to at least two digits.
        String format = "00";
        StringBuilder builder = new StringBuilder();
        long totalSeconds = timetemp / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds - hours * 3600) / 60);
        int seconds = (int) (totalSeconds - hours * 3600 - minutes * 60);
        DecimalFormat decimalFormat = new DecimalFormat(format);
        builder.append(decimalFormat.format(hours)).append(":").append(decimalFormat.format(minutes)).append(":").append(decimalFormat.format(seconds));
        return builder.toString();
    }

    /**
     * 获取网络时间
     */
    public static long getWebsiteDatetime() {
        try {
            String webUrl = "http://www.baidu.com";//百度
            URL url = new URL(webUrl);
            URLConnection uc = url.openConnection();
            uc.connect();
            // getDate returns the response's Date header in epoch milliseconds, or 0 when that
            // header is absent, so a result of 0 can mean either no header or a failed request.
            long ld = uc.getDate();

            Date date = new Date(ld);
            Log.d(TAG, "当前时间:" + timeFormat.format(date));
            return date.getTime();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;//失败
    }

    /**
     * 判断给定时间是否在开始时间与结束时间之间
     */
    public static boolean isBetweenTwoDate(Date date,Date startDate,Date endDate){
        // Both bounds are exclusive: a date equal to startDate or endDate returns false. A null
        // argument throws NullPointerException.
        if(startDate.before(date)&&endDate.after(date)){
            return true;
        }
        return false;
    }

    /*使用日历类型比较时间是否在两个时间范围内
    */
    public static boolean containCalendar(Date nowTime, Date beginTime,
                                          Date endTime) {

        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // Uses the same strict comparison as isBetweenTwoDate, done on Calendar objects, so a time
        // equal to either bound returns false.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }

    }
}
