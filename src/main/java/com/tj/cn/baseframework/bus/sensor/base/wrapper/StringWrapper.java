/*
 * Carries one text value under the STRING code.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * Text, e.g. a GPIO input state "1" or "0".
 */
public class StringWrapper extends Wrapper {
    private String data;

    public StringWrapper() {
        super(WrapperMethod.STRING);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String display() {
        // Returns the text itself, with no brackets or labels; it is null before setData.
        return data;
    }
}
