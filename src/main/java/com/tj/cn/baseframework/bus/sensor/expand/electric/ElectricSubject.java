/*
 * Hands each current reading to every bound ElectricObserver, one after another.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * 电流主题
 */
public class ElectricSubject extends Subject<ElectricObserver> {

    public void notifyElectric(float electric) {
        for (ElectricObserver observer : observers()) {
            observer.notifyElectric(electric);
        }
    }
}
