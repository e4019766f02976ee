/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.common;

/**
 * A CAN acceptance filter (id, mask, extended id, remote).
 */
public class CPCanFilterStruct {
    private final long id;
    private final long mask;
    private final boolean idType;
    private final boolean remote;

    public CPCanFilterStruct(long id, long mask, boolean idType, boolean remote) {
        this.id = id;
        this.mask = mask;
        this.idType = idType;
        this.remote = remote;
    }
}
