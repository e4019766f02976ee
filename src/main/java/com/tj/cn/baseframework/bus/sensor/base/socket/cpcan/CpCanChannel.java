/*
 * Runs a CAN channel over the cpcomm CPVxProtocolProxy. beforeConnect reads the channel number and
 * baud rate from the connection settings. process builds and connects the proxy and turns each
 * received frame into a CanWrapper for onReceive. send pushes CanWrapper frames out on the
 * configured channel, and afterDisConnect releases the proxy. send needs both the proxy from
 * process and the channel from beforeConnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.cpcan;

import android.util.Log;

import com.cpdevice.cpcomm.common.CPCanFrameRxListener;
import com.cpdevice.cpcomm.common.ServiceLostListener;
import com.cpdevice.cpcomm.proto.CPVxProtocolProxy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.can.CANInterface;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;

public class CpCanChannel extends TransChannel {

    private static final String TAG = "CpCanChannel";

    private CANInterface canInterface;
    private CPVxProtocolProxy mProxy;

    @Override
    public void process() {

        // Any earlier proxy is disconnected and cleared first, so repeated calls to process keep a
        // single proxy referenced.
        try {
            if (mProxy != null) {
                mProxy.disconnect();
                mProxy = null;
            }

            mProxy = new CPVxProtocolProxy();

            // Both rate arguments are fixed at 125 kbit/s (125 * 1000).
            mProxy.setCANBaudrate(125 * 1000, 125 * 1000);

            mProxy.setCanFrameRxListener(new CPCanFrameRxListener() {
                @Override
                public void onReceive(int channel, int id, boolean idType, boolean remote, int dlc, byte[] canpack) {
                    // Only the id and payload are carried into the wrapper. The channel, id type,
                    // remote flag and dlc from the callback are not.
                    CanWrapper frame = new CanWrapper(WrapperMethod.CAN, id, canpack);
                    CpCanChannel.this.onReceive(frame);
                }
            });

            mProxy.setOnServiceLostListener(new ServiceLostListener() {
                @Override
                public void onServiceLost(int reason) {
                    Log.w(TAG, "ServiceLost: reason=" + reason);
                }
            });

            //链接线程启动
            mProxy.connect(null, null);

            onConnect();
        } catch (Exception e) {
            // Any exception from building, configuring or connecting the proxy is reported as a
            // connect failure instead of propagating.
            onConnectFail();
        }
    }

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection con = connection.parser();

        String canName = con.getDevice();
        int baudrate = con.getBaudrate();

        canInterface = new CANInterface();
        // The device name must be a decimal integer, used later as the send channel. Otherwise
        // parseInt throws NumberFormatException out of beforeConnect.
        canInterface.setCanName(Integer.parseInt(canName));
        canInterface.setBaudrate(baudrate);

    }

    @Override
    public void afterDisConnect() {
        // Clearing the field makes later send calls report sendFail until process runs again.
        if (mProxy != null) {
            mProxy.disconnect();
            mProxy = null;
        }
    }

    /**
     * Sends a standard-id data frame, with idType and remote both false, on the channel from
     * beforeConnect. sendOk follows the proxy call directly. A missing proxy or a non-CAN wrapper
     * yields sendFail.
     */
    @Override
    public void send(Wrapper frame) {

        if (mProxy != null) {

            if (frame instanceof CanWrapper) {
                CanWrapper canFrame = (CanWrapper) frame;

                int channel = canInterface.getCanName();
                int id = canFrame.getCanId();
                boolean idType = false;
                int dlc = canFrame.getDlc();
                boolean remote = false;
                byte[] canpack = canFrame.getData();

                mProxy.sendCanFrame(channel, id, idType, remote, dlc, canpack);

                sendOk();
            } else {
                sendFail();
            }

        } else {
            sendFail();

        }
    }
}
