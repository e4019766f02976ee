/*
 * Creates one mould component with the node and always hands out that same instance.
 */
package com.tj.cn.baseframework.bus.mould;

/**
 * 模具节点：持有模具组件
 */
public class MouldNode {
    private final IMouldComponent mould = new MouldComponent();

    public IMouldComponent getMould() {
        return mould;
    }
}
