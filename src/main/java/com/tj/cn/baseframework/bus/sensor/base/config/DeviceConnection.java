/*
 * Immutable pair of a device string and an int. For a file source, the int carries the replay
 * interval rather than a baud rate.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * A parsed address: the device (serial path, host, or channel id) and its number (baud rate or
 * port).
 */
public class DeviceConnection {
    private final String device;
    private final int baudrate;

    public DeviceConnection(String device, int baudrate) {
        this.device = device;
        this.baudrate = baudrate;
    }

    public String getDevice() {
        return device;
    }

    public int getBaudrate() {
        return baudrate;
    }
}
