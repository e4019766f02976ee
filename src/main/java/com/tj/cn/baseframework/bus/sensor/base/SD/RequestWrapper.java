/*
 * Pairs a request to send with whether the poll loop repeats it.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * A request a device writes once connected; a looping one is written again on every poll.
 */
public class RequestWrapper {
    /**
     * False means the request goes out only on the first pass of each poll thread, which starts
     * after a connect.
     */
    private final boolean loop;
    private final Wrapper wrapper;

    public RequestWrapper(boolean loop, Wrapper wrapper) {
        this.loop = loop;
        this.wrapper = wrapper;
    }

    public boolean isLoop() {
        return loop;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }
}
