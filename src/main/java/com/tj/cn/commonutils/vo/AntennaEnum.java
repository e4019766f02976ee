/*
 * Each antenna placement carries its stored integer code and its display label. fromInt maps a
 * code back to a constant, for example 2 to FRONT and 9 to BEHIND.
 */
package com.tj.cn.commonutils.vo;

/**
 * 天线位置: where the board's antennas sit on the rig, which turns the heading into the
 * direction the rig faces.
 */
public enum AntennaEnum {
    LEFT(0, "左侧"),
    RIGHT(1, "右侧"),
    FRONT(2, "前侧"),
    BEHIND(3, "后侧");

    /**
     * The codes run from 0 to 3 in declaration order.
     */
    private int type;
    private String msg;

    AntennaEnum(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * An unknown type falls back to BEHIND, the heading as the board gives it.
     */
    public static AntennaEnum fromInt(int type) {
        for (AntennaEnum c : values()) {
            if (c.type == type) return c;
        }
        return BEHIND;
    }
}
