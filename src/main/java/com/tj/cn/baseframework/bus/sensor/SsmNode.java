/*
 * Keeps the live sensor servers in a concurrent map by key. On re-registration it decides whether
 * to swap servers or keep the running one, and it closes every server it drops. register and
 * unRegister are synchronized against each other, while get reads without the lock.
 */
package com.tj.cn.baseframework.bus.sensor;

import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sensor servers by key.
 */
public class SsmNode {
    private final Map<String, SensorServer> servers = new ConcurrentHashMap<>();

    /**
     * Registers server under key. When the key is taken, the old server decides: if its device
     * changed (checkDevice) the new server replaces it and the old one is closed; otherwise the old
     * one takes the new one's settings (update) and stays.
     */
    public synchronized void register(String key, SensorServer server) {
        SensorServer old = servers.get(key);
        // Registering the same object again just stores it again.
        if (old == null || old == server) {
            servers.put(key, server);
        } else if (old.checkDevice(server)) {
            old.close();
            servers.put(key, server);
        } else {
            // update may return the old server or the new one. Whichever comes back is stored, and
            // the new server is closed unless it is the one kept.
            SensorServer kept = old.update(server);
            if (kept != server) {
                server.close();
            }
            servers.put(key, kept);
        }
    }

    public SensorServer get(String key) {
        // Not synchronized, so it can return a server that a concurrent register is about to
        // replace.
        return servers.get(key);
    }

    /**
     * Removes and closes the server under key.
     */
    public synchronized void unRegister(String key) {
        SensorServer old = servers.remove(key);
        // An unknown key does nothing.
        if (old != null) {
            old.close();
        }
    }
}
