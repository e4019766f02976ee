/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.port;

/**
 * The SPI port to the board's CAN controller: its device node and data-ready file. The stand-in
 * opens neither; the frames go over the in-process board (proto/Board).
 */
public class SpiPort extends Port {
    private final String device;
    private final String dataIndFile;

    public SpiPort(String device, String dataIndFile, boolean blocking) {
        this.device = device;
        this.dataIndFile = dataIndFile;
    }
}
