/*
 * Base of every message a channel passes; subclasses add their payload and a display form.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * What a channel sends or receives; the method code (WrapperMethod) tells its kind.
 */
public abstract class Wrapper {
    /**
     * Fixed at construction from the WrapperMethod code each subclass passes.
     */
    private final int method;

    public Wrapper(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * A readable form for logs.
     */
    public abstract String display();
}
