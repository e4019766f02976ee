/*
 * Parser-side contract through which PullParser passes each decoded float pull reading onward.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What PullParser reports each decoded reading to.
 */
public interface PullParserCallback extends ParserCallback {
    void pullNotify(float pull);
}
