/*
 * Extends ConnectionParam with MQTT login fields. The address goes to the parent, while qos,
 * product id, device name and psk are kept here. TJKJSign takes the last three to build the client
 * id, user name and password. Every field is final, so a changed login needs a new object.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * A broker's address ("host:port") with the service quality and the device's identity: product
 * id, device name and the device's key (psk), from which the login is signed.
 */
public class MqttConnection extends ConnectionParam {
    private final int qos;
    private final String productId;
    private final String deviceName;
    private final String devicePsk;

    public MqttConnection(String address, int qos, String productId, String deviceName, String devicePsk) {
        super(address);
        this.qos = qos;
        this.productId = productId;
        this.deviceName = deviceName;
        this.devicePsk = devicePsk;
    }

    public int getQos() {
        return qos;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePsk() {
        return devicePsk;
    }
}
