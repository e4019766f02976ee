package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 成桩过程观察者
 */
public interface ProcessTrackObserver {

    /**
     * A record of a move of at least the minimum distance: one to keep.
     */
    void processTrack(PilingProcessModel model);

    /**
     * The current state, for display, on every used reading.
     */
    void displayTrack(PilingProcessModel model);
}
