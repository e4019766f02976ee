package com.tj.cn.baseframework.bus.base;

import com.tj.cn.baseframework.bus.sensor.SsmNode;

/**
 * The program's bus: the sensor servers by key.
 */
public class CanBus {
    private static CanBus instance;
    private final SsmNode ssm = new SsmNode();

    public static synchronized CanBus Instance() {
        if (instance == null) {
            instance = new CanBus();
        }
        return instance;
    }

    public SsmNode getSsm() {
        return ssm;
    }
}
