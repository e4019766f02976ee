package com.tj.cn.baseframework.bus.sensor.expand.board;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoardServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps what a board server tells its observers, in order.
     */
    static class Seen extends BoardTrackObserver {
        final List<Object> events = new ArrayList<>();

        synchronized Object last(Class<?> type) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) return events.get(i);
            }
            return null;
        }

        synchronized void waitFor(Class<?>... types) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 5000;
            for (Class<?> type : types) {
                while (last(type) == null && System.currentTimeMillis() < deadline) wait(20);
                assertTrue("no " + type.getSimpleName(), last(type) != null);
            }
        }

        @Override public synchronized void boardEntityNotify(BoardEntity e) { events.add(e); }
        @Override public synchronized void boardTrackNotify(BoardTrack t) { events.add(t); }
        @Override public synchronized void ggaNotify(GGAEntity g, String raw) { events.add(g); }
        @Override public synchronized void vtgNotify(VTGEvent v) { events.add(v); }
        @Override public synchronized void gpsTimeNotify(long t) { events.add(t); }
        @Override public synchronized void gsvNotify(GSVMapEvent g) { events.add(g); }
    }

    private BoardServer start(File file, int interval, AltSystemEnum alt, AntennaEnum ant, Seen seen) {
        BoardServer server = new BoardServer("SSM_BOARD",
                new BoardConnection(file.getAbsolutePath() + ":" + interval, alt, ant), DeviceTransEnum.File);
        server.bindSubject("test", seen);
        return server;
    }

    @Test
    public void replaysNmeaLogFromFile() throws Exception {
        BaseContext.getAppContext().getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString("gnss_correction_x", "0.5").putString("gnss_correction_y", "-0.25")
                .putString("gnss_correction_z", "0.1").commit();
        // On the central meridian grid north is true north.
        ConfigUtil.getInstance().setCentralMeridian(115.5);
        File log = tmp.newFile("board.log");
        Files.write(log.toPath(), NmeaLog.log().getBytes(StandardCharsets.US_ASCII));
        Seen seen = new Seen();
        BoardServer server = start(log, 5, AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND, seen);
        try {
            seen.waitFor(BoardTrack.class, GSVMapEvent.class, VTGEvent.class, Long.class);
        } finally {
            server.close();
        }
        synchronized (seen) {
            int track = seen.events.indexOf(seen.last(BoardTrack.class));
            assertTrue(seen.events.get(track - 1) instanceof BoardEntity);
            for (Object e : seen.events) {
                if (e instanceof GGAEntity) assertEquals(30.0, ((GGAEntity) e).mLatitude, 1e-9);
            }
        }
        GGAEntity gga = (GGAEntity) seen.last(GGAEntity.class);
        assertEquals(115.5, gga.mLongitude, 1e-9);
        assertEquals(4, gga.mGpsStatus);
        assertEquals(12, gga.mNbsat);
        assertEquals(3, gga.mCaculateSatNum);
        assertEquals(1.8, gga.mPDOP, 0);
        assertEquals(1.2, gga.mDiffTime, 0);
        assertEquals(NmeaLog.EPOCH_TIME, (long) (Long) seen.last(Long.class));
        assertEquals(0.5, ((VTGEvent) seen.last(VTGEvent.class)).mSpeed, 0);
        assertEquals(5, ((GSVMapEvent) seen.last(GSVMapEvent.class)).mMap.size());

        BoardEntity entity = (BoardEntity) seen.last(BoardEntity.class);
        assertEquals(NmeaLog.EPOCH_TIME, entity.timestamp);
        assertEquals(-3.5, entity.heightAnomaly, 0);
        BoardTrack t = (BoardTrack) seen.last(BoardTrack.class);
        double[] xyh = Convertor.BLHtoxyh(30, 115.5, 50, 4, 0, 0, 30f, 0, 0, 0, 0L, CoordObserverType.GPS1);
        assertEquals(xyh[0] + 0.5, t.getX1(), 1e-6);
        assertEquals(xyh[1] - 0.25, t.getY1(), 1e-6);
        assertEquals(50.1, t.getH1(), 1e-9);
        assertEquals(30f, t.getAngle(), 0);
        // The second antenna lies 5 m along the heading of 30 degrees.
        assertEquals(5 * Math.cos(Math.toRadians(30)), t.getX2() - t.getX1(), 0.01);
        assertEquals(5 * Math.sin(Math.toRadians(30)), t.getY2() - t.getY1(), 0.01);
        assertEquals(12, t.getSatelliteNumb());

    }

    @Test
    public void readsSentencesSplitAcrossSerialReads() throws Exception {
        File fifo = new File(tmp.getRoot(), "ttyGNSS");
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getAbsolutePath()).start().waitFor());
        // Opened read-write, the FIFO does not wait for its reader.
        try (RandomAccessFile port = new RandomAccessFile(fifo, "rw")) {
            Seen seen = new Seen();
            BoardServer server = new BoardServer("SSM_BOARD", new BoardConnection(fifo.getAbsolutePath() + ":115200",
                    AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND), DeviceTransEnum.SerialPort);
            server.bindSubject("test", seen);
            try {
                String gga = NmeaLog.EPOCH[3];
                port.write(("xx$GP" + gga.substring(0, 30)).getBytes(StandardCharsets.US_ASCII));
                Thread.sleep(100);
                port.write((gga.substring(30) + NmeaLog.EPOCH[0]).getBytes(StandardCharsets.US_ASCII));
                seen.waitFor(BoardTrack.class, Long.class);
            } finally {
                server.close();
            }
            assertEquals(1, countOf(seen, GGAEntity.class));
            assertEquals(4, ((GGAEntity) seen.last(GGAEntity.class)).mGpsStatus);
            assertEquals(NmeaLog.EPOCH_TIME, (long) (Long) seen.last(Long.class));
        }
    }

    private static int countOf(Seen seen, Class<?> type) {
        int n = 0;
        synchronized (seen) {
            for (Object e : seen.events) if (type.isInstance(e)) n++;
        }
        return n;
    }

    @Test
    public void projectsWithBoardSettings() throws Exception {
        File none = new File(tmp.getRoot(), "none.log");
        BoardEntity e = new BoardEntity();
        e.latGps1 = 30;
        e.lngGps1 = 114;
        e.altGps1 = 50;
        e.heightAnomaly = -3.5;
        e.GpsQuality1 = 4;
        e.angle = 30;
        e.isOpenGps2 = DirectionGpsStateEnum.OPEN.getState();
        e.lngGps2 = 114.0001;
        AntennaEnum[] modes = {AntennaEnum.LEFT, AntennaEnum.RIGHT, AntennaEnum.FRONT, AntennaEnum.BEHIND};
        float[] azimuths = {300f, 120f, 210f, 30f};
        for (int i = 0; i < modes.length; i++) {
            Seen seen = new Seen();
            BoardServer server = start(none, 10, AltSystemEnum.ELLIPSOID, modes[i], seen);
            try {
                server.nmeaNotify(e);
            } finally {
                server.close();
            }
            BoardTrack t = (BoardTrack) seen.last(BoardTrack.class);
            assertEquals(azimuths[i], t.getAngle(), 1e-4);
            assertEquals(46.5, t.getH1(), 1e-9);
            // latGps2 is 0: the second antenna stays unset although it is reported open.
            assertEquals(0, t.getX2(), 0);
        }
    }
}
