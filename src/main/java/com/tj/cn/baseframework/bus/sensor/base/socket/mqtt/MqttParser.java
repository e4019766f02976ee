/*
 * Fetches the callback through getCallback on every frame and casts it to MqttCallback, so the
 * constructor's callback must implement that interface.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Passes each ResponseMqttWrapper to the MqttCallback by its tag: a success with its data, else an
 * error. Anything else is not an MQTT frame.
 */
public class MqttParser extends MultiSensorStrategy {

    public MqttParser(String deviceKey, MqttCallback callback) {
        super(deviceKey, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ResponseMqttWrapper)) {
            // False tells the caller that this parser does not handle the frame.
            return false;
        }
        ResponseMqttWrapper response = (ResponseMqttWrapper) wrapper;
        MqttCallback callback = (MqttCallback) getCallback();
        // With no callback, the frame still counts as handled and is dropped.
        if (callback != null) {
            if (response.isSuccess()) {
                callback.onSuccess(response.getTag(), response.getData());
            } else {
                callback.onError(response.getTag(), response.getData());
            }
        }
        return true;
    }
}
