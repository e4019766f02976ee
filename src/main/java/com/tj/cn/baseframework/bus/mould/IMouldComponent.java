/*
 * Lets callers register and drop mould track observers by tag.
 */
package com.tj.cn.baseframework.bus.mould;

/**
 * 模具组件：把板卡轨迹转换成模具轨迹，交给绑定的观察者
 */
public interface IMouldComponent {

    void bindSubject(String tag, MouldObserver observer);

    void unBindSubject(String tag);
}
