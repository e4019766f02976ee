/*
 * Turns ResponseWrapper frames into tagged HttpCallback calls, with the body or error text as the
 * second argument.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Passes each HTTP answer to the callback by its request tag, as a success or an error.
 */
public class HttpParser extends MultiSensorStrategy {
    private final HttpCallback callback;

    public HttpParser(String sensorKey, HttpCallback callback) {
        super(sensorKey, callback);
        this.callback = callback;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        // Any other frame type returns false, meaning this parser did not handle it.
        if (!(wrapper instanceof ResponseWrapper)) {
            return false;
        }
        ResponseWrapper response = (ResponseWrapper) wrapper;
        // The outcome follows isSuccess alone. For HttpTranseiver answers, that means a 2xx
        // status.
        if (response.isSuccess()) {
            callback.onSuccess(response.getTag(), response.getData());
        } else {
            callback.onError(response.getTag(), response.getData());
        }
        return true;
    }
}
