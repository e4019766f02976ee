/*
 * Exercises the SYS protocol parsers on hand-built frames, and SysDevice over a local TCP socket.
 * frame writes 5A A5, a little-endian type and content length, the content, and a CRC over
 * everything before it, so a frame is 12 + content bytes long. corrupt flips one bit in a copy,
 * which shows each part of the frame is checked. The device test captures System.out, where
 * SysDevice logs its connect, send-failure, disconnect and close steps, and restores it
 * afterwards.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import static com.tj.cn.baseframework.bus.sensor.Events.within5s;
import static org.junit.Assert.*;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.commonutils.utils.byteHelper.Crc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SysTest {

    /** A SYS frame as SysUtil documents it. */
    static ByteWrapper frame(int type, byte[] content) {
        ByteBuffer b = ByteBuffer.allocate(12 + content.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x5A).put((byte) 0xA5).putInt(type).putInt(content.length).put(content);
        // For "DEV-7", the CRC covers bytes 0..14 and is written at 15..16.
        b.put(Crc.getCRC(Arrays.copyOf(b.array(), 10 + content.length), false));
        return wrap(b.array());
    }

    static ByteWrapper wrap(byte[] bytes) {
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(bytes);
        return wrapper;
    }

    static ByteWrapper corrupt(ByteWrapper wrapper, int index) {
        byte[] bytes = wrapper.getBytes().clone();
        // Flipping the low bit changes the byte without changing the frame length.
        bytes[index] ^= 1;
        return wrap(bytes);
    }

    @Test
    public void sysParserReportsHeartbeatAcceptsOtherTypesAndRefusesUndecoded() {
        List<String> ids = new ArrayList<>();
        SysParser parser = new SysParser("SYS", (SysParserCallback) ids::add);
        ByteWrapper heart = frame(1, "DEV-7".getBytes());
        assertTrue(parser.parserFrame(heart));
        // Index 0 breaks the header, 6 hits the first byte of the length field, and 12 hits a
        // content byte that the CRC catches.
        assertFalse(parser.parserFrame(corrupt(heart, 0)));
        assertFalse(parser.parserFrame(corrupt(heart, 6)));
        assertFalse(parser.parserFrame(corrupt(heart, 12)));
        // An unknown type with empty content is accepted, yet only the heartbeat reaches the
        // callback, as the final list shows.
        assertTrue(parser.parserFrame(frame(9, new byte[0])));
        // Without a callback, even a good heartbeat is refused.
        assertFalse(new SysParser("SYS", null).parserFrame(heart));
        assertEquals(Arrays.asList("DEV-7"), ids);
    }

    @Test
    public void tcpSysParserReportsIdAndState() {
        List<String> got = new ArrayList<>();
        TcpSysParser parser = new TcpSysParser("SYS", (TcpSysParserCallback) (id, state) -> got.add(id + "/" + state));
        // A 4-byte id length of 5, the 5 id bytes, then a 4-byte state of 2, giving 13 bytes.
        byte[] content = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putInt(5).put("DEV-7".getBytes()).putInt(2).array();
        assertTrue(parser.parserFrame(frame(1, content)));
        // Index 20 falls in the state field (bytes 19..22 of the 25-byte frame), so the CRC check
        // fails.
        assertFalse(parser.parserFrame(corrupt(frame(1, content), 20)));
        assertEquals(Arrays.asList("DEV-7/2"), got);
    }

    @Test
    public void discoveryAndServerParsers() {
        DiscoveryParser discovery = new DiscoveryParser("DISCOVERY", null);
        // Discovery text needs an address and a numeric port after ONLINE-. It is accepted here
        // even with a null callback.
        assertTrue(discovery.parserFrame(wrap("a:ONLINE-127.0.0.1:9000".getBytes())));
        assertFalse(discovery.parserFrame(wrap("a:ONLINE".getBytes())));
        assertFalse(discovery.parserFrame(wrap("a:ONLINE-127.0.0.1:port".getBytes())));
        // The empty anonymous callback relies only on the interface's default methods.
        ServerParser server = new ServerParser("SERVER", new SysRateParserCallback() {
        });
        // ServerParser accepts binary SYS frames but refuses discovery text.
        assertTrue(server.parserFrame(frame(1, new byte[0])));
        assertFalse(server.parserFrame(wrap("a:ONLINE".getBytes())));
    }

    @Test
    public void sysDeviceReportsLifecycle() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Autoflush puts each log line in the buffer before the polling checks read it.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            ConnectionParam cp = new ConnectionParam("127.0.0.1:" + peer.getLocalPort());
            SysDevice device = new SysDevice("SYS", new ImpTcpClient("SYS", cp), new SysParser("SYS", null));
            device.open();
            try (Socket s = peer.accept()) {
                assertTrue(within5s(() -> out.toString("UTF-8").contains("同步客户端连接:SYS")));
                // A write followed by sendFail is expected to produce the send-failure line.
                device.write(wrap(new byte[]{1}));
                device.sendFail();
                assertTrue(within5s(() -> out.toString("UTF-8").contains("同步客户端连接失败:send-")));
                device.close();
                assertTrue(within5s(() -> out.toString("UTF-8").contains("同步客户端连接断开:SYS")));
                assertTrue(within5s(() -> out.toString("UTF-8").contains("同步客户端连接关闭:SYS")));
            }
        } finally {
            // Restoring in finally keeps later tests from printing into the buffer when an
            // assertion here fails.
            System.setOut(console);
        }
    }
}
