/*
 * Builds the current meter's sensor server. It chooses a serial or TCP client from the transport,
 * pairs it with a PressureParser and registers both as one device. Each value the parser reports
 * is passed to ElectricSubject, which fans it out to the ElectricObserver instances.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureParser;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureParserCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @Description: 电流服务. The current meter answers Modbus like the pressure sensor (01 03 04
 * float crc), so PressureParser reads it; over SerialPort or TCP, any other transport registers no
 * device.
 */
public class ElectricServer extends SensorServer<ElectricObserver, ElectricSubject> {

    public ElectricServer(@NonNull String sensorKey, ConnectionParam cp, DeviceTransEnum trans) {
        // The factory supplies the server's ElectricSubject, which the parser callback below
        // reports through.
        super(sensorKey, new SubjectFactory<ElectricSubject>() {
            @Override
            public ElectricSubject create() {
                return new ElectricSubject();
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("ELECTRIC", cp);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("ELECTRIC", cp);
        }
        // With no client the server has no device and never notifies.
        if (client != null) {
            PressureParser parser = new PressureParser("ELECTRIC", new PressureParserCallback() {
                @Override
                public void pressureNotify(float electric) {
                    // The parser's value arrives as the current reading and goes unchanged to
                    // every observer.
                    subject.notifyElectric(electric);
                }
            });
            registerDevice(new SensorDevice("ELECTRIC", client, parser));
        }
    }
}
