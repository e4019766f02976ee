/*
 * Callback contract for a float pressure reading, with one call per reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

/**
 * Hears the pressure readings of a PressureServer it is bound to.
 */
public interface PressureObserver {
    void notifyPressure(float pressure);
}
