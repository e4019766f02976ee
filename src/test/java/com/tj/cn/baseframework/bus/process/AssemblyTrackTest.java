/*
 * Drives AssemblyTrack2 and AssemblyTrack4 with a board position and with encoder heights written
 * through WorkSources, then checks the records each assembly shows and keeps. Each test stores its
 * settings first and builds the track for a pile from WorkSources.pile. It then binds a Records
 * observer and the mould, encoder and electric sources, and waits until the meter's 12.5 reaches
 * the track's electric field before sending readings. Every accepted reading is shown, but only
 * the moves the assembly stores are kept. The lean and offset checks shared by both tests live in
 * assertLeanAndOffsets.
 */
package com.tj.cn.baseframework.bus.process;

import static com.tj.cn.baseframework.bus.sensor.Events.within5s;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AssemblyTrackTest {
    /**
     * Quality index sent with the good readings; the other values used, 5 and 1, are expected to
     * be dropped.
     */
    private static final int FIXED = GpsEnum.Gps1PositionType.RTK_FIXED.getIndex();

    /** A board position whose second antenna lies 5 m north and 0.1 m higher: a 2 % lean to +X. */
    private static BoardEntity leaningBoard(double alt) {
        BoardEntity e = new BoardEntity();
        e.latGps1 = 30.0;
        e.lngGps1 = 114.0;
        e.altGps1 = alt;
        e.GpsQuality1 = FIXED;
        e.timestamp = System.currentTimeMillis();
        e.isOpenGps2 = DirectionGpsStateEnum.OPEN.getState();
        // Only latitude differs between the antennas and longitudes are equal, so the whole lean
        // falls on X and assertLeanAndOffsets expects degreeY to be 0.
        e.latGps2 = 30.0 + 5 / 110852.4;
        e.lngGps2 = 114.0;
        e.altGps2 = alt + 0.1;
        e.GpsQuality2 = FIXED;
        return e;
    }

    /**
     * Binds or unbinds all three sources in the same order; the tests unbind before
     * WorkSources.close unregisters the servers.
     */
    private static void bindAll(IAssembly track, boolean bind) {
        track.bindMouldComponent(bind);
        track.bindEncoder(bind);
        track.bindElectric(bind);
    }

    /**
     * Checks a record made after leaningBoard: a 0.1 m rise over 5 m gives verticality 2.0 (±0.02)
     * and degreeX = atan(0.02) ≈ 1.146°. Both sides of the offsets are cut to float before
     * comparing, so the 1e-3 tolerance holds even at coordinates in the millions.
     */
    private static void assertLeanAndOffsets(PilingProcessModel m, PilePointModel pile) {
        assertEquals(2.0, m.getVerticality(), 0.02);
        assertEquals(Math.toDegrees(Math.atan(0.02)), m.getDegreeX(), 0.01);
        assertEquals(0, m.getDegreeY(), 0.01);
        assertEquals((float) (m.getCurrentX() - (float) pile.getDesignX()), m.getOffsetX(), 1e-3);
        assertEquals((float) (m.getCurrentY() - (float) pile.getDesignY()), m.getOffsetY(), 1e-3);
        assertEquals(pile.getUUID(), m.getUUID());
        assertEquals(pile.getPileName(), m.getPileCode());
    }

    @Test
    public void assemblyTrack2RecordsFixedMovesFromEncoderBase() throws Exception {
        // Settings go into shared preferences before the track or sources are built.
        WorkSources.setting("encoder_base", "10");
        // neither may cost the records their measured lean, user or pile code
        WorkSources.setting("filter_angle", "true");
        WorkSources.setting("electric_work", "x");
        PilePointModel pile = WorkSources.pile("a2", 3320000, 500000, 12, 3320000, 500000, 5, 600);
        try (WorkSources sources = new WorkSources()) {
            // Built with order number 7: shown records carry 8 until one is kept (the 2.1 m down),
            // and the records after it carry 9.
            final AssemblyTrack2 track = new AssemblyTrack2(pile, 7, (float) pile.getDesignX(), (float) pile.getDesignY(), 0, 0);
            WorkSources.Records records = new WorkSources.Records();
            track.bindProcessTrackObserver("test", records);
            bindAll(track, true);
            // Waits for the meter's first answer, so every record below carries 12.5 as electric.
            assertTrue(within5s(() -> track.electric == 12.5f));
            // The board position goes in before any encoder reading, so every record has the lean
            // that assertLeanAndOffsets checks.
            sources.board.nmeaNotify(leaningBoard(20));
            // depth = base - height: 2.0 first (nothing to compare), 2.03 (a 0.03 m move),
            // a float fix (dropped), 2.1 (down 0.1 m from 2.0), then 1.5 (up 0.6 m)
            sources.encoder(8.0, FIXED);
            sources.encoder(7.97, FIXED);
            sources.encoder(7.0, 5);
            sources.encoder(7.9, FIXED);
            float[] shown = new float[4];
            // Only the last reading is sent inside the loop, after the third shown record is
            // taken, so the sleep separates it in time from the down record.
            for (int i = 0; i < 4; i++) {
                if (i == 3) {
                    Thread.sleep(20); // records in one millisecond get speed 0
                    sources.encoder(8.5, FIXED);
                }
                PilingProcessModel m = records.nextShown();
                shown[i] = m.getOffsetZ();
                assertEquals(i < 3 ? 8 : 9, m.getOrderNumber()); // only kept records take a number
            }
            assertArrayEquals(new float[]{2f, 2.03f, 2.1f, 1.5f}, shown, 1e-4f);
            // The 2.03 reading is shown but not kept (0.03 m from 2.0), while the 0.1 m down and
            // the 0.6 m up are kept, in that order.
            PilingProcessModel down = records.kept.poll();
            PilingProcessModel up = records.kept.poll();
            assertNull(records.kept.poll());
            assertEquals(2.1f, down.getOffsetZ(), 1e-4);
            assertEquals(2.1f, down.getDrillingDepth(), 1e-4);
            assertEquals(PileWorkStateEnum.DOWN.getState(), down.getIsUp());
            assertEquals(12.5f, down.getElectric(), 0);
            assertLeanAndOffsets(down, pile);
            assertEquals(1.5f, up.getOffsetZ(), 1e-4);
            // The lift keeps the deepest depth reached, 2.1, as drilling depth, while offsetZ
            // follows the current 1.5.
            assertEquals(2.1f, up.getDrillingDepth(), 1e-4);
            assertEquals(PileWorkStateEnum.UP.getState(), up.getIsUp());
            // 0.6 m in the 20 ms to 5 s since the previous record, in m/min
            assertTrue(up.getDrillingSpeed() > 7);
            assertEquals(9, up.getOrderNumber());
            bindAll(track, false);
        }
    }

    @Test
    public void assemblyTrack4MeasuresFromGpsAltitudeAndKeepsLatestCurrent() throws Exception {
        // With leaningBoard's altitude 20, a height of 16.0 gives depth (20 - 1.5) - 16 = 2.5 and
        // elevation (20 - 2) - 2.5 = 15.5.
        WorkSources.setting("gps3_dlta_transducer", "1.5");
        WorkSources.setting("gps1_dlta_transducer", "2");
        PilePointModel pile = WorkSources.pile("a4", 3320000, 500000, 12, 3320000, 500000, 5, 600);
        try (WorkSources sources = new WorkSources()) {
            // Order number 0, so the first kept record is number 1.
            final AssemblyTrack4 track = new AssemblyTrack4(pile, 0, (float) pile.getDesignX(), (float) pile.getDesignY(), 0, 0);
            WorkSources.Records records = new WorkSources.Records();
            track.bindProcessTrackObserver("test", records);
            bindAll(track, true);
            assertTrue(within5s(() -> track.electric == 12.5f));
            // no mould track yet: the assembly drops the reading, and observers after it hear it
            BlockingQueue<Double> heard = new LinkedBlockingQueue<>();
            ((EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER")).bindSubject("heard", (h, s) -> heard.add(h));
            sources.encoder(17.0, FIXED);
            // The 17.0 reaches the later subject even though the assembly makes no record of it.
            assertEquals(17.0, heard.poll(5, TimeUnit.SECONDS), 0);
            sources.board.nmeaNotify(leaningBoard(20));
            // depth = (GPS altitude 20 - 1.5) - height; elevation = (mould height 20 - 2) - depth
            sources.encoder(16.0, FIXED);
            PilingProcessModel first = records.nextShown();
            assertEquals(2.5f, first.getOffsetZ(), 1e-4);
            assertEquals(15.5f, first.getCurrentH(), 1e-3);
            assertEquals(1, first.getOrderNumber());
            assertEquals(12.5f, first.getElectric(), 0);
            assertLeanAndOffsets(first, pile);
            // Unlike AssemblyTrack2, the first reading here is kept as well as shown.
            assertEquals(first, records.kept.poll());

            // The meter thread answers its next request with 20; the wait makes sure the track has
            // read it before the following readings.
            sources.current = 20f;
            assertTrue(within5s(() -> track.electric == 20f));
            // 16.02 gives depth 2.48, a 0.02 m move that is shown only; 15.0 with quality 1 is
            // dropped; 17.0 gives depth 1.5, a 1 m lift that is kept as number 2.
            sources.encoder(16.02, FIXED);
            sources.encoder(15.0, 1);
            sources.encoder(17.0, FIXED);
            PilingProcessModel small = records.nextShown();
            assertEquals(2.48f, small.getOffsetZ(), 1e-4);
            assertEquals(15.5f, small.getCurrentH(), 1e-3);
            assertEquals(PileWorkStateEnum.DOWN.getState(), small.getIsUp());
            PilingProcessModel up = records.nextShown();
            assertEquals(up, records.kept.poll());
            assertNull(records.kept.poll());
            assertEquals(2, up.getOrderNumber());
            assertEquals(1.5f, up.getOffsetZ(), 1e-4);
            // Elevation 18 - 1.5 = 16.5, while drilling depth stays at the deepest 2.5.
            assertEquals(16.5f, up.getCurrentH(), 1e-3);
            assertEquals(2.5f, up.getDrillingDepth(), 1e-4);
            assertEquals(PileWorkStateEnum.UP.getState(), up.getIsUp());
            assertEquals(20f, up.getElectric(), 0);
            bindAll(track, false);
        }
    }
}
