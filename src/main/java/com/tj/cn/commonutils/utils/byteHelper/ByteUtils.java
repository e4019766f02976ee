/*
 * Formats bytes as text for logs and display.
 */
package com.tj.cn.commonutils.utils.byteHelper;

public class ByteUtils {

    /**
     * Upper-case hex pairs separated by spaces, e.g. "01 03 0A".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking keeps a negative byte to two digits: (byte) -1 prints FF, not FFFFFFFF. An
            // empty array gives "".
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
