/*
 * Sets up a pull service whose subject comes from the factory. Only the serial-port transport
 * builds a client, a PullParser and a PullDevice and registers the device, and the parser
 * callbacks go to subject.notifyPull. For any other transport no device is registered and parser
 * stays null.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @Description: Pull 服务.
 */
public class PullServer extends SensorServer <PullObserver,PullSubject> {

    /**
     * 拉力监测设备
     */
    private PullDevice pullDevice;
    /**
     * Null unless trans is SerialPort.
     */
    public PullParser parser;

    /**
     * 构造器.
     *
     * @param sensorKey 服务 Key
     * @param cp        连接参数
     */
    public PullServer(@NonNull String sensorKey, ConnectionParam cp, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<PullSubject>() {
            @Override
            public PullSubject create() {
                return new PullSubject();
            }
        });

        if (trans == DeviceTransEnum.SerialPort) {
            // The client, the parser and the device all share the key PULL.
            AbsCommunication client = new ImpSerialPort("PULL", cp);
            parser = new PullParser("PULL", new PullParserCallback() {

                @Override
                public void pullNotify(float pull) {
                    // Readings are dropped while subject is null.
                    if (subject != null) {
                        subject.notifyPull(pull);
                    }
                }
            });

            //初始化设备及注册设备监听
            pullDevice = new PullDevice("PULL", client, parser);
            registerDevice(pullDevice);
        }


    }


}
