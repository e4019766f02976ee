/*
 * Builds GPS satellite maps, hands them to the SNR bar view, the sky-plot view and the detail
 * list, and records what is drawn with RecordingCanvas to check positions, order and text.
 * clearSatellites must leave each view empty: no bars, only the three rings, and no list rows.
 */
package com.fenrania.guide.ui.view.listview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;
import com.tj.cn.commonutils.utils.BaseContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SatellitesViewsTest {

    /**
     * Each row is {prn, elevation, azimuth, snr}. The map is keyed by PRN, so a repeated PRN keeps
     * only its last row, and iteration order is not fixed.
     */
    private static HashMap<Integer, SatelliteEntity> sats(int[]... rows) {
        HashMap<Integer, SatelliteEntity> map = new HashMap<>();
        for (int[] r : rows) {
            SatelliteEntity s = new SatelliteEntity();
            s.mPrn = r[0];
            s.mSystem = "GP";
            s.mElevation = r[1];
            s.mAzimuth = r[2];
            s.mSnr = r[3];
            map.put(s.mPrn, s);
        }
        return map;
    }

    @Test
    public void viewsDrawWhatTheyAreGiven() {
        SatellitesSNRView view = new SatellitesSNRView(BaseContext.getAppContext(), null);
        // A width of 300 gives three slots of 100, each with a bar 50 wide in its middle: 25–75,
        // 125–175 and 225–275.
        view.layout(0, 0, 300, 130);
        view.setGSVMap(sats(new int[]{12, 40, 90, 30}, new int[]{3, 40, 90, 60}, new int[]{7, 40, 90, 90}));
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // The labels come out sorted by PRN as numbers. Sorted as strings, "12" would come before
        // "3".
        assertEquals(Arrays.asList("3", "7", "12"), canvas.texts);
        // Bars stand on y = 100; SNR 60 and above fill the height, 30 half of it.
        assertArrayEquals(new float[]{25, 0, 75, 100}, canvas.rects.get(0), 1e-3f);
        assertArrayEquals(new float[]{125, 0, 175, 100}, canvas.rects.get(1), 1e-3f);
        // The third bar is PRN 12 with SNR 30, so its top lies at 100 - 50 = 50. PRN 7 with SNR 90
        // is capped at full height, like SNR 60.
        assertArrayEquals(new float[]{225, 50, 275, 100}, canvas.rects.get(2), 1e-3f);
        view.clearSatellites();
        canvas = new RecordingCanvas();
        view.draw(canvas);
        assertTrue(canvas.rects.isEmpty());

        SatellitesLocationView sky = new SatellitesLocationView(BaseContext.getAppContext(), null);
        // A 216 square puts the centre at 108,108. The radius shrinks linearly from 100 at
        // elevation 0 to 0 at 90: elevation 0 at azimuth 90 lands at 208,108, and elevation 45 at
        // azimuth 180 lands 50 below the centre, at 108,158.
        sky.layout(0, 0, 216, 216);
        sky.setGSVMap(sats(new int[]{1, 0, 90, 40}, new int[]{2, 90, 0, 40}, new int[]{3, 45, 180, 40}));
        canvas = new RecordingCanvas();
        sky.draw(canvas);
        // Three elevation rings (radius 100 at the horizon), then one dot per satellite.
        assertEquals(6, canvas.circles.size());
        assertEquals(100f, canvas.circles.get(0)[2], 1e-3f);
        List<String> dots = new ArrayList<>();
        // The dots are compared as a set, because map order decides the order in which they are
        // drawn.
        for (float[] c : canvas.circles.subList(3, 6)) {
            dots.add(Math.round(c[0]) + "," + Math.round(c[1]));
        }
        assertTrue(dots.containsAll(Arrays.asList("208,108", "108,108", "108,158")));
        sky.clearSatellites();
        canvas = new RecordingCanvas();
        sky.draw(canvas);
        assertEquals(3, canvas.circles.size());

        SatellitesDetialListView list = new SatellitesDetialListView(BaseContext.getAppContext(), null);
        list.setGSVMap(sats(new int[]{14, 80, 45, 0}, new int[]{8, 60, 270, 42}));
        assertEquals(2, list.getAdapter().getCount());
        // PRN 8 comes first despite being given second, and its PRN is padded to two digits after
        // the system prefix.
        assertEquals("GP08  60°  270°  42 dB", list.getAdapter().getItem(0));
        list.clearSatellites();
        assertEquals(0, list.getAdapter().getCount());
    }
}
