/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.common;

/**
 * Hears that the board's service was lost; the stand-in board never loses it.
 */
public interface ServiceLostListener {
    void onServiceLost(int reason);
}
