/*
 * Checks PullServer end to end on a pseudo-terminal, from the read request it sends to the value
 * its observer receives. PullParser is then tested alone on 7-byte frames that hold one unsigned
 * 16-bit register.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import static org.junit.Assert.*;

import com.tj.cn.baseframework.bus.sensor.Pty;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class PullServerTest {

    @Test
    public void serialValueReachesObserver() throws Exception {
        BlockingQueue<Float> readings = new LinkedBlockingQueue<>();
        try (Pty pty = new Pty()) {
            PullServer server = new PullServer("SSM_PULL", new ConnectionParam(pty.path + ":9600"), DeviceTransEnum.SerialPort);
            try {
                server.bindSubject("test", readings::add);
                // A read of one register at 0x0003, with the CRC in the last two bytes.
                assertArrayEquals(new byte[]{1, 3, 0, 3, 0, 1, 0x74, 0x0A}, pty.read(8));
                // Byte count 2 followed by the value 0x012C, which is 300.
                pty.write(1, 3, 2, 0x01, 0x2C, 0xB8, 0x09);
                assertEquals(300f, readings.poll(5, TimeUnit.SECONDS), 0);
            } finally {
                // The finally stops the server even when an assertion fails, and it runs before
                // the pty is closed.
                server.close();
            }
        }
    }

    @Test
    public void parserReadsUnsignedValueOfItsHeaderOnly() {
        List<Float> got = new ArrayList<>();
        PullParser parser = new PullParser("PULL", got::add);
        ByteWrapper frame = new ByteWrapper();
        frame.setBytes(new byte[]{1, 3, 2, (byte) 0xFF, (byte) 0xFE, 0, 0});
        // 0xFFFE is read unsigned as 65534, not as -2.
        assertTrue(parser.parserFrame(frame));
        frame.setBytes(new byte[]{1, 3, 4, 0, 1, 0, 0});
        // A byte count of 4 belongs to another header and is refused even though the frame is 7
        // bytes long.
        assertFalse(parser.parserFrame(frame));
        frame.setBytes(new byte[]{1, 3, 2, 0, 1});
        // Five bytes are short of a whole frame, so neither refused frame reaches the list.
        assertFalse(parser.parserFrame(frame));
        assertEquals(1, got.size());
        assertEquals(65534f, got.get(0), 0);
        // A frame always ends 7 bytes after the start index.
        assertEquals(7, parser.searchEnd(new byte[7], 0));
    }
}
