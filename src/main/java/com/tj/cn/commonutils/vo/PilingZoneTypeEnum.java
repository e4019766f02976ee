/*
 * type is public and final, so callers read it directly.
 */
package com.tj.cn.commonutils.vo;

/**
 * 桩区来源: downloaded from the platform (0) or entered by hand (1).
 */
public enum PilingZoneTypeEnum {
    download(0),
    manully(1);

    public final int type;

    PilingZoneTypeEnum(int type) {
        this.type = type;
    }
}
