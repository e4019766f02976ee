/*
 * Holds a device address as text and splits it into a device part and a numeric part when asked.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

/**
 * A device's address: "device:number", e.g. "/dev/ttyS1:9600" (serial path and baud rate) or
 * "127.0.0.1:502" (host and port), or a URL.
 */
public class ConnectionParam {
    private final String address;

    public ConnectionParam(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Splits the address at its last ':' into device and number.
     */
    public DeviceConnection parser() {
        // Splitting at the last colon keeps earlier colons in the device part; "/dev/ttyS1:9600"
        // gives "/dev/ttyS1" and 9600. With no colon, substring throws, and a non-numeric tail
        // makes parseInt throw.
        int split = address.lastIndexOf(':');
        return new DeviceConnection(address.substring(0, split), Integer.parseInt(address.substring(split + 1).trim()));
    }
}
