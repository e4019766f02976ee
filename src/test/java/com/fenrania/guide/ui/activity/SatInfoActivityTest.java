/*
 * Drives the satellite info screen with NMEA epochs fed straight into a BoardParser tied to a
 * BoardServer registered on CanBus as "SSM_BOARD". The first test reads the text fields and counts
 * what the sky and SNR views draw through a RecordingCanvas. It then switches the three panels and
 * checks that frames no longer reach a destroyed activity. The second test checks that the splash
 * screen starts a board server from saved ConfigUtil settings, and that the server turns a
 * BoardEntity into a BoardTrack for its observers.
 */
package com.fenrania.guide.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.view.listview.RecordingCanvas;
import com.fenrania.guide.ui.view.listview.SatellitesDetialListView;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaLog;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
@RunWith(RobolectricTestRunner.class)
public class SatInfoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void unRegister() {
        // CanBus is reached through a static instance, so without this the server would outlive
        // the test. The second test expects no server before any settings are saved.
        CanBus.Instance().getSsm().unRegister("SSM_BOARD");
    }

    private String missingLog() {
        // The connection points at a file in the temporary folder that is never created, so only
        // frames fed in by the test reach the screen.
        return new File(tmp.getRoot(), "none.log").getAbsolutePath() + ":10";
    }

    private static String text(SatInfoActivity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // With several ids each text is followed by "|"; with one id the bare text is
            // returned.
            sb.append(((TextView) a.findViewById(id)).getText()).append(ids.length > 1 ? "|" : "");
        }
        return sb.toString();
    }

    private static int drawn(View view, boolean rects) {
        RecordingCanvas canvas = new RecordingCanvas();
        // Drawing onto a RecordingCanvas records the circles and rects the view paints, so they
        // can be counted without rendering.
        view.draw(canvas);
        return rects ? canvas.rects.size() : canvas.circles.size();
    }

    private static void feed(BoardParser parser, int... lines) {
        for (int i : lines) {
            parser.parserFrame(NmeaLog.frame(NmeaLog.EPOCH[i]));
        }
        // The parser's updates reach the views through the main looper, so the looper is idled
        // after each batch.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsBoardNmeaAndSwitchesPanels() {
        BoardServer server = new BoardServer("SSM_BOARD",
                new BoardConnection(missingLog(), AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND), DeviceTransEnum.File);
        CanBus.Instance().getSsm().register("SSM_BOARD", server);
        ActivityController<SatInfoActivity> controller = Robolectric.buildActivity(SatInfoActivity.class).setup();
        SatInfoActivity a = controller.get();
        BoardParser parser = new BoardParser("BOARD", 5f, server);
        View sky = a.findViewById(R.id.locationView);
        View snr = a.findViewById(R.id.snrView);
        SatellitesDetialListView detail = a.findViewById(R.id.detailView);
        View legend = a.findViewById(R.id.rllegend);

        feed(parser, 0, 1, 2, 3, 4);
        // After epochs 0 to 4 the eight fields hold these values, in the order of the ids passed.
        assertEquals("30.00000000 N|115.50000000 E|固定解|50.00 m|12|1.80|3|1.2|", text(a, R.id.state_Lat_value,
                R.id.state_lon_value, R.id.txtPositionType, R.id.txtHeight, R.id.txtVisibleSatCount, R.id.txtPDOP,
                R.id.txtSatCount, R.id.txtdiffertime));

        feed(parser, 5, 6, 7);
        assertEquals("5", text(a, R.id.txtVisibleSatCount));
        assertEquals("0.50 km/h", text(a, R.id.txtSpeed));
        assertEquals(3 + 5, drawn(sky, false));
        // Before the SNR panel is chosen, the SNR view draws no rects.
        assertEquals(0, drawn(snr, true));
        feed(parser, 3);
        // After epoch 3 is fed again, an empty GSV map event brings the visible count back to 12,
        // while the sky view still draws eight circles.
        server.gsvNotify(new GSVMapEvent());
        ShadowLooper.idleMainLooper();
        assertEquals("12", text(a, R.id.txtVisibleSatCount));
        assertEquals(3 + 5, drawn(sky, false));

        a.findViewById(R.id.btnToSNR).performClick();
        assertEquals(View.VISIBLE, snr.getVisibility());
        assertEquals(View.GONE, sky.getVisibility());
        assertEquals(View.GONE, legend.getVisibility());
        feed(parser, 5, 6);
        // With the SNR panel shown, epochs 5 and 6 give five rects.
        assertEquals(5, drawn(snr, true));
        a.findViewById(R.id.btnToDetailInfo).performClick();
        assertEquals(View.GONE, snr.getVisibility());
        assertEquals(View.GONE, legend.getVisibility());
        feed(parser, 5, 6);
        // The detail list holds five rows for the same two epochs.
        assertEquals(5, detail.getAdapter().getCount());
        a.findViewById(R.id.btnToSateLocation).performClick();
        assertEquals(View.VISIBLE, sky.getVisibility());
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(View.GONE, detail.getVisibility());

        a.findViewById(R.id.ll_back).performClick();
        assertTrue(a.isFinishing());
        // After destroy the activity must no longer listen: a frame at 31 degrees north leaves the
        // latitude at the 30 degrees shown before.
        controller.pause().stop().destroy();
        parser.parserFrame(NmeaLog.frame(NmeaLog.sentence(
                "GNGGA,020305.00,3100.0000,N,11530.0000,E,1,07,0.9,50.0,M,0.0,M,,")));
        ShadowLooper.idleMainLooper();
        assertEquals("30.00000000 N", text(a, R.id.state_Lat_value));
    }

    @Test
    public void homeStartsSavedBoardAndOpensSatInfo() {
        Robolectric.setupActivity(SplashScreenActivity.class);
        // A start with no saved board connection must register no server.
        assertNull(CanBus.Instance().getSsm().get("SSM_BOARD"));

        ConfigUtil config = ConfigUtil.getInstance();
        config.setDeviceConnection("SSM_BOARD", DeviceTransEnum.File.getType(), missingLog());
        config.setBoardAltSystem(AltSystemEnum.ELLIPSOID);
        config.setBoardAntenna(AntennaEnum.LEFT);
        // Starting the splash screen again picks up the saved File connection, ellipsoid altitude
        // and left antenna, and registers the server.
        SplashScreenActivity home = Robolectric.setupActivity(SplashScreenActivity.class);
        BoardServer server = (BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD");
        NmeaLog.Events ev = new NmeaLog.Events();
        server.bindSubject("test", new BoardTrackObserver() {
            @Override
            public void boardTrackNotify(BoardTrack track) {
                ev.add(track);
            }
        });
        BoardEntity e = new BoardEntity();
        e.altGps1 = 50;
        e.heightAnomaly = -3.5;
        e.angle = 30;
        server.nmeaNotify(e);
        // With these settings the expected track has angle 300 for an entity angle of 30. Its H1
        // is 46.5 for altGps1 50 and height anomaly -3.5.
        assertEquals(300f, ev.last(BoardTrack.class).getAngle(), 1e-4);
        assertEquals(46.5, ev.last(BoardTrack.class).getH1(), 1e-9);

        home.findViewById(R.id.btn_satinfo).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SatInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
