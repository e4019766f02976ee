/*
 * Connects the channel framework to a serial port through the device library's Uart class.
 * beforeConnect reads the device name and baud rate, and process opens the Uart with them. process
 * also forwards every received byte array to onReceive as a ByteWrapper, starts the port and
 * reports onConnect; any exception becomes onError. send writes ByteWrapper payloads only, and
 * afterDisConnect releases the port and reports onDisconnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.cpserial;

import android.util.Log;

import com.cpdevice.cpcomm.port.Port;
import com.cpdevice.cpcomm.port.Uart;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class CpUratChannel extends TransChannel {
    private static final String TAG = "CpUratChannel";

    private String serialName;
    private int baudrate;

    private Uart transceiver;

    @Override
    public void beforeConnect(ConnectionParam param) {
        DeviceConnection con = param.parser();
        serialName = con.getDevice();
        baudrate = con.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        if (transceiver != null) {
            transceiver.release();
            transceiver = null;
        }

        onDisconnect();
    }

    @Override
    public void process() {
        try {
            // serialName and baudrate come from beforeConnect, so it must run before process; an
            // open failure skips onConnect and goes to onError.
            transceiver = new Uart(serialName, baudrate, true);
            transceiver.setReceiveListener(new Port.DataReceiveListener() {
                @Override
                public void onReceive(byte[] bytes) {
                    ByteWrapper bw = new ByteWrapper();
                    bw.setBytes(bytes);
                    CpUratChannel.this.onReceive(bw);
                }
            });
            transceiver.start();

            onConnect();
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
            onError("" + ex.getMessage());
        }
    }

    @Override
    public void send(Wrapper wp) {
        // Nothing is written while no Uart is open or when the wrapper is not a ByteWrapper, and
        // the caller gets no sign of the drop.
        if (transceiver != null) {
            if (wp instanceof ByteWrapper) {
                ByteWrapper bw = (ByteWrapper) wp;
                byte[] bts = bw.getBytes();

                transceiver.send(bts);
            }
        }
    }
}
