/*
 * Binds a key and a ConnectionParam to one TransChannel and forwards connect, disconnect, the
 * connected state and writes to it. Each subclass only chooses the channel type.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * A device's connection: its address and the channel that carries it.
 */
public abstract class AbsCommunication {
    private final String key;
    private final ConnectionParam connection;
    private final TransChannel channel;

    protected AbsCommunication(String key, ConnectionParam connection, TransChannel channel) {
        this.key = key;
        this.connection = connection;
        this.channel = channel;
    }

    public String getKey() {
        return key;
    }

    public ConnectionParam getConnection() {
        return connection;
    }

    /**
     * Connects on a thread of its own; callback hears the outcome and what arrives.
     */
    public void connect(TransChannel.Callback callback) {
        // The callback is set first, so anything process reports, even an immediate failure,
        // reaches it.
        channel.setCallback(callback);
        channel.beforeConnect(connection);
        // process may run as long as the connection lives, so it runs off the caller's thread,
        // named after the key. Every connect call starts a new thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                channel.process();
            }
        }, key);
        // Daemon, so a channel still running never keeps the process from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    public void disconnect() {
        channel.afterDisConnect();
    }

    public boolean isConnected() {
        return channel.isConnected();
    }

    public void write(Wrapper wrapper) {
        channel.send(wrapper);
    }
}
