/*
 * Pairs each transport type with an int code from 0 to 14 and a display label. A code-to-constant
 * map is filled once in the static block, after all the constants exist.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

/**
 * 数据传输类型
 */
public enum DeviceTransEnum {
    CLOSE(0,     "关闭"),
    SerialPort(1,"串口"),
    TCP(2,       "TCP"),
    TCPSERVER(3, "TCPSERVER"),
    UDP(4,       "UDP"),
    MQTT(5,      "MQTT"),
    BlueTooth(6, "蓝牙"),
    File(7,      "文件"),
    HTTP(8,      "HTTP"),
    CAN(9,       "CAN"),
    SDK(10,      "SDK"),
    GPIO(11,     "GPIO"),
    CPURAT(12,      "从平串口"),
    CPGPIO(13,     "从平gpio"),
    CPCAN(14,      "从平CAN");


    private int type;            //类型
    private String msg;          //描述

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    DeviceTransEnum(int type, String msg){
        this.type = type;
        this.msg = msg;
    }

    private static HashMap<Integer, DeviceTransEnum> maps = new HashMap<>();
    static {
        for (DeviceTransEnum c : DeviceTransEnum.values()) {
            maps.put(c.type, c);
        }
    }

    public static DeviceTransEnum fromInt(int type) {
        DeviceTransEnum c = maps.get(type);
        // Unknown codes, such as 15 or -1, fall back to SerialPort rather than CLOSE or null.
        if (c == null) c = DeviceTransEnum.SerialPort;
        return c;
    }
    public static String[] toArray() {
        int length = DeviceTransEnum.values().length;
        String[] value = new String[length];
        for (int i = 0; i < length; i++) {
            // Looks up codes 0 through length-1, so the labels come out in code order. This works
            // only while the codes stay contiguous from 0.
            value[i] = maps.get(i).msg;
        }
        return value;
    }
}
