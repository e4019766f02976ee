/*
 * Gives the program one shared bus whose three nodes are created with it and never replaced, so
 * every caller of Instance sees the same sensor, mould and track nodes.
 */
package com.tj.cn.baseframework.bus.base;

import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.track.TrackNode;

/**
 * The program's bus: the sensor servers by key, the mould component and the track node.
 */
public class CanBus {
    private static CanBus instance;
    private final SsmNode ssm = new SsmNode();
    private final MouldNode mould = new MouldNode();
    private final TrackNode track = new TrackNode();

    /**
     * Synchronized so that two first callers cannot each build a separate bus.
     */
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

    public TrackNode getTrack() {
        return track;
    }
}
