package com.tj.cn.baseframework.bus.base;

import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;

/**
 * The program's bus: the sensor servers by key and the mould component.
 */
public class CanBus {
    private static CanBus instance;
    private final SsmNode ssm = new SsmNode();
    private final MouldNode mould = new MouldNode();

    public static synchronized CanBus Instance() {
        if (instance == null) {
            instance = new CanBus();
        }
        return instance;
    }

    public SsmNode getSsm() {
        return ssm;
    }

    public MouldNode getMould() {
        return mould;
    }
}
