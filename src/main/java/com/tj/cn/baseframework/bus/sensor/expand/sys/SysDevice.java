/*
 * A sensor device for the sync client. It keeps the base constructor and replaces the connection
 * lifecycle hooks with console messages that carry the device key.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * @Description: SYS 同步设备.
 */
public class SysDevice extends SensorDevice {
    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param client    连接客户端
     * @param strategy  传感器策略
     */
    public SysDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }


    @Override
    public void connected() {
        // Only prints a message; no reconnect or state change happens here.
        System.out.println("同步客户端连接:" + getDeviceKey());
    }

    @Override
    public void disConnected() {
        System.out.println("同步客户端连接断开:" + getDeviceKey());
    }

    @Override
    public void failed(String tag, Wrapper wrapper) {
        // Prints the tag and the wrapper's text; the wrapper must be non-null, or toString throws.
        System.out.println("同步客户端连接失败:" + tag + "-" + wrapper.toString());
    }

    @Override
    public void closed() {
        System.out.println("同步客户端连接关闭:" + getDeviceKey());

    }

}
