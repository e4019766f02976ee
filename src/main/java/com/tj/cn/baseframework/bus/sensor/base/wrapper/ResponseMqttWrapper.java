/*
 * Reuses ResponseWrapper's tag, data and success fields under the MQTT_RESPONSE code, so a
 * receiver can tell MQTT answers from HTTP answers by getMethod.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * What arrived from the broker: the tag (the message's topic), its text and whether it is a result
 * or an error.
 */
public class ResponseMqttWrapper extends ResponseWrapper {

    public ResponseMqttWrapper() {
        super(WrapperMethod.MQTT_RESPONSE);
    }
}
