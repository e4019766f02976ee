/*
 * Decodes ints and text from device bytes. The byte order is fixed when the instance is built, so
 * one instance serves one order.
 */
package com.tj.cn.commonutils.utils.byteHelper;

import java.nio.charset.StandardCharsets;

/**
 * Reads values out of bytes in one byte order: high byte first when bigEndian, else low byte
 * first.
 */
public class ExChange {
    private final boolean bigEndian;

    public ExChange(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    /**
     * The 4-byte int at off.
     */
    public int BytestoInt(byte[] bytes, int off) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The index picks the most significant byte first whichever the order. For example, 01
            // 00 00 00 gives 16777216 big-endian and 1 little-endian. The four bytes must lie
            // inside the array.
            int b = bytes[bigEndian ? off + i : off + 3 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * The UTF-8 text in len bytes at off; with trimZero, the zero bytes that pad it are left out.
     */
    public String BytestoString(byte[] bytes, int off, int len, boolean trimZero) {
        int end = off + len;
        if (trimZero) {
            // Only trailing zeros are removed and the loop stops at off. An all-zero field gives
            // "", and zeros inside the text are kept.
            while (end > off && bytes[end - 1] == 0) {
                end--;
            }
        }
        return new String(bytes, off, end - off, StandardCharsets.UTF_8);
    }
}
