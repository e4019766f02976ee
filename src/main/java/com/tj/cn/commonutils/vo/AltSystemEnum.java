/*
 * Pairs each height system with the integer stored for it and its display text. fromInt turns a
 * stored integer back into a constant.
 */
package com.tj.cn.commonutils.vo;

/**
 * 高程系统: the height a board's position is given in.
 */
public enum AltSystemEnum {
    /**
     * The board's altitude above the geoid, used as it is.
     */
    ALTITUDE(0, "海拔高"),
    /**
     * The height above the ellipsoid: the altitude plus the height anomaly.
     */
    ELLIPSOID(1, "椭球高");

    /**
     * type is the stored code, and fromInt matches against it.
     */
    private int type;
    private String msg;

    AltSystemEnum(int type, String msg) {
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
     * An unknown type falls back to ALTITUDE.
     */
    public static AltSystemEnum fromInt(int type) {
        for (AltSystemEnum c : values()) {
            if (c.type == type) return c;
        }
        // Any other value, for example 5, falls back to ALTITUDE rather than failing.
        return ALTITUDE;
    }
}
