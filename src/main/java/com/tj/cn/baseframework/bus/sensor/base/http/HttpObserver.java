/*
 * Receives only the tag of each finished request, never its body.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

/**
 * Hears which HTTP requests (by tag) succeeded or failed.
 */
public interface HttpObserver {
    void onSuccess(String tag);

    void onError(String tag);
}
