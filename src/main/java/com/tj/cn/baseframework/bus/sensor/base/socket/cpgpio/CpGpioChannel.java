/*
 * Bridges one GPIO input, whose number comes from the connection's device string, into the channel
 * framework. beforeConnect stores that string. process builds a CPVxProtocolProxy and registers an
 * input-status listener that wraps each reading as a StringWrapper for onReceive; it then connects
 * and reports onConnect, and any exception becomes onError. send writes GpioWrapper states to
 * outputs through the same proxy, and afterDisConnect releases it and reports onDisconnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.cpgpio;

import android.util.Log;

import com.cpdevice.cpcomm.common.GpioStatusListener;
import com.cpdevice.cpcomm.common.VoltageChangedListener;
import com.cpdevice.cpcomm.proto.CPVxProtocolProxy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.GpioWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class CpGpioChannel extends TransChannel {
    private static final String TAG = "CpGpioChannel";

    /**
     * Set by beforeConnect and parsed as a decimal input id in process, so beforeConnect must run
     * first.
     */
    private String ioName;

    private CPVxProtocolProxy transceiver;

    @Override
    public void beforeConnect(ConnectionParam param) {
        DeviceConnection con = param.parser();
        ioName = con.getDevice();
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
            transceiver = new CPVxProtocolProxy();
            // A non-numeric device string throws NumberFormatException here, and the catch reports
            // it through onError; the proxy created just before stays in transceiver, so
            // afterDisConnect still releases it.
            int ioId = Integer.parseInt(this.ioName);
            transceiver.getInputStatus(ioId, new GpioStatusListener() {
                @Override
                public void onGpioStatusReceive(int i, boolean b) {
                    Log.w(TAG, "input " + i + " status " + b);

                    StringWrapper sw = new StringWrapper();
                    // The input level reaches receivers as text: true becomes "1" and false
                    // becomes "0".
                    sw.setData(b ? "1" : "0");

                    CpGpioChannel.this.onReceive(sw);
                }
            });
            transceiver.setOnVoltageChanged(new VoltageChangedListener() {
                @Override
                public void onVoltageChanged(float v) {
                    Log.w(TAG, "supply voltage: " + v);
                }
            });
            // onConnect below is reached only if connect returns without throwing.
            transceiver.connect(null, null);

            onConnect();
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
            onError("" + ex.getMessage());
        }
    }

    @Override
    public void send(Wrapper wp) {
        // A send before process or after afterDisConnect finds transceiver null and is dropped
        // silently, as is any wrapper that is not a GpioWrapper.
        if (transceiver != null) {
            if (wp instanceof GpioWrapper) {
                GpioWrapper gpioWrapper = (GpioWrapper) wp;

                int id = gpioWrapper.getIoId();
                boolean state = gpioWrapper.getIoState();

                transceiver.setOutputStatus(id, state);
            }
        }
    }
}
