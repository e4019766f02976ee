/*
 * Declares how callers subscribe to assembled piling process records and how they switch each
 * input source on or off with a boolean.
 */
package com.tj.cn.baseframework.bus.process;

/**
 * 作业装配：把模具轨迹、编码器高程与电流装配成成桩过程记录，交给绑定的观察者
 */
public interface IAssembly {

    /**
     * Observers are keyed by tag, so unBindProcessTrackObserver needs the same tag given here.
     */
    void bindProcessTrackObserver(String tag, ProcessTrackObserver observer);

    void unBindProcessTrackObserver(String tag);

    /**
     * Binds (true) or unbinds (false) the mould component's tracks.
     */
    void bindMouldComponent(boolean isBind);

    /**
     * Binds (true) or unbinds (false) the encoder server "SSM_ENCODER".
     */
    void bindEncoder(boolean isBind);

    /**
     * Binds (true) or unbinds (false) the current server "SSM_ELECTRIC".
     */
    void bindElectric(boolean isBind);
}
