/*
 * Plays the pressure sensor for PressureServer, first over a pseudo-terminal and then over a local
 * TCP socket. Each test reads the fixed 8-byte request the server sends and answers with a 9-byte
 * frame from response. It then waits for the float to reach the queue bound with bindSubject. A
 * last test calls PressureParser directly to pin its frame length and header rules. close runs
 * after every test so no polling server outlives it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import static org.junit.Assert.*;

import com.tj.cn.baseframework.bus.sensor.Pty;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.commonutils.utils.byteHelper.Crc;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class PressureServerTest {
    /**
     * A Modbus-style read: address 1, function 3, register 0x0016, two registers, followed by two
     * CRC bytes.
     */
    private static final byte[] REQUEST = {0x01, 0x03, 0x00, 0x16, 0x00, 0x02, 0x25, (byte) 0xCF};
    private final BlockingQueue<Float> readings = new LinkedBlockingQueue<>();
    private PressureServer server;

    @After
    public void close() {
        if (server != null) {
            server.close();
        }
    }

    /** A sensor response 01 03 04 <float> <crc>. */
    static byte[] response(float value) {
        int bits = Float.floatToIntBits(value);
        // The float goes big-endian into bytes 3..6, and each cast keeps the low 8 bits of its
        // shift.
        byte[] frame = {1, 3, 4, (byte) (bits >> 24), (byte) (bits >> 16), (byte) (bits >> 8), (byte) bits, 0, 0};
        // The CRC covers the first 7 bytes and fills the last 2, matching the 9-byte layout the
        // parser cuts.
        System.arraycopy(Crc.getCRC(Arrays.copyOf(frame, 7), false), 0, frame, 7, 2);
        return frame;
    }

    private Float reading() throws InterruptedException {
        return readings.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void serialRequestsAndJoinsFrameAfterJunk() throws Exception {
        try (Pty pty = new Pty()) {
            server = new PressureServer("SSM_PRESSURE", new ConnectionParam(pty.path + ":9600"), DeviceTransEnum.SerialPort);
            server.bindSubject("test", readings::add);
            // The server must send its request unprompted before any answer exists.
            assertArrayEquals(REQUEST, pty.read(8));
            byte[] frame = response(-12.5f);
            // junk, then a header split over two reads
            pty.write(0x55, 0x03, frame[0], frame[1]);
            // Header bytes alone must not produce a reading, so the parser has to wait for the
            // rest.
            assertNull(readings.poll(200, TimeUnit.MILLISECONDS));
            // Sending the remaining seven bytes one at a time forces the frame to be joined across
            // many reads.
            for (int i = 2; i < frame.length; i++) {
                pty.write(frame[i]);
            }
            // The frame carries -12.5 but 12.5 arrives, while 3.25 in the TCP test arrives
            // unchanged, so the sign does not reach the observer.
            assertEquals(12.5f, reading(), 0);
        }
    }

    @Test
    public void tcpSensorAnswersRequest() throws Exception {
        // Port 0 takes a free port and backlog 1 covers the single connection. The 5 s timeouts
        // keep a silent server from hanging the test.
        try (ServerSocket sensor = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            sensor.setSoTimeout(5000);
            server = new PressureServer("SSM_PRESSURE", new ConnectionParam("127.0.0.1:" + sensor.getLocalPort()), DeviceTransEnum.TCP);
            server.bindSubject("test", readings::add);
            try (Socket s = sensor.accept()) {
                s.setSoTimeout(5000);
                byte[] request = new byte[8];
                new DataInputStream(s.getInputStream()).readFully(request);
                assertArrayEquals(REQUEST, request);
                s.getOutputStream().write(response(3.25f));
                assertEquals(3.25f, reading(), 0);
            }
        }
    }

    @Test
    public void parserDropsShortFrameAndCutsWholeFrames() {
        List<Float> got = new ArrayList<>();
        PressureParser parser = new PressureParser("PRESSURE", got::add);
        ByteWrapper shortFrame = new ByteWrapper();
        shortFrame.setBytes(new byte[]{1, 3, 4, 0x41, 0x48});
        // Five bytes are shorter than the 9-byte frame, so nothing is reported.
        assertFalse(parser.parserFrame(shortFrame));
        assertTrue(got.isEmpty());
        // searchEnd returns an end only when 9 bytes are present from the start index.
        assertEquals(-1, parser.searchEnd(new byte[8], 0));
        assertEquals(9, parser.searchEnd(new byte[9], 0));
        // A byte count of 2 instead of 4 is not accepted as this sensor's header.
        assertEquals(-1, parser.searchHeader(new byte[]{1, 3, 2, 0, 0}, 0));
    }
}
