/*
 * Connects the channel framework to a serial port opened with the android.serialport SerialPort
 * class. Reading and writing go through an anonymous ModbusTransceiver whose callbacks forward
 * connect, error, received bytes and disconnect straight to the channel. beforeConnect stores the
 * device path and baud rate, and process opens the port and starts the transceiver thread, which
 * reports onConnect itself. send accepts a ModbusReqWrapper, turned into a frame, or raw
 * ByteWrapper bytes.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.modbus;

import android.serialport.SerialPort;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ModbusReqWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

import java.io.File;

public class ModbusChannel extends TransChannel {
    private static final String TAG = "ModbusChannel";

    private String serialName;
    private int baudrate;

    private ModbusTransceiver transceiver;

    @Override
    public void beforeConnect(ConnectionParam param) {
        DeviceConnection con = param.parser();
        serialName = con.getDevice();
        baudrate = con.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        if (transceiver != null) {
            // stop closes the streams and the port and calls onDisconnect in its finally block, so
            // this method does not call it again.
            transceiver.stop();
            transceiver = null;
        }
    }

    @Override
    public void process() {
        try {
            // A device that cannot be opened throws here, before any transceiver exists, so
            // transceiver stays null.
            SerialPort serialPort = new SerialPort(new File(serialName), baudrate, 0);
            transceiver = new ModbusTransceiver(serialPort) {
                @Override
                public void onConnect() {
                    ModbusChannel.this.onConnect();
                }

                @Override
                public void onError(String error) {
                    ModbusChannel.this.onError(error);
                }

                @Override
                public void onReceive(byte[] content) {
                    ByteWrapper bw = new ByteWrapper();
                    bw.setBytes(content);

                    ModbusChannel.this.onReceive(bw);
                }

                @Override
                public void onDisconnect() {
                    ModbusChannel.this.onDisconnect();
                }
            };
            // onConnect comes later from the new thread, once it has taken the port streams, not
            // from this call.
            transceiver.start();
        } catch (Exception ex) {
            // A port that cannot be opened fails to connect, as a refused TCP connect does.
            Log.e(TAG, "" + ex.getMessage());
            onConnectFail();
        }
    }

    @Override
    public void send(Wrapper wp) {
        // Bytes sent before the thread has fetched the output stream are dropped, because
        // ModbusTransceiver.send returns false while out is null and that result is ignored here.
        if (transceiver != null) {
            if (wp instanceof ModbusReqWrapper) {
                ModbusReqWrapper rw = (ModbusReqWrapper) wp;
                // Each request frame is logged as hex before it is written.
                byte[] bytes = rw.toFrame();
                Log.e(TAG, ByteUtils.bytesToHex(bytes));
                transceiver.send(bytes);
            } else if (wp instanceof ByteWrapper) {
                ByteWrapper bw = (ByteWrapper) wp;
                byte[] bytes = bw.getBytes();
                transceiver.send(bytes);
            }
        }
    }
}
