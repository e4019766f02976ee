/*
 * Binds a pull device key to its communication client and frame strategy; all behaviour comes from
 * SensorDevice, and the constructor only forwards its arguments.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class PullDevice extends SensorDevice {
    public PullDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
