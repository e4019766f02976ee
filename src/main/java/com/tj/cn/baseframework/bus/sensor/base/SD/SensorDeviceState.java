/*
 * Pairs a device key with short text describing what happened, such as "connected" or "failed
 * send: ..." with the wrapper's display.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * A device's state change, for the log.
 */
public class SensorDeviceState {
    private final String deviceKey;
    private final String msg;

    public SensorDeviceState(String deviceKey, String msg) {
        this.deviceKey = deviceKey;
        this.msg = msg;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getMsg() {
        return msg;
    }
}
