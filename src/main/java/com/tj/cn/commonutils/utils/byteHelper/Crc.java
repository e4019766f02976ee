/*
 * Computes the Modbus checksum bit by bit, without a lookup table.
 */
package com.tj.cn.commonutils.utils.byteHelper;

public class Crc {

    /**
     * The Modbus CRC16 (polynomial 0xA001, start 0xFFFF) of data: low byte first, as Modbus sends
     * it, or high byte first when highFirst is true.
     */
    public static byte[] getCRC(byte[] data, boolean highFirst) {
        int crc = 0xFFFF;
        for (byte b : data) {
            // Each byte is folded into the low eight bits. The eight shift steps that follow apply
            // the reflected polynomial.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        byte low = (byte) (crc & 0xFF);
        byte high = (byte) (crc >> 8);
        // An empty array leaves crc at 0xFFFF, giving {FF, FF} in either order.
        return highFirst ? new byte[]{high, low} : new byte[]{low, high};
    }
}
