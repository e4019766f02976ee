/*
 * Holds a server key, an optional subject and an ordered list of devices. Devices are opened as
 * they register and closed together by close. checkDevice and update compare and copy settings
 * device by device in list order, so two servers only line up when their devices were registered
 * in the same order. Observers reach the subject through bindSubject and unBindSubject, which do
 * nothing on a server built without a factory.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A sensor server: its devices run from registration, and its subject tells the observers bound
 * to it what the devices read.
 *
 * @param <O> the observer type
 * @param <S> the subject type
 */
public class SensorServer<O, S extends Subject<O>> {
    private final String sensorKey;
    /**
     * Stays null when the key-only constructor is used.
     */
    protected S subject;
    private final List<SensorDevice> devices = new ArrayList<>();

    public SensorServer(String sensorKey) {
        this.sensorKey = sensorKey;
    }

    public SensorServer(String sensorKey, SubjectFactory<S> factory) {
        this(sensorKey);
        subject = factory.create();
    }

    public String getSensorKey() {
        return sensorKey;
    }

    /**
     * Adds a device and connects it.
     */
    protected void registerDevice(SensorDevice device) {
        // The device is added before open, so close still reaches it if open throws.
        devices.add(device);
        device.open();
    }

    /**
     * True when server's devices differ from this one's, so server should replace this one.
     */
    public boolean checkDevice(SensorServer server) {
        if (server.devices.size() != devices.size()) {
            return true;
        }
        for (int i = 0; i < devices.size(); i++) {
            // Devices are paired by index, so the same devices in a different order count as a
            // change.
            if (devices.get(i).checkChange((SensorDevice) server.devices.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes server's device settings and returns the server to keep: this one.
     */
    public SensorServer update(SensorServer server) {
        // Walks this server's list and reads the same index from server, so server needs at least
        // as many devices. A false from checkDevice guarantees equal counts.
        for (int i = 0; i < devices.size(); i++) {
            devices.get(i).updataCommon((SensorDevice) server.devices.get(i));
        }
        return this;
    }

    public void bindSubject(String tag, O observer) {
        if (subject != null) {
            subject.addObserver(tag, observer);
        }
    }

    public void unBindSubject(String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }

    /**
     * Closes the devices.
     */
    public void close() {
        // The list is not emptied, so a second close calls close on every device again.
        for (SensorDevice device : devices) {
            device.close();
        }
    }
}
