/*
 * Returns a new HttpTranseiver on every call, so no callback is shared between channels.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

/**
 * Makes the transceiver an HttpChannel sends through.
 */
public class TransceiverFactory {

    public static HttpTranseiver create() {
        return new HttpTranseiver();
    }
}
