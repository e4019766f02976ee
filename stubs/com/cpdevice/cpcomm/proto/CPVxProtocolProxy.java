/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.proto;

import com.cpdevice.cpcomm.common.CPCanFrameRxListener;
import com.cpdevice.cpcomm.common.GpioStatusListener;
import com.cpdevice.cpcomm.common.ServiceLostListener;
import com.cpdevice.cpcomm.common.VoltageChangedListener;
import com.cpdevice.cpcomm.datalink.CPV1DataLink;
import com.cpdevice.cpcomm.port.Port;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The board's service: CAN frames (received frames carry only their data) and GPIO lines.
 */
public class CPVxProtocolProxy implements Board.CanNode {
    private final Map<Integer, GpioStatusListener> inputs = new ConcurrentHashMap<>();
    private CPCanFrameRxListener canListener;
    private ServiceLostListener serviceLostListener;
    private VoltageChangedListener voltageListener;
    private int baudrate1;
    private int baudrate2;
    private volatile boolean connected;

    public void setCANBaudrate(int channel1, int channel2) {
        baudrate1 = channel1;
        baudrate2 = channel2;
    }

    public void setCanFrameRxListener(CPCanFrameRxListener listener) {
        canListener = listener;
    }

    public void setOnServiceLostListener(ServiceLostListener listener) {
        serviceLostListener = listener;
    }

    public void setOnVoltageChanged(VoltageChangedListener listener) {
        voltageListener = listener;
    }

    /**
     * Asks for input ioId's level: once connected, listener hears it and each change.
     */
    public void getInputStatus(int ioId, GpioStatusListener listener) {
        inputs.put(ioId, listener);
        if (connected) {
            Board.watch(ioId, listener);
        }
    }

    /**
     * Connects to the board's own service; dataLink and port may be null.
     */
    public void connect(CPV1DataLink dataLink, Port port) {
        connected = true;
        Board.attach(this);
        for (Map.Entry<Integer, GpioStatusListener> input : inputs.entrySet()) {
            Board.watch(input.getKey(), input.getValue());
        }
    }

    public void disconnect() {
        connected = false;
        Board.detach(this);
        for (GpioStatusListener listener : inputs.values()) {
            Board.unwatch(listener);
        }
    }

    public void release() {
        disconnect();
        inputs.clear();
    }

    /**
     * Puts dlc bytes of data on the bus when connected.
     */
    public void sendCanFrame(int channel, int id, boolean idType, boolean remote, int dlc, byte[] data) {
        if (connected) {
            Board.sendCan(this, channel, id, idType, remote, Arrays.copyOf(data, dlc));
        }
    }

    /**
     * Sets output ioId's level when connected.
     */
    public void setOutputStatus(int ioId, boolean status) {
        if (connected) {
            Board.setLevel(ioId, status);
        }
    }

    @Override
    public void receive(int channel, int id, boolean idType, boolean remote, byte[] data) {
        CPCanFrameRxListener listener = canListener;
        if (listener != null) {
            listener.onReceive(channel, id, idType, remote, data.length, data);
        }
    }
}
