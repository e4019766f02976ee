/*
 * Owns one TrackComponent, created with the node; every getComponent call returns that same
 * instance.
 */
package com.tj.cn.baseframework.bus.track;

/**
 * The bus's track node: the component that holds the pile points being worked.
 */
public class TrackNode {
    private final TrackComponent component = new TrackComponent();

    public TrackComponent getComponent() {
        return component;
    }
}
