/*
 * The tag is the topic. onError receives the error text in place of the data.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Hears what arrives on a topic (the tag): its text, or an error.
 */
public interface MqttCallback extends ParserCallback {
    void onSuccess(String tag, String data);

    void onError(String tag, String errorMsg);
}
