package com.tj.cn.baseframework.bus.sensor.base.ntp;

public class NTP {
    private static long milliseconds;
    private static long setAtNanos;

    // 获取授时中心时间
    public static long currentTimeMillis() {
        // Zero means no time was set, so fall back to the system clock. A set time runs on by the
        // monotonic clock from the moment it was set.
        if (milliseconds == 0) {
            return System.currentTimeMillis();
        } else {
            return milliseconds + (System.nanoTime() - setAtNanos) / 1000000L;
        }
    }

    public static void updateTimeMills(long time) {
        setAtNanos = System.nanoTime();
        milliseconds = time;
    }
}
