/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.common;

/**
 * Hears a GPIO input's level.
 */
public interface GpioStatusListener {
    void onGpioStatusReceive(int ioId, boolean status);
}
