/*
 * Callback through which each converted mould track is delivered.
 */
package com.tj.cn.baseframework.bus.mould;

/**
 * 模具轨迹观察者
 */
public interface MouldObserver {

    void mouldTrackNotify(MouldTrack track);
}
