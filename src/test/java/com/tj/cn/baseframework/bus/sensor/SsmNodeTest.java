/*
 * Checks SsmNode.register when a key is already taken. A server with a different connection
 * replaces the old one and closes it. A server equal to the current one is closed itself and the
 * current one stays. Probe records close calls, and paths under /nonexistent keep the serial ports
 * from opening.
 */
package com.tj.cn.baseframework.bus.sensor;

import static org.junit.Assert.*;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsmNodeTest {

    /** A radio server on a serial path that does not open; it records being closed. */
    static class Probe extends RadioServer {
        volatile boolean closed;

        Probe(String path) {
            super("SSM_TEST", new ConnectionParam(path + ":9600"), DeviceTransEnum.SerialPort);
        }

        @Override
        public void close() {
            closed = true;
            super.close();
        }
    }

    @Test
    public void takenKeyReplacesChangedServerAndUpdatesSameOne() {
        SsmNode ssm = CanBus.Instance().getSsm();
        Probe first = new Probe("/nonexistent/a");
        // moved and same share a path and differ only as objects, which is what the second
        // register tells apart.
        Probe moved = new Probe("/nonexistent/b");
        Probe same = new Probe("/nonexistent/b");
        try {
            ssm.register("SSM_TEST", first);
            ssm.register("SSM_TEST", moved);
            assertTrue(first.closed);
            assertSame(moved, ssm.get("SSM_TEST"));
            ssm.register("SSM_TEST", same);
            assertTrue(same.closed);
            assertFalse(moved.closed);
            assertSame(moved, ssm.get("SSM_TEST"));
        } finally {
            // Unregistering in finally closes the remaining server even when an assertion fails.
            ssm.unRegister("SSM_TEST");
        }
        assertTrue(moved.closed);
        assertNull(ssm.get("SSM_TEST"));
    }
}
