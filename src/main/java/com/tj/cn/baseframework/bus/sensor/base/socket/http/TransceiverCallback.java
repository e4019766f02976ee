/*
 * Both result methods get the full ResponseWrapper, tag included. HttpTranseiver.report picks one
 * of them by isSuccess.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

/**
 * What an HttpTranseiver reports: each request's answer or error, tagged with its key.
 */
public interface TransceiverCallback {
    void onSuccess(ResponseWrapper data);

    void onError(ResponseWrapper data);

    void onDisconnect();
}
