package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * What a parser reports to; each parser's callback extends it with its own notify methods.
 */
public interface ParserCallback {
}
