/*
 * Sets up a radio service on the raw SensorServer. The three-argument constructor registers a
 * RadioDevice with no strategy, and only for serial-port transport; for any other transport it
 * prints a message and registers nothing.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class RadioServer extends SensorServer {

    private RadioDevice device;

    /**
     * 构造器.
     *
     * @param sensorKey 服务 Key
     */
    public RadioServer(@NonNull String sensorKey) {
        // Used alone, this constructor registers no device.
        super(sensorKey);
    }

    public RadioServer(@NonNull String sensorKey, ConnectionParam cp, DeviceTransEnum trans){
        this(sensorKey);

        switch (trans) {
            case SerialPort:
                AbsCommunication client = new ImpSerialPort("RADIO", cp);
                // The strategy argument is null, so no parser is attached to the device here.
                device = new RadioDevice("RADIO", client, null);
                registerDevice(device);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                break;
        }
    }

}
