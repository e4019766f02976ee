/*
 * Carries the raw bytes of one read, which SensorDevice logs before framing.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * Bytes as a device received them, for the log.
 */
public class SensorDeviceStream {
    private final String deviceKey;
    private final byte[] content;

    public SensorDeviceStream(String deviceKey, byte[] content) {
        this.deviceKey = deviceKey;
        // Stores the given array itself, not a copy.
        this.content = content;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public byte[] getContent() {
        return content;
    }
}
