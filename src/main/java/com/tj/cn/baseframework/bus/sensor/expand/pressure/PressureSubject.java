/*
 * Fans one pressure reading out to every bound PressureObserver, in the order observers() yields,
 * synchronously on the caller's thread and with no filtering.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * Tells the bound PressureObservers each pressure reading.
 */
public class PressureSubject extends Subject<PressureObserver> {

    public void notifyPressure(float pressure) {
        for (PressureObserver observer : observers()) {
            observer.notifyPressure(pressure);
        }
    }
}
