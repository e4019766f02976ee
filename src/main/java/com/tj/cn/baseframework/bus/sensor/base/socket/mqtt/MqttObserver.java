/*
 * Receives only the topic, never the message text; the text goes to the MqttCallback.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

/**
 * Bound to an MqttServer: hears the topic (tag) of each message that arrived, or of an error.
 */
public interface MqttObserver {
    void onSuccess(String tag);

    void onError(String tag);
}
