/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.proto;

import com.cpdevice.cpcomm.common.CPCanFrameRxListener;
import com.cpdevice.cpcomm.datalink.CPV1DataLink;
import com.cpdevice.cpcomm.port.SpiPort;

import java.util.Arrays;

/**
 * CAN over the board's SPI link. A received frame's canpack is an 8-byte header (id, high byte
 * first; channel; extended id 0/1; remote 0/1; dlc) followed by the data.
 */
public class CPV1Protocol implements Board.CanNode {
    private CPCanFrameRxListener canListener;
    private int baudrate1;
    private int baudrate2;
    private volatile boolean connected;

    public void setCanFrameRxListener(CPCanFrameRxListener listener) {
        canListener = listener;
    }

    public void setCANBaudrate(int channel1, int channel2) {
        baudrate1 = channel1;
        baudrate2 = channel2;
    }

    public void connect(CPV1DataLink dataLink, SpiPort port) {
        connected = true;
        Board.attach(this);
    }

    public void disconnect() {
        connected = false;
        Board.detach(this);
    }

    /**
     * Puts dlc bytes of data on the bus when connected.
     */
    public void sendCanFrame(int channel, int id, boolean idType, boolean remote, int dlc, byte[] data) {
        if (connected) {
            Board.sendCan(this, channel, id, idType, remote, Arrays.copyOf(data, dlc));
        }
    }

    @Override
    public void receive(int channel, int id, boolean idType, boolean remote, byte[] data) {
        CPCanFrameRxListener listener = canListener;
        if (listener == null) {
            return;
        }
        byte[] canpack = new byte[8 + data.length];
        canpack[0] = (byte) (id >> 24);
        canpack[1] = (byte) (id >> 16);
        canpack[2] = (byte) (id >> 8);
        canpack[3] = (byte) id;
        canpack[4] = (byte) channel;
        canpack[5] = (byte) (idType ? 1 : 0);
        canpack[6] = (byte) (remote ? 1 : 0);
        canpack[7] = (byte) data.length;
        System.arraycopy(data, 0, canpack, 8, data.length);
        listener.onReceive(channel, id, idType, remote, data.length, canpack);
    }
}
