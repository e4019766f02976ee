/*
 * Records one cut frame with its device key and whether the log should print it as hex;
 * SensorDevice always passes true.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * A frame a device cut from its input, for the log; hex frames are written as hex text.
 */
public class SensorDeviceFrame {
    private final String deviceKey;
    private final byte[] content;
    private final boolean hex;

    public SensorDeviceFrame(String deviceKey, byte[] content, boolean hex) {
        this.deviceKey = deviceKey;
        // Keeps the array it is given; SensorDevice passes a fresh copy for each frame.
        this.content = content;
        this.hex = hex;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public byte[] getContent() {
        return content;
    }

    public boolean isHex() {
        return hex;
    }
}
