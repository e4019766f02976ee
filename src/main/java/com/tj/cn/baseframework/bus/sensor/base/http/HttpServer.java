/*
 * Wires an HTTP sensor into the sensor server framework. The constructor chains an ImpHttp client
 * and an HttpParser into an HttpDevice and registers that device. request then writes frames
 * through the device. Each caller's callback waits in callbackMap until the parser reports a
 * result for its tag through one shared callback. That shared callback notifies the caller, then
 * the subject, and then drops the entry.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.ImpHttp;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.util.concurrent.ConcurrentHashMap;

public class HttpServer extends
        SensorServer<HttpObserver, HttpSubject> {

    private final String TAG = "HttpServer";

    private HttpDevice device;

    /**
     * Pending per-request callbacks keyed by tag. request writes to this map on the caller's
     * thread, and the parser callback reads and removes entries, so both sides can reach it at
     * once.
     */
    private ConcurrentHashMap<String, HttpCallback> callbackMap = new ConcurrentHashMap<>();


    private ConnectionParam connection;

    public HttpServer(@NonNull String sensorKey,
                      ConnectionParam connection) {

        // The factory lets the base class create the HttpSubject that the shared callback later
        // notifies through this.subject.
        super(sensorKey,
                new SubjectFactory<HttpSubject>() {
                    @Override
                    public HttpSubject create() {
                        return new HttpSubject();
                    }
                });
        this.connection = connection;

        ImpHttp client = new ImpHttp(sensorKey, connection);

        // One instance serves every request. The tag from the parser selects the caller's
        // callback, so a reply reaches it only if the tag equals the key request stored. For
        // example, a frame whose hashCode is 12345 is stored under "12345".
        HttpCallback realCallback = new HttpCallback() {
            @Override
            public void onSuccess(String tag, String msg) {
                HttpCallback hc = callbackMap.get(tag);
                if (hc != null) {
                    hc.onSuccess(msg);
                }

                if (HttpServer.this.subject != null) {
                    HttpServer.this.subject.onSuccess(tag);
                }
                // Removing after dispatch means a later report with the same tag finds no entry
                // and only reaches the subject.
                callbackMap.remove(tag);
            }

            @Override
            public void onError(String tag, String errorMsg) {
                HttpCallback hc = callbackMap.get(tag);
                if (hc != null) {
                    hc.onError(errorMsg);
                }

                if (HttpServer.this.subject != null) {
                    HttpServer.this.subject.onError(tag);
                }

                callbackMap.remove(tag);
            }
        };

        HttpParser parser = new HttpParser(sensorKey, realCallback);

        device = new HttpDevice(sensorKey, client, parser);

        registerDevice(device);

    }

    /**
     * The callback goes into the map before the blocking write, so a reply parsed during the write
     * can already find it. Exceptions are logged and not rethrown to the caller.
     */
    public void request(HttpWrapper frame, HttpCallback callback) {
        try {
            String key = String.valueOf(frame.hashCode());
            callbackMap.put(key, callback);
            device.blockWrite(frame);
        } catch (Exception e) {
            Log.e(TAG, "goTo fun Exception:" + e.getMessage());
        }
    }

    @Override
    public boolean checkDevice(SensorServer server) {
        HttpServer other = (HttpServer) server;

        ConnectionParam oa = other.connection;
        // Returns true when the other server's address differs from this one's, so two servers
        // built on the same address give false.
        return !oa.getAddress().equals(connection.getAddress());
    }

    @Override
    public SensorServer update(SensorServer server) {
        HttpServer other = (HttpServer) server;
        // Only the connection reference is replaced. The client and device built in the
        // constructor keep the ConnectionParam they were given.
        this.connection = other.connection;

        return this;
    }
}
