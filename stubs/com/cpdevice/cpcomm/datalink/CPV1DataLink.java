/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.datalink;

/**
 * The link layer between the protocol and a port; the stand-in board needs no framing.
 */
public class CPV1DataLink {
}
