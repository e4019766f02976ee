/*
 * Decodes values from raw device replies.
 */
package com.tj.cn.commonutils.utils;

/**
 * Reads values out of received bytes.
 */
public class HexDumpUtils {

    /**
     * The IEEE 754 float in the 4 bytes at offset, high byte first (Modbus register order).
     */
    public static float getFloat(byte[] bytes, int offset) {
        // Each byte is masked with 0xFF so a negative byte does not sign-extend over the higher
        // bits. For example, 3F 80 00 00 gives 1.0f. offset+3 must be inside the array.
        int bits = (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
        return Float.intBitsToFloat(bits);
    }
}
