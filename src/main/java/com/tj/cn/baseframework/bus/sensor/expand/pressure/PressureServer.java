/*
 * Sets up a pressure service with one PressureSubject from the factory. For serial-port or TCP
 * transport it builds a communication client, a PressureParser and a PressureDevice, and registers
 * the device with the base server. Parsed readings reach observers through the parser callback,
 * which hands them to subject.notifyPressure. For any other transport nothing is registered and
 * parser stays null.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @Description: Pressure 服务.
 */
public class PressureServer extends SensorServer<PressureObserver, PressureSubject> {

    /**
     * 气压监测设备
     */
    private PressureDevice pressureDevice;
    /**
     * Holds the parser of the chosen transport; it is null when neither transport branch below
     * runs.
     */
    public PressureParser parser;

    /**
     * 构造器.
     *
     * @param sensorKey 服务 Key
     * @param cp        连接参数
     */
    public PressureServer(@NonNull String sensorKey, ConnectionParam cp, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<PressureSubject>() {
            @Override
            public PressureSubject create() {
                return new PressureSubject();
            }
        });
        if (trans == DeviceTransEnum.SerialPort) {
            AbsCommunication client = new ImpSerialPort("PRESSURE", cp);
            parser = new PressureParser("PRESSURE", new PressureParserCallback() {
                @Override
                public void pressureNotify(float pressure) {
                    // Readings are dropped while subject is null.
                    if (subject != null) {
                        subject.notifyPressure(pressure);
                    }
                }
            });
            //初始化设备及注册设备监听
            pressureDevice = new PressureDevice("PRESSURE", client, parser);
            registerDevice(pressureDevice);
        }
        if (trans == DeviceTransEnum.TCP) {
            // The TCP client gets the key SSM_PRESSURE, while the parser and the device use
            // PRESSURE.
            AbsCommunication client = new ImpTcpClient("SSM_PRESSURE", cp);
            parser = new PressureParser("PRESSURE", new PressureParserCallback() {
                @Override
                public void pressureNotify(float pressure) {
                    if (subject != null) {
                        subject.notifyPressure(pressure);
                    }
                }
            });
            //初始化设备及注册设备监听
            pressureDevice = new PressureDevice("PRESSURE", client, parser);
            registerDevice(pressureDevice);
        }

    }

}
