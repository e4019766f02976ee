/*
 * Converts between geodetic latitude/longitude and plane grid coordinates, using series expansions
 * up to the sixth power of the longitude difference. BLHtoxyh projects the point, then shifts it
 * along the azimuth and adds the dX/dY/dZ corrections. xyhtoBLH undoes only the projection, not
 * the shift or the corrections. Both methods read the central meridian from ConfigUtil on every
 * call, so changing it there changes all later results.
 */
package com.tj.cn.commonutils.coord;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;

/**
 * Gauss-Krüger projection (transverse Mercator, scale 1 on the central meridian) on the
 * CGCS2000 ellipsoid, which WGS84 matches to well below a millimetre. The central meridian is
 * ConfigUtil's; the false easting is 500 km. x is northing and y easting, in metres.
 */
public class Convertor {
    private static final double A = 6378137.0;
    /**
     * The ellipsoid's flattening, which sets how far the ellipsoid departs from a sphere.
     */
    private static final double F = 1 / 298.257222101;
    /**
     * First eccentricity squared, found from the flattening as f(2 − f).
     */
    private static final double E2 = F * (2 - F);
    /**
     * Second eccentricity squared, e²/(1 − e²), used by the series terms in both directions.
     */
    private static final double EP2 = E2 / (1 - E2);
    private static final double FALSE_EASTING = 500000.0;

    /**
     * Projects a board position.
     *
     * @param lat           latitude, degrees
     * @param lng           longitude, degrees
     * @param alt           altitude above the geoid, metres
     * @param gpsQuality    the fix quality (not used by the projection)
     * @param heightAnomaly added to alt (0 keeps the altitude)
     * @param offset        metres the point is moved along azimuth (0 keeps it)
     * @param azimuth       degrees clockwise from north
     * @param dX            correction added to x
     * @param dY            correction added to y
     * @param dZ            correction added to h
     * @param timestamp     the position's time (not used by the projection)
     * @param type          the antenna (not used by the projection)
     * @return {x, y, h}
     */
    public static double[] BLHtoxyh(double lat, double lng, double alt, int gpsQuality, double heightAnomaly,
                                    double offset, float azimuth, double dX, double dY, double dZ,
                                    long timestamp, CoordObserverType type) {
        double b = Math.toRadians(lat);
        // Longitude is measured from the central meridian, so l is near 0 for points inside the
        // zone. The series lose accuracy as l grows.
        double l = Math.toRadians(lng - ConfigUtil.getInstance().getCentralMeridian());
        double sin = Math.sin(b);
        double cos = Math.cos(b);
        // n is the prime-vertical radius of curvature at latitude b.
        double n = A / Math.sqrt(1 - E2 * sin * sin);
        double t = Math.tan(b) * Math.tan(b);
        double c = EP2 * cos * cos;
        // With a = l·cos b on the central meridian, l = 0 makes a = 0. Then x is just
        // meridianArc(b) and y is exactly 500000.
        double a = l * cos;
        // Northing is the meridian arc plus terms in a², a⁴ and a⁶. t = tan²b and c = e'²cos²b
        // shape each term.
        double x = meridianArc(b) + n * Math.tan(b) * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720);
        // Easting is a series in odd powers of a. The 500 km false easting keeps y positive for
        // points west of the meridian.
        double y = n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + FALSE_EASTING;
        // The offset moves the point along the azimuth. At 0° it all goes to x (north); at 90° it
        // all goes to y (east), e.g. an offset of 2 adds 2 to y and nothing to x.
        double az = Math.toRadians(azimuth);
        return new double[]{
                x + offset * Math.cos(az) + dX,
                y + offset * Math.sin(az) + dY,
                alt + heightAnomaly + dZ};
    }

    /**
     * The inverse of the projection: {latitude, longitude} in radians and h unchanged.
     */
    public static double[] xyhtoBLH(double x, double y, double h) {
        // e1 comes from the eccentricity and is used to turn the rectifying latitude into the
        // footpoint latitude.
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        // mu is the rectifying latitude: x divided by the meridian length per radian.
        double mu = x / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * Math.pow(E2, 3) / 256));
        // b1 is the footpoint latitude, the latitude on the central meridian whose arc length
        // equals x.
        double b1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(b1);
        double cos = Math.cos(b1);
        double c1 = EP2 * cos * cos;
        double t1 = Math.tan(b1) * Math.tan(b1);
        double w = 1 - E2 * sin * sin;
        double n1 = A / Math.sqrt(w);
        double r1 = A * (1 - E2) / (w * Math.sqrt(w));
        // d is the scaled distance from the central meridian. With y = 500000, d = 0, so b = b1
        // and l = 0, and the longitude returned is the central meridian itself.
        double d = (y - FALSE_EASTING) / n1;
        double b = b1 - (n1 * Math.tan(b1) / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double l = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
        // Latitude and longitude come back in radians, so callers convert with Math.toDegrees to
        // get degrees.
        return new double[]{b, Math.toRadians(ConfigUtil.getInstance().getCentralMeridian()) + l, h};
    }

    /**
     * The meridian's length from the equator to latitude b (radians).
     */
    private static double meridianArc(double b) {
        // The arc is a series in b and sin 2b, sin 4b and sin 6b, with coefficients from powers of
        // e². At b = 0 every term is 0, so the equator's arc is 0.
        double e4 = E2 * E2;
        double e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * b
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * b)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * b)
                - (35 * e6 / 3072) * Math.sin(6 * b));
    }
}
