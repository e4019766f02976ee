/*
 * Pairs the key and base-URL address with a new HttpChannel, so each ImpHttp has its own channel
 * and connected flag.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * An HTTP connection: the address is the server's base URL, e.g. "http://127.0.0.1:8080".
 */
public class ImpHttp extends AbsCommunication {

    public ImpHttp(String key, ConnectionParam connection) {
        super(key, connection, new HttpChannel());
    }
}
