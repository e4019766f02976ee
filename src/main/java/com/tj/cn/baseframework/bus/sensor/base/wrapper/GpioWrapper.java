/*
 * Holds one GPIO pin's id and boolean state inside a Wrapper tagged with whatever method code the
 * caller passes to the constructor, and renders both fields as one bracketed text line.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

public class GpioWrapper extends Wrapper {

    private int ioId;
    private boolean ioState;

    public int getIoId() {
        return ioId;
    }

    public void setIoId(int ioId) {
        this.ioId = ioId;
    }

    public boolean getIoState() {
        return ioState;
    }

    public void setIoState(boolean ioState) {
        this.ioState = ioState;
    }

    public GpioWrapper(int method, int ioId, boolean ioState) {
        super(method);
        this.ioId = ioId;
        this.ioState = ioState;
    }

    @Override
    public String display() {
        // Produces text like [ioId=3, ioState=true]; the method code held by the superclass is not
        // part of the output.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("ioId=").append(ioId);
        sb.append(", ioState=").append(ioState);
        sb.append("]");
        return sb.toString();
    }
}
