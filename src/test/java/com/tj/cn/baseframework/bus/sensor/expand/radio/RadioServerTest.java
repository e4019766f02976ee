/*
 * Starts RadioServer on a pseudo-terminal and checks its device's connection state. The device
 * must connect, stay connected when bytes arrive with no parser set, and disconnect on close.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import static com.tj.cn.baseframework.bus.sensor.Events.within5s;
import static org.junit.Assert.*;

import com.tj.cn.baseframework.bus.sensor.Pty;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioServerTest {
    private SensorDevice device;

    @Test
    public void serialDeviceConnectsWithoutParser() throws Exception {
        try (Pty pty = new Pty()) {
            // The anonymous subclass captures the device passed to registerDevice. The assertion
            // right after construction shows the call happens inside the constructor.
            RadioServer server = new RadioServer("SSM_RADIO", new ConnectionParam(pty.path + ":9600"), DeviceTransEnum.SerialPort) {
                @Override
                protected void registerDevice(SensorDevice registered) {
                    device = registered;
                    super.registerDevice(registered);
                }
            };
            assertTrue(device instanceof RadioDevice);
            // Opening is not immediate, so the check polls for up to 5 s.
            assertTrue(within5s(device::isConnected));
            pty.write(1, 2, 3);
            // Gives the reader time to take the bytes before the state is checked.
            Thread.sleep(50);
            assertTrue(device.isConnected());
            server.close();
            // Nothing waits here, so close must drop the connection before it returns.
            assertFalse(device.isConnected());
        }
    }
}
