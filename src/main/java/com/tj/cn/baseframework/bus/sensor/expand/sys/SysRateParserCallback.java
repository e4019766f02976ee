package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What ServerParser reports to; no report is made yet.
 */
public interface SysRateParserCallback extends ParserCallback {
}
