/*
 * An immutable value for one converted track. It holds the position and height from the first
 * antenna, the board's GPS altitude, and the tilt figures that MouldComponent.toMouldTrack
 * computes.
 */
package com.tj.cn.baseframework.bus.mould;

/**
 * 模具轨迹：钻具（第一天线）的平面坐标与高程、GPS高程和桅杆倾斜
 */
public class MouldTrack {
    private final double mouldX;
    private final double mouldY;
    private final double mouldH;
    private final double altGps;
    /**
     * All three tilt values are 0 when the track had no second antenna or the two antennas shared
     * x and y.
     */
    private final float degreeX;
    private final float degreeY;
    private final float verticality;

    public MouldTrack(double mouldX, double mouldY, double mouldH, double altGps,
                      float degreeX, float degreeY, float verticality) {
        this.mouldX = mouldX;
        this.mouldY = mouldY;
        this.mouldH = mouldH;
        this.altGps = altGps;
        this.degreeX = degreeX;
        this.degreeY = degreeY;
        this.verticality = verticality;
    }

    public double getMouldX() {
        return mouldX;
    }

    public double getMouldY() {
        return mouldY;
    }

    public double getMouldH() {
        return mouldH;
    }

    /**
     * The first antenna's altitude as the board reported it.
     */
    public double getAltGps() {
        return altGps;
    }

    /**
     * The mast's tilt from plumb towards +X, in degrees.
     */
    public float getDegreeX() {
        return degreeX;
    }

    /**
     * The mast's tilt from plumb towards +Y, in degrees.
     */
    public float getDegreeY() {
        return degreeY;
    }

    /**
     * The mast's slope in percent: horizontal run per 100 of height.
     */
    public float getVerticality() {
        // Computed as the absolute height difference between the antennas divided by their
        // horizontal distance, times 100; for example 0.5 over 5 gives 10.
        return verticality;
    }
}
