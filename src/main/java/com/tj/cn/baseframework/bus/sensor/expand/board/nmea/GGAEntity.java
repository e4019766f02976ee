/*
 * Holds one GGA sentence's parsed fields plus the latest GSA values; BoardParser fills one for
 * every GGA, with or without a fix.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * A GGA position with the DOP and satellites used from the latest GSA.
 */
public class GGAEntity {
    /**
     * Degrees, unsigned; the hemispheres are "N"/"S" and "E"/"W".
     */
    public double mLatitude;
    public double mLongitude;
    public String mNthSthHemesphere;
    public String mWstEstHemesphere;
    /**
     * The fix quality, a GpsEnum.Gps1PositionType index.
     */
    public int mGpsStatus;
    /**
     * Satellites the board tracks (GGA).
     */
    public int mNbsat;
    /**
     * Altitude in metres from GGA field 9; 0 when the field is blank.
     */
    public double mHeight;
    /**
     * Age of the differential data, seconds.
     */
    public double mDiffTime;
    /**
     * 0 until the first GSA arrives.
     */
    public double mPDOP;
    /**
     * Satellites used in the solution (GSA).
     */
    public int mCaculateSatNum;
}
