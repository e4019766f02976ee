/*
 * Parser-side contract: PressureParser hands each decoded float pressure to pressureNotify, on top
 * of the shared ParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What PressureParser reports each decoded reading to.
 */
public interface PressureParserCallback extends ParserCallback {
    void pressureNotify(float pressure);
}
