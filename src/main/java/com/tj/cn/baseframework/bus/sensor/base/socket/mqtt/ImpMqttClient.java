/*
 * Pairs the key and connection with a new MqttChannel, so each client has its own channel and
 * connected flag.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * An MQTT broker connection (an MqttConnection) over MqttChannel.
 */
public class ImpMqttClient extends AbsCommunication {

    public ImpMqttClient(String key, ConnectionParam connection) {
        super(key, connection, new MqttChannel());
    }
}
