/*
 * Contract through which TcpSysParser reports a heartbeat: the device's id plus the integer state
 * carried over TCP.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What TcpSysParser reports a heartbeat (device id and state) to.
 */
public interface TcpSysParserCallback extends ParserCallback {
    void notifySysHeart(String deviceId, int heartState);
}
