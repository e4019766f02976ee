/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.common;

/**
 * Hears the CAN frames the board receives.
 */
public interface CPCanFrameRxListener {
    void onReceive(int channel, int id, boolean idType, boolean remote, int dlc, byte[] canpack);
}
