/*
 * Int codes from 0 to 16 that are passed to the Wrapper constructor to tag what kind of message a
 * wrapper carries; ModbusReqWrapper.build, for example, tags its result with MODBUSREQ. These are
 * plain ints rather than an enum, so nothing stops a caller from passing a code not listed here.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

public class WrapperMethod {

    public static final int BYTES = 0;
    public static final int STRING = 1;
    public static final int HTTP_GET = 2;
    public static final int HTTP_POST = 3;
    public static final int HTTP_POSTJSON = 4;
    public static final int HTTP_POSTBLOCK = 5;
    public static final int HTTP_RESPONSE = 6;
    public static final int CAN = 7;
    public static final int UDP_PACKAGE = 8;
    public static final int HTTP_GETBLOCK = 9;
    public static final int MODBUSREQ = 10;
    public static final int MODBUSRESP = 11;
    public static final int MQTT_PUBLISH = 12;
    public static final int MQTT_SUBCRIBE = 13;
    public static final int MQTT_UNSUBCRIBE = 14;
    public static final int MQTT_RESPONSE = 15;
    public static final int GPIO = 16;

}
