/*
 * A SensorDevice that also keeps the altitude system and antenna placement from its
 * BoardConnection. Both values are captured from the client's connection at construction.
 * checkChange compares them with a new device's connection, and updataCommon copies them from a
 * replacement device.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

public class BoardDevice extends SensorDevice {

    private static final String TAG = "BoardDevice";
    private AltSystemEnum altSystem;
    private AntennaEnum antSystem;

    public AltSystemEnum getAltSystem() {
        return altSystem;
    }

    public AntennaEnum getAntSystem() {
        return antSystem;
    }

    public BoardDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, @NonNull MultiSensorStrategy parser) {
        super(deviceKey, client, parser);

        // The client must have been built with a BoardConnection; any other connection type throws
        // ClassCastException here.
        BoardConnection connection = (BoardConnection) client.getConnection();
        altSystem = connection.getAltSystem();
        antSystem = connection.getAntSystem();
    }

    @Override
    public void updataCommon(SensorDevice newDevice) {
        // Only the two board settings are copied; the superclass version is not called.
        BoardDevice device = (BoardDevice) newDevice;
        this.altSystem = device.getAltSystem();
        this.antSystem=device.getAntSystem();
    }

    @Override
    public boolean checkChange(SensorDevice newDevice) {
        if (super.checkChange(newDevice))
            return true;
        BoardConnection connection = (BoardConnection) newDevice.getConnection();
        // A change in either setting counts as a change even when the base check finds none.
        return connection.getAltSystem() != altSystem || connection.getAntSystem() != antSystem;
    }
}
