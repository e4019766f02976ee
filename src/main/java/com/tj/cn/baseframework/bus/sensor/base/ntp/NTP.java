package com.tj.cn.baseframework.bus.sensor.base.ntp;

public class NTP {
    private static long milliseconds;

    // 获取授时中心时间
    public static long currentTimeMillis() {
        // Zero means no time was set, so fall back to the system clock.
        if (milliseconds == 0) {
            return System.currentTimeMillis();
        } else {
            return milliseconds;
        }
    }

    public static void updateTimeMills(long time) {
        milliseconds = time;
    }
}
