/*
 * Carries the VTG speed from BoardParser to its callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * Speed over ground, km/h.
 */
public class VTGEvent {
    public double mSpeed;
}
