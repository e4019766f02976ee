/*
 * Maps a SYS frame's integer type field to a constant. fromInt scans every constant and falls back
 * to NULL, so every code yields a constant and never null or an exception.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

/**
 * The SYS message types by their code in a frame.
 */
public enum SysMessageType {
    /**
     * Any code not listed here.
     */
    NULL(0),
    /**
     * A device's heartbeat: its id (and, over TCP, its state).
     */
    Heart(1);

    /**
     * If two constants shared a code, fromInt would return the one declared first.
     */
    private final int type;

    SysMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The type with this code, or NULL for an unknown code.
     */
    public static SysMessageType fromInt(int type) {
        for (SysMessageType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return NULL;
    }
}
