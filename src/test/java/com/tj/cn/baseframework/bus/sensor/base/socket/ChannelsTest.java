/*
 * Drives each TransChannel kind directly, outside any sensor device. connect wires an Events
 * recorder as the callback, passes the address and runs process. Each test then expects connect,
 * data, send-result and disconnect events in order. The TCP test uses a loopback ServerSocket as
 * its peer, the Modbus and UART tests use a Pty, the file test uses a temp file, and the CAN and
 * GPIO tests use fixed addresses.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket;

import static org.junit.Assert.*;

import com.tj.cn.baseframework.bus.sensor.Events;
import com.tj.cn.baseframework.bus.sensor.Pty;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.cpcan.*;
import com.tj.cn.baseframework.bus.sensor.base.socket.cpgpio.CpGpioChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.cpserial.CpUratChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.file.FileChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.modbus.ModbusChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.tcp.client.TcpChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * The callback is set before beforeConnect and process, so the first connect or connectFail
     * event is already recorded.
     */
    private static Events connect(TransChannel channel, String address) {
        Events events = new Events();
        channel.setCallback(events);
        channel.beforeConnect(new ConnectionParam(address));
        channel.process();
        return events;
    }

    /**
     * Wraps raw bytes for channels that send plain ByteWrappers.
     */
    private static ByteWrapper bytes(byte... b) {
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(b);
        return wrapper;
    }

    @Test
    public void tcpConnectsReceivesSendsAndReportsRefusal() throws Exception {
        // A single loopback listener with backlog 1 serves both TCP clients in turn.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            TcpChannel channel = new TcpChannel();
            Events events = connect(channel, "127.0.0.1:" + peer.getLocalPort());
            events.expect("connect");
            try (Socket s = peer.accept()) {
                s.setSoTimeout(5000);
                s.getOutputStream().write(new byte[]{7, 8});
                assertArrayEquals(new byte[]{7, 8}, events.bytes(2));
                channel.send(bytes((byte) 9));
                assertEquals(9, s.getInputStream().read());
                // afterDisConnect is the local close; it must still report disconnect and leave
                // isConnected false.
                channel.afterDisConnect();
                events.expect("disconnect");
                assertFalse(channel.isConnected());
            }
            Events closing = connect(new TcpChannel(), "127.0.0.1:" + peer.getLocalPort());
            closing.expect("connect");
            // Here the peer closes its end, and the channel must notice that and report disconnect
            // on its own.
            peer.accept().close();
            closing.expect("disconnect");
        }
        // A bound-then-closed socket leaves a port nothing listens on, so the connect is refused
        // and reported as connectFail.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        connect(new TcpChannel(), "127.0.0.1:" + closed.getLocalPort()).expect("connectFail");
    }

    @Test
    public void modbusSendsRequestFrameAndReceivesBytes() throws Exception {
        try (Pty pty = new Pty()) {
            ModbusChannel channel = new ModbusChannel();
            Events events = connect(channel, pty.path + ":9600");
            events.expect("connect");
            channel.send(ModbusReqWrapper.build(1, 3, 0x16, 2));
            // The same frame ModbusReqWrapperTest expects from build, written unchanged to the
            // serial line.
            assertArrayEquals(new byte[]{1, 3, 0, 0x16, 0, 2, 0x25, (byte) 0xCF}, pty.read(8));
            pty.write(1, 3, 4);
            // The reply comes back as the same three raw bytes.
            assertArrayEquals(new byte[]{1, 3, 4}, events.bytes(3));
            channel.afterDisConnect();
            events.expect("disconnect");
        }
        // A device path that does not exist must end in connectFail.
        connect(new ModbusChannel(), "/nonexistent/tty:9600").expect("connectFail");
    }

    /**
     * Skips events that are not ByteWrapper, such as connect, and returns the next data as text.
     * Returns null once next gives null.
     */
    private static String line(Events events) throws InterruptedException {
        Object next = events.next();
        while (next != null && !(next instanceof ByteWrapper)) {
            next = events.next();
        }
        return next == null ? null : new String(((ByteWrapper) next).getBytes());
    }

    @Test
    public void fileDeliversLinesAgainEachPassAppendsSentAndFailsWhenMissing() throws Exception {
        File file = File.createTempFile("channel", ".txt");
        Files.write(file.toPath(), "A\nB\n".getBytes());
        FileChannel channel = new FileChannel();
        Events events = connect(channel, file.getPath() + ":5");
        // Each line arrives with a CRLF ending. After B the reading starts again at A, so the file
        // is replayed on every pass.
        assertEquals("A\r\n", line(events));
        assertEquals("B\r\n", line(events));
        assertEquals("A\r\n", line(events));
        // The sent text is appended to the file and shows up when a later pass reaches it. The
        // loop allows seven reads in all, since A and B can come first.
        channel.send(bytes("C\n".getBytes()));
        String got = line(events);
        for (int i = 0; i < 6 && !"C\r\n".equals(got); i++) {
            got = line(events);
        }
        assertEquals("C\r\n", got);
        channel.afterDisConnect();
        events.expect("disconnect");
        file.delete();
        // After the file is deleted, a new channel on the same path reports connectFail and stays
        // disconnected.
        FileChannel missing = new FileChannel();
        connect(missing, file.getPath() + ":5").expect("connectFail");
        assertFalse(missing.isConnected());
    }

    @Test
    public void canFramesCrossTheBoardBetweenBothChannels() throws Exception {
        CpCanChannel proxy = new CpCanChannel();
        CpCanChannel2 spi = new CpCanChannel2();
        Events proxyEvents = connect(proxy, "0:125000");
        Events spiEvents = connect(spi, "1:250000");
        proxyEvents.expect("connect");
        spiEvents.expect("connect");
        try {
            // A frame sent on one channel must arrive on the other with the same id and data, and
            // the sender gets sendOk.
            proxy.send(new CanWrapper(WrapperMethod.CAN, 0x101, new byte[]{1, 2, 3}));
            proxyEvents.expect("sendOk");
            CanWrapper got = (CanWrapper) spiEvents.next();
            assertEquals(0x101, got.getCanId());
            assertArrayEquals(new byte[]{1, 2, 3}, got.getData());
            spi.send(new CanWrapper(WrapperMethod.CAN, 0x200, new byte[]{9}));
            spiEvents.expect("sendOk");
            got = (CanWrapper) proxyEvents.next();
            assertEquals(0x200, got.getCanId());
            assertArrayEquals(new byte[]{9}, got.getData());
            // A ByteWrapper is not a CAN frame, so the CAN channel answers it with sendFail.
            proxy.send(bytes((byte) 1));
            proxyEvents.expect("sendFail");
        } finally {
            proxy.afterDisConnect();
            spi.afterDisConnect();
        }
    }

    @Test
    public void gpioOutputIsSetAndInputHeard() throws Exception {
        CpGpioChannel channel = new CpGpioChannel();
        Events events = connect(channel, "3:0");
        events.expect("connect");
        // Driving pin 3 high is heard back as the event "1", and driving it low as "0".
        channel.send(new GpioWrapper(WrapperMethod.GPIO, 3, true));
        assertEquals("1", ((StringWrapper) events.next()).getData());
        channel.send(new GpioWrapper(WrapperMethod.GPIO, 3, false));
        assertEquals("0", ((StringWrapper) events.next()).getData());
        channel.afterDisConnect();
        events.expect("disconnect");
    }

    @Test
    public void uartReceivesAndSends() throws Exception {
        try (Pty pty = new Pty()) {
            CpUratChannel channel = new CpUratChannel();
            Events events = connect(channel, pty.path + ":115200");
            events.expect("connect");
            // Bytes written into the pty reach the channel, and the channel's sends come out of
            // the pty.
            pty.write(5, 6);
            assertArrayEquals(new byte[]{5, 6}, events.bytes(2));
            channel.send(bytes((byte) 7, (byte) 8));
            assertArrayEquals(new byte[]{7, 8}, pty.read(2));
            channel.afterDisConnect();
            events.expect("disconnect");
        }
    }
}
