/*
 * Callback contract for a float pull reading, with one call per reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

/**
 * Hears the pull readings of a PullServer it is bound to.
 */
public interface PullObserver {
    void notifyPull(float pull);
}
