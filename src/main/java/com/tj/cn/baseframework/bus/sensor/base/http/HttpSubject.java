/*
 * Sends one tag to every observer from observers(), in the order it returns them, with success and
 * error going to the matching methods.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * Tells the bound HttpObservers each request's outcome by tag.
 */
public class HttpSubject extends Subject<HttpObserver> {

    public void onSuccess(String tag) {
        for (HttpObserver observer : observers()) {
            observer.onSuccess(tag);
        }
    }

    public void onError(String tag) {
        for (HttpObserver observer : observers()) {
            observer.onError(tag);
        }
    }
}
