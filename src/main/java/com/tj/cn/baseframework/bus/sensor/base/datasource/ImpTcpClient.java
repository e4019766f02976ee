/*
 * Uses TcpChannel as the transport, so connecting opens a client to the parsed host and port.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.tcp.client.TcpChannel;

/**
 * A TCP client connection (address "host:port").
 */
public class ImpTcpClient extends AbsCommunication {

    public ImpTcpClient(String key, ConnectionParam connection) {
        super(key, connection, new TcpChannel());
    }
}
