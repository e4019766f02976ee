/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.common;

/**
 * Hears the board's supply voltage; the stand-in board has no supply to measure.
 */
public interface VoltageChangedListener {
    void onVoltageChanged(float voltage);
}
