/*
 * Checks Convertor's grid projection against reference coordinates and round trips, then checks
 * how the correction, offset and angle arguments shift a projected point. The central meridian
 * comes from the shared ConfigUtil singleton. The second test sets no meridian and asserts only
 * differences from a point projected under that same meridian, so the order the tests run in does
 * not matter.
 */
package com.tj.cn.commonutils.coord;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertorTest {

    /**
     * Height 0, the same fixed 4, zero corrections and no offset give the bare projection that the
     * second test measures shifts from.
     */
    private static double[] project(double lat, double lng) {
        return Convertor.BLHtoxyh(lat, lng, 0, 4, 0, 0, 0f, 0, 0, 0, 0L, CoordObserverType.GPS1);
    }

    @Test
    public void projectsOnTheConfiguredMeridianAndBack() {
        // Reference values from Krüger's series in n on the CGCS2000 ellipsoid.
        ConfigUtil.getInstance().setCentralMeridian(114);
        double[] onMeridian = project(30, 114);
        assertEquals(3320113.398, onMeridian[0], 0.001);
        assertEquals(500000.0, onMeridian[1], 0.001);
        double[] east = project(30, 115.5);
        assertEquals(3321060.841, east[0], 0.002);
        assertEquals(644737.749, east[1], 0.002);
        ConfigUtil.getInstance().setCentralMeridian(117);
        double[] beijing = project(39.9, 118.4);
        assertEquals(4419364.046, beijing[0], 0.002);
        assertEquals(619727.747, beijing[1], 0.002);

        // Latitude and longitude come back in radians, hence the toDegrees calls. The height
        // passes through unchanged, so its tolerance is 0.
        double[] blh = Convertor.xyhtoBLH(beijing[0], beijing[1], 42.5);
        assertEquals(39.9, Math.toDegrees(blh[0]), 1e-9);
        assertEquals(118.4, Math.toDegrees(blh[1]), 1e-9);
        assertEquals(42.5, blh[2], 0);
        // The meridian is still 117 here, so easting 380000 lies 120 km west of it. Reprojecting
        // must return the same grid point within 0.1 mm.
        blh = Convertor.xyhtoBLH(4000000, 380000, 0);
        double[] back = project(Math.toDegrees(blh[0]), Math.toDegrees(blh[1]));
        assertEquals(4000000, back[0], 1e-4);
        assertEquals(380000, back[1], 1e-4);
    }

    @Test
    public void appliesCorrectionsAnomalyAndOffset() {
        double[] plain = project(30, 114.2);
        double[] xyh = Convertor.BLHtoxyh(30, 114.2, 50, 4, -3.5, 0, 30f, 0.5, -0.25, 0.1, 0L, CoordObserverType.GPS2);
        assertEquals(plain[0] + 0.5, xyh[0], 1e-9);
        assertEquals(plain[1] - 0.25, xyh[1], 1e-9);
        // The fifth and tenth arguments both add to the height, and the eighth and ninth add to x
        // and y: 50 - 3.5 + 0.1 = 46.6.
        assertEquals(50 - 3.5 + 0.1, xyh[2], 1e-9);
        // Distance 2 at angle 90 moves the point 2 m along y alone. The angle 30 above changed
        // nothing because its distance was 0.
        double[] moved = Convertor.BLHtoxyh(30, 114.2, 0, 4, 0, 2, 90f, 0, 0, 0, 0L, CoordObserverType.GPS1);
        assertEquals(plain[0], moved[0], 1e-9);
        assertEquals(plain[1] + 2, moved[1], 1e-9);
    }
}
