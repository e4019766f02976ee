/*
 * Builds the radio's SensorDevice from a device key, a communication client and a strategy. It
 * passes all three unchanged to SensorDevice and adds no behaviour of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * The radio's device; with a null strategy it connects and reads nothing.
 */
public class RadioDevice extends SensorDevice {
    public RadioDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
