/*
 * Base for every transport: it keeps the connected flag and one callback. Subclasses report
 * through the protected on* methods, which update the flag and then forward to the callback.
 * onConnect, onConnectFail and onDisconnect set the flag before the callback runs, so a callback
 * that asks isConnected sees the new state. Every forward skips a null callback, so a channel used
 * before setCallback silently drops its reports.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * One transport. beforeConnect reads the address, process connects (on its own thread), send
 * writes and afterDisConnect closes; the channel reports what happens through its callback.
 */
public abstract class TransChannel {

    /**
     * What a channel reports to.
     */
    public interface Callback {
        void onConnect();

        void onConnectFail();

        void onError(String error);

        void onDisconnect();

        void onReceive(Wrapper wrapper);

        void sendOk();

        void sendFail();
    }

    /**
     * volatile because process sets it on the connection thread while other threads read it
     * through isConnected.
     */
    private volatile boolean connected;
    /**
     * AbsCommunication.connect sets this before starting the thread, and Thread.start makes the
     * value visible on that thread.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract void process();

    public abstract void beforeConnect(ConnectionParam param);

    public abstract void afterDisConnect();

    public abstract void send(Wrapper wrapper);

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    protected void onReceive(Wrapper wrapper) {
        if (callback != null) {
            callback.onReceive(wrapper);
        }
    }

    protected void onConnect() {
        setConnected(true);
        if (callback != null) {
            callback.onConnect();
        }
    }

    protected void onConnectFail() {
        setConnected(false);
        if (callback != null) {
            callback.onConnectFail();
        }
    }

    /**
     * Errors leave the connected flag alone. Only connect, connect failure and disconnect change
     * it.
     */
    protected void onError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    protected void onDisconnect() {
        setConnected(false);
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    protected void sendOk() {
        if (callback != null) {
            callback.sendOk();
        }
    }

    protected void sendFail() {
        if (callback != null) {
            callback.sendFail();
        }
    }
}
