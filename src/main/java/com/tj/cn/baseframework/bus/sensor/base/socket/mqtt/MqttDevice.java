/*
 * Holds MQTT requests made before the broker connection is up and flushes them when onConnect
 * runs. The queue and the connected check are both guarded by the pending list's lock.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The broker as a device. Its requests (publish, subscribe, unsubscribe) are written while it is
 * connected; those made before the connection is up are kept and written, in order, once it is.
 */
public class MqttDevice extends SensorDevice {
    private final List<MqttWrapper> pending = new ArrayList<>();

    public MqttDevice(String deviceKey, ImpMqttClient client, MqttParser parser) {
        super(deviceKey, client, parser);
    }

    public void blockWrite(MqttWrapper wrapper) {
        synchronized (pending) {
            // The check and the write or queue happen under the lock, so onConnect's flush cannot
            // clear a request that was added mid-check.
            if (isConnected()) {
                write(wrapper);
            } else {
                pending.add(wrapper);
            }
        }
    }

    @Override
    public void onConnect() {
        // The parent's handling runs before the queue is flushed.
        super.onConnect();
        synchronized (pending) {
            for (MqttWrapper wrapper : pending) {
                write(wrapper);
            }
            // Cleared only after every write, so each queued request goes out exactly once.
            pending.clear();
        }
    }
}
