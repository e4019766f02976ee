/*
 * Sends HTTP requests through an ImpHttp, blocking the calling thread until the channel reports a
 * connection. A request that cannot be sent becomes an error answer passed to onReceive, so the
 * parser sees it like any other reply.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.ImpHttp;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

/**
 * The device of an HttpServer. Its channel connects on a thread of its own, so blockWrite waits
 * (up to CONNECT_WAIT ms) for the connection before sending.
 */
public class HttpDevice extends SensorDevice {
    public static final long CONNECT_WAIT = 3000;

    public HttpDevice(String sensorKey, ImpHttp client, HttpParser parser) {
        super(sensorKey, client, parser);
    }

    /**
     * Sends the request once connected. When the channel does not connect in time, the request
     * fails at once: an error answer with its tag goes to the parser.
     */
    public void blockWrite(HttpWrapper wrapper) {
        // Uses a wall-clock deadline. Polling every 5 ms gives at most about 600 checks in 3000
        // ms.
        long deadline = System.currentTimeMillis() + CONNECT_WAIT;
        try {
            while (!isConnected() && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and stops waiting; the connected check below then
            // decides the outcome.
            Thread.currentThread().interrupt();
        }
        if (!isConnected()) {
            failed("connect", wrapper);
            ResponseWrapper error = new ResponseWrapper();
            // The tag is the wrapper's hashCode in decimal, so a caller matching errors must use
            // that same value.
            error.setTag(String.valueOf(wrapper.hashCode()));
            error.setData("not connected");
            onReceive(error);
            return;
        }
        write(wrapper);
    }
}
