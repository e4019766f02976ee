/*
 * One satellite entry from a GSV sentence, as BoardParser fills it; blank fields read 0.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * One satellite in view: its number, system (the talker, e.g. "GP", "GL", "GB", "GA"),
 * elevation and azimuth (degrees) and signal-to-noise ratio (dB-Hz, 0 when not tracked).
 */
public class SatelliteEntity {
    public int mPrn;
    public String mSystem;
    public int mElevation;
    public int mAzimuth;
    public int mSnr;
}
