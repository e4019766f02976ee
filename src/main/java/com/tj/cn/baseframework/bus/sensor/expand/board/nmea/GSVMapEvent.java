/*
 * A snapshot BoardParser builds each time a talker's GSV set completes. It merges every talker's
 * latest group, so other systems' satellites stay until their own groups are replaced.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.HashMap;

/**
 * The satellites in view by system and number (BoardParser.satelliteKey), and how many the board sees.
 */
public class GSVMapEvent {
    public HashMap<Integer, SatelliteEntity> mMap = new HashMap<>();
    /**
     * The sum of each talker's own in-view count.
     */
    public int mSeenSatNum;
}
