/*
 * Receives each current reading the electric server produces.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

/**
 * 电流观察者
 */
public interface ElectricObserver {

    void notifyElectric(float electric);
}
