/*
 * Uses ModbusChannel as the transport. The key and address pass straight to AbsCommunication.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.modbus.ModbusChannel;

/**
 * A serial port connection (address "path:baudrate").
 */
public class ImpSerialPort extends AbsCommunication {

    public ImpSerialPort(String key, ConnectionParam connection) {
        super(key, connection, new ModbusChannel());
    }
}
