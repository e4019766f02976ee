/*
 * Plays the program's three devices for WorkSources tests. The constructor writes their
 * connections to ConfigUtil and lets SplashScreenActivity's creation register the servers, then
 * acts as the far end of the two TCP links. Order matters: both server sockets exist first so
 * their ports can go into the config. The meter thread waits on accept before the activity
 * connects. The encoder accept comes after the activity because it blocks until the program dials
 * in. close unregisters the servers before closing the sockets, so the meter thread's read fails
 * and the thread ends.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.Context;
import android.database.MatrixCursor;

import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.byteHelper.Crc;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.robolectric.Robolectric;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The work shop's sources as the start registers them from ConfigUtil: the board replaying an
 * NMEA file, the encoder's receiver on a local socket (GGA written on demand) and a current meter
 * on a local socket that answers each Modbus request with {@link #current}.
 */
class WorkSources implements AutoCloseable {
    /**
     * Everything the constructor configures; close unregisters each, so the next test's start
     * registers fresh servers.
     */
    static final String[] KEYS = {"SSM_BOARD", "SSM_ENCODER", "SSM_ELECTRIC"};
    final BoardServer board;
    /**
     * volatile because the meter thread reads it on every request while tests change it.
     */
    volatile float current = 12.5f;
    /**
     * Bound in field initialisers, before the constructor body, so the ports are known when the
     * connections are written.
     */
    private final ServerSocket encoderPort = local();
    private final ServerSocket meterPort = local();
    private final Socket encoder;
    private final Thread meter;

    WorkSources(String... boardLines) throws Exception {
        File nmea = File.createTempFile("board", ".nmea");
        Files.write(nmea.toPath(), Arrays.asList(boardLines));
        ConfigUtil config = ConfigUtil.getInstance();
        config.setDeviceConnection("SSM_BOARD", DeviceTransEnum.File.getType(), nmea.getPath() + ":20");
        config.setDeviceConnection("SSM_ENCODER", DeviceTransEnum.TCP.getType(), "127.0.0.1:" + encoderPort.getLocalPort());
        config.setDeviceConnection("SSM_ELECTRIC", DeviceTransEnum.TCP.getType(), "127.0.0.1:" + meterPort.getLocalPort());
        meter = new Thread(() -> {
            // Takes one connection; each 8-byte request is read whole and answered with the
            // current value, whatever it asked.
            try (Socket s = meterPort.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    in.readFully(new byte[8]);
                    s.getOutputStream().write(floatFrame(current));
                }
            } catch (IOException e) {
                // closed
            }
        });
        meter.start();
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        // Blocks until the program connects, up to the 5 s timeout set in local; a timeout throws
        // out of the constructor.
        encoder = encoderPort.accept();
        // Sends each GGA line at once rather than holding it to join the next write.
        encoder.setTcpNoDelay(true);
        board = (BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD");
    }

    private static ServerSocket local() {
        try {
            // Port 0 picks a free port; backlog 1 because each port takes one connection.
            ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            s.setSoTimeout(5000);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Modbus answer 01 03 04 float crc. */
    static byte[] floatFrame(float value) {
        int bits = Float.floatToIntBits(value);
        // The float's bits go big-endian into bytes 3 to 6; the last two bytes receive the CRC of
        // the first seven.
        byte[] frame = {1, 3, 4, (byte) (bits >> 24), (byte) (bits >> 16), (byte) (bits >> 8), (byte) bits, 0, 0};
        System.arraycopy(Crc.getCRC(Arrays.copyOf(frame, 7), false), 0, frame, 7, 2);
        return frame;
    }

    /** An NMEA sentence with its checksum. */
    static String nmea(String body) {
        // XOR of every character between '$' and '*', printed as two uppercase hex digits.
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format(Locale.US, "$%s*%02X", body, sum);
    }

    static String gga(double height, int quality) {
        // Only quality and altitude vary; the altitude is written with three decimals.
        return nmea(String.format(Locale.US, "GPGGA,020000.00,3000.0000,N,11400.0000,E,%d,12,0.8,%.3f,M,0.0,M,1.0,0001", quality, height));
    }

    /** The encoder's receiver reports height with fix quality. */
    void encoder(double height, int quality) throws IOException {
        OutputStream out = encoder.getOutputStream();
        // CRLF ends the sentence so the receiver can split lines.
        out.write((gga(height, quality) + "\r\n").getBytes());
        out.flush();
    }

    static void setting(String key, String value) {
        // commit, so the value is stored before the code that reads it is built.
        BaseContext.getAppContext().getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** A pile point as the database gives it. */
    static PilePointModel pile(String uuid, double x, double y, double h, double infactX, double infactY,
                               float designLength, int diameter) {
        // Column names are placeholders; the tests depend on value positions: 3 and 4 come back as
        // row and sequence, h + 0.5 as InfactH, 2.5 as top height, designLength and diameter as
        // design length and drill diameter.
        String[] columns = new String[20];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = "c" + i;
        }
        MatrixCursor c = new MatrixCursor(columns);
        c.addRow(new Object[]{1, uuid, "old-" + uuid, "P-" + uuid, "zone-1", 3, 4, x, y, h, infactX, infactY,
                h + 0.5, 1.5f, 2.5f, designLength, designLength + 1, diameter, 120.5, 2});
        // A fresh cursor sits before its first row, so it must be moved before it is read.
        c.moveToFirst();
        PilePointModel pile = new PilePointModel();
        pile.fromDdCursor(c);
        c.close();
        return pile;
    }

    /** What a process track observer is given: records kept and records shown. */
    static class Records implements ProcessTrackObserver {
        final BlockingQueue<PilingProcessModel> kept = new LinkedBlockingQueue<>();
        final BlockingQueue<PilingProcessModel> shown = new LinkedBlockingQueue<>();

        @Override
        public void processTrack(PilingProcessModel model) {
            kept.add(model);
        }

        @Override
        public void displayTrack(PilingProcessModel model) {
            shown.add(model);
        }

        /**
         * Returns null after 5 s, so a missing record fails an assertion instead of hanging the
         * test.
         */
        PilingProcessModel nextShown() throws InterruptedException {
            return shown.poll(5, TimeUnit.SECONDS);
        }
    }

    @Override
    public void close() throws Exception {
        SsmNode ssm = CanBus.Instance().getSsm();
        for (String key : KEYS) {
            ssm.unRegister(key);
        }
        // The encoder socket closes before its server socket, and the meter port is closed so the
        // blocked meter thread can end before join gives up after 5 s.
        encoder.close();
        encoderPort.close();
        meterPort.close();
        meter.join(5000);
    }
}
