package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What DiscoveryParser reports to; it calls nothing on it yet.
 */
public interface DiscoveryParserCallback extends ParserCallback {
}
