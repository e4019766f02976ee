/*
 * Looks constants up by platform code through a map filled once.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

/**
 * 桩区成桩方式, as the platform codes it. Only the unknown code is known here; any other code
 * shows as NULL.
 */
public enum PilingZoneMakeTypeEnum {
    NULL(0, "未知");

    private int value;
    private String name;

    PilingZoneMakeTypeEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Gives the display text, for example "未知" for NULL.
     */
    public String getValue() {
        return name;
    }

    private static HashMap<Integer, PilingZoneMakeTypeEnum> intToEnum = new HashMap<>();

    static {
        // The static block runs after the constants are created, so values() already holds all of
        // them.
        for (PilingZoneMakeTypeEnum typeEnum : PilingZoneMakeTypeEnum.values()) {
            intToEnum.put(typeEnum.value, typeEnum);
        }
    }

    public static PilingZoneMakeTypeEnum fromInt(int value) {
        // An unknown code, such as 3, gives NULL rather than null.
        return intToEnum.containsKey(value) ? intToEnum.get(value) : NULL;
    }
}
