/*
 * Contract through which SysParser reports a heartbeat by the sending device's id alone.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What SysParser reports a heartbeat to.
 */
public interface SysParserCallback extends ParserCallback {
    void notifySysHeart(String deviceId);
}
