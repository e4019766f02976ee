/*
 * Mutable holder of a CAN channel number and baud rate; both are 0 until set.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.can;

/**
 * A CAN interface: its channel number and baud rate.
 */
public class CANInterface {
    private int canName;
    private int baudrate;

    public int getCanName() {
        return canName;
    }

    public void setCanName(int canName) {
        this.canName = canName;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }
}
