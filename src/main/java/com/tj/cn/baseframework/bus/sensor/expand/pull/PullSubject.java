/*
 * Fans each pull reading out to every bound PullObserver, synchronously on the calling thread, in
 * the order observers() yields.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * Tells the bound PullObservers each pull reading.
 */
public class PullSubject extends Subject<PullObserver> {

    public void notifyPull(float pull) {
        for (PullObserver observer : observers()) {
            observer.notifyPull(pull);
        }
    }
}
