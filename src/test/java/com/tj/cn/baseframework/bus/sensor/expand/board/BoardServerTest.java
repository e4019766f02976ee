/*
 * Feeds NMEA text to BoardServer from a file, from a FIFO standing in for a serial port, and by
 * calling nmeaNotify directly. Every observer notification is recorded in ev in arrival order.
 * Assertions read the last event of each type: parsed GGA fields, GPS time, speed, the satellite
 * map and the projected BoardTrack. The track's numbers follow from the correction preferences,
 * the central meridian, the height system and the antenna mode.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaLog;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BoardServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Written by start's observer and shared by all servers in a test; tests search it by event
     * type.
     */
    private final NmeaLog.Events ev = new NmeaLog.Events();

    /**
     * Each server reads from file under key SSM_BOARD, and its observer forwards all six
     * notification kinds into ev.
     */
    private BoardServer start(File file, DeviceTransEnum trans, AltSystemEnum alt, AntennaEnum ant) {
        BoardServer server = new BoardServer("SSM_BOARD",
                new BoardConnection(file.getAbsolutePath() + ":10", alt, ant), trans);
        server.bindSubject("test", new BoardTrackObserver() {
            @Override public void boardEntityNotify(BoardEntity e) { ev.add(e); }
            @Override public void boardTrackNotify(BoardTrack t) { ev.add(t); }
            @Override public void ggaNotify(GGAEntity g, String raw) { ev.add(g); }
            @Override public void vtgNotify(VTGEvent v) { ev.add(v); }
            @Override public void gpsTimeNotify(long t) { ev.add(t); }
            @Override public void gsvNotify(GSVMapEvent g) { ev.add(g); }
        });
        return server;
    }

    @Test
    public void replaysNmeaLogFromFile() throws Exception {
        // Corrections are stored as strings in the config preferences and are added to the
        // projected x, y and height.
        BaseContext.getAppContext().getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString("gnss_correction_x", "0.5").putString("gnss_correction_y", "-0.25")
                .putString("gnss_correction_z", "0.1").commit();
        // On the central meridian grid north is true north.
        ConfigUtil.getInstance().setCentralMeridian(115.5);
        File log = tmp.newFile("board.log");
        Files.write(log.toPath(), NmeaLog.log().getBytes());
        BoardServer server = start(log, DeviceTransEnum.File, AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND);
        try {
            ev.waitFor(BoardTrack.class, GSVMapEvent.class, VTGEvent.class, Long.class);
        } finally {
            server.close();
        }
        BoardTrack t = ev.last(BoardTrack.class);
        // The track is notified right after the entity it was computed from.
        assertTrue(ev.all.get(ev.all.indexOf(t) - 1) instanceof BoardEntity);
        GGAEntity gga = ev.last(GGAEntity.class);
        assertEquals("115.5 4 12 3 1.8 1.2", gga.mLongitude + " " + gga.mGpsStatus + " " + gga.mNbsat + " "
                + gga.mCaculateSatNum + " " + gga.mPDOP + " " + gga.mDiffTime);
        assertEquals(NmeaLog.EPOCH_TIME, (long) ev.last(Long.class));
        assertEquals(0.5, ev.last(VTGEvent.class).mSpeed, 0);
        assertEquals(5, ev.last(GSVMapEvent.class).mMap.size());
        assertEquals(NmeaLog.EPOCH_TIME, ev.last(BoardEntity.class).timestamp);

        double[] xyh = Convertor.BLHtoxyh(30, 115.5, 50, 4, 0, 0, 30f, 0, 0, 0, 0L, CoordObserverType.GPS1);
        // Expected values are the plain projection shifted by x +0.5 and y -0.25, with height 50 +
        // 0.1 = 50.1 under ALTITUDE.
        assertArrayEquals(new double[]{xyh[0] + 0.5, xyh[1] - 0.25, 50.1}, new double[]{t.getX1(), t.getY1(), t.getH1()}, 1e-6);
        assertEquals(30f, t.getAngle(), 0);
        // The second antenna lies 5 m along the heading of 30 degrees.
        assertEquals(5 * Math.cos(Math.toRadians(30)), t.getX2() - t.getX1(), 0.01);
        assertEquals(5 * Math.sin(Math.toRadians(30)), t.getY2() - t.getY1(), 0.01);
        assertEquals(12, t.getSatelliteNumb());
    }

    @Test
    public void readsSentencesSplitAcrossSerialReads() throws Exception {
        File fifo = new File(tmp.getRoot(), "ttyGNSS");
        // The test needs mkfifo on the host and fails if it does not exit with 0.
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getAbsolutePath()).start().waitFor());
        // Opened read-write, the FIFO does not wait for its reader.
        try (RandomAccessFile port = new RandomAccessFile(fifo, "rw")) {
            BoardServer server = start(fifo, DeviceTransEnum.SerialPort, AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND);
            try {
                String gga = NmeaLog.EPOCH[3];
                // Junk before the sentence and a 100 ms gap split the GGA sentence across two
                // reads. The server must join the halves and parse the sentence once.
                port.write(("xx$GP" + gga.substring(0, 30)).getBytes());
                Thread.sleep(100);
                port.write((gga.substring(30) + NmeaLog.EPOCH[0]).getBytes());
                ev.waitFor(BoardTrack.class, Long.class);
            } finally {
                server.close();
            }
            // Exactly one GGA: neither half was parsed alone, and the sentence was not parsed
            // twice.
            assertEquals(1, ev.all(GGAEntity.class).size());
            assertEquals(NmeaLog.EPOCH_TIME, (long) ev.last(Long.class));
        }
    }

    @Test
    public void projectsWithBoardSettings() {
        // Hand-made entity with altitude 50, height anomaly -3.5 and heading 30.
        BoardEntity e = new BoardEntity();
        e.latGps1 = 30;
        e.lngGps1 = 114;
        e.altGps1 = 50;
        e.heightAnomaly = -3.5;
        e.angle = 30;
        e.isOpenGps2 = DirectionGpsStateEnum.OPEN.getState();
        e.lngGps2 = 114.0001;
        AntennaEnum[] modes = {AntennaEnum.LEFT, AntennaEnum.RIGHT, AntennaEnum.FRONT, AntennaEnum.BEHIND};
        // Expected azimuths from heading 30: LEFT gives 30 - 90 + 360 = 300, RIGHT gives 30 + 90 =
        // 120, FRONT gives 30 + 180 = 210, and BEHIND keeps 30.
        float[] azimuths = {300f, 120f, 210f, 30f};
        for (int i = 0; i < modes.length; i++) {
            // The file does not exist; data comes only through nmeaNotify, and each round uses its
            // own server with one antenna mode.
            BoardServer server = start(new File(tmp.getRoot(), "none"), DeviceTransEnum.File, AltSystemEnum.ELLIPSOID, modes[i]);
            server.nmeaNotify(e);
            server.close();
            BoardTrack t = ev.last(BoardTrack.class);
            assertEquals(azimuths[i], t.getAngle(), 1e-4);
            // ELLIPSOID height is the altitude plus the anomaly, 50 + (-3.5) = 46.5, in every
            // mode.
            assertEquals(46.5, t.getH1(), 1e-9);
            // latGps2 is 0: the second antenna stays unset although it is reported open.
            assertEquals(0, t.getX2(), 0);
        }
    }
}
