/*
 * Picks FileChannel as the transport. The number part of the address becomes the delay between
 * replayed lines.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.file.FileChannel;

/**
 * A file replayed line by line (address "path:interval in ms").
 */
public class ImpFile extends AbsCommunication {

    public ImpFile(String key, ConnectionParam connection) {
        super(key, connection, new FileChannel());
    }
}
