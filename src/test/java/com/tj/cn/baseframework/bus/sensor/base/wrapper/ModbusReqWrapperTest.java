/*
 * Checks that build lays out the frame as address, function, register high and low byte, and count
 * high and low byte, followed by two CRC bytes.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModbusReqWrapperTest {

    @Test
    public void buildFramesRequestWithModbusCrc() {
        assertArrayEquals(new byte[]{1, 3, 0, 0x16, 0, 2, 0x25, (byte) 0xCF}, ModbusReqWrapper.build(1, 3, 0x16, 2).toFrame());
        assertArrayEquals(new byte[]{1, 3, 0, 3, 0, 1, 0x74, 0x0A}, ModbusReqWrapper.build(1, 3, 3, 1).toFrame());
        // 258 is 1 * 256 + 2, so the register goes out as bytes 1 and 2, high byte first.
        ModbusReqWrapper high = ModbusReqWrapper.build(1, 3, 258, 1);
        assertArrayEquals(new byte[]{1, 3, 1, 2, 0, 1, 0x24, 0x36}, high.toFrame());
        assertEquals(WrapperMethod.MODBUSREQ, high.getMethod());
    }
}
