/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.port;

/**
 * A port of the board.
 */
public abstract class Port {

    /**
     * Hears the bytes a port receives.
     */
    public interface DataReceiveListener {
        void onReceive(byte[] bytes);
    }
}
