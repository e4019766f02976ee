/*
 * A plain carrier of one epoch's results from BoardParser to its callback; every field is public
 * and written directly.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * One board epoch: the first antenna's position (degrees, signed; altitude above the geoid,
 * metres), the height anomaly (the geoid's height above the ellipsoid), the heading (degrees),
 * the second antenna when it is open, fix qualities, satellites in use and UTC time (ms).
 */
public class BoardEntity {
    public double angle;
    public double latGps1;
    public double lngGps1;
    public double altGps1;
    public int GpsQuality1;
    public double heightAnomaly;
    public long timestamp;
    /**
     * Holds a DirectionGpsStateEnum state; BoardParser sets OPEN only when a fresh heading placed
     * the second antenna, and the second antenna's fields stay 0 otherwise.
     */
    public int isOpenGps2;
    public double latGps2;
    public double lngGps2;
    public double altGps2;
    public int GpsQuality2;
    public int numSatellites;
}
