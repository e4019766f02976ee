/*
 * Maps integer protocol codes to transport kinds through a lookup filled once from the constants.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket;

import java.util.HashMap;

public enum TransferProtocolEnum {
    NULL(0),
    TCP(1),
    MQTT(2);

    static HashMap<Integer, TransferProtocolEnum> int2Map = new HashMap<>();

    static {
        for (TransferProtocolEnum t : TransferProtocolEnum.values()) {
            int2Map.put(t.mode, t);
        }
    }

    private int mode;

    TransferProtocolEnum(int n) {
        this.mode = n;
    }

    /**
     * Unknown codes fall back to NULL, so 2 gives MQTT and 7 gives NULL.
     */
    public static TransferProtocolEnum int2Mode(int protocol) {
        return int2Map.containsKey(protocol) ? int2Map.get(protocol) : NULL;

    }
}
