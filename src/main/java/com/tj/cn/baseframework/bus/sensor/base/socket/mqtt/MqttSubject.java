/*
 * The same fan-out as HttpSubject, but for MqttObserver: each tag goes to every observer from
 * observers(), in the order it returns them.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * Tells the bound MqttObservers what arrived.
 */
public class MqttSubject extends Subject<MqttObserver> {

    public void onSuccess(String tag) {
        for (MqttObserver observer : observers()) {
            observer.onSuccess(tag);
        }
    }

    public void onError(String tag) {
        for (MqttObserver observer : observers()) {
            observer.onError(tag);
        }
    }
}
