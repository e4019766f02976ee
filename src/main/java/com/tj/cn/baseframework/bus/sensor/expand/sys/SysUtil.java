/*
 * Validates and unwraps one whole SYS frame into a Protocol. It checks, in order, the two header
 * bytes, the declared content length against the frame's real size, and the CRC over everything
 * before the checksum. Content is copied out only when all three pass. Any failure returns null
 * instead of throwing, so every caller must test for null.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.upload.base.Protocol;
import com.tj.cn.commonutils.utils.byteHelper.Crc;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;

/**
 * Decodes SYS frames. A frame is, with ints in ExChange(false) order (low byte first), as the
 * parsers read the ints of the content:
 * <pre>
 * offset  size  field
 * 0       2     header 0x5A 0xA5
 * 2       4     type (SysMessageType code, e.g. 1 = Heart)
 * 6       4     content length n
 * 10      n     content (Heart: the device id; over TCP: int id length, id, int state)
 * 10+n    2     Modbus CRC16 of bytes 0..9+n, low byte first (Crc.getCRC(.., false))
 * </pre>
 */
public class SysUtil {
    public static final byte HEADER1 = 0x5A;
    public static final byte HEADER2 = (byte) 0xA5;
    /**
     * Header, type, length and CRC: a frame with empty content.
     */
    public static final int MIN_LENGTH = 12;

    /**
     * One reader is shared by every call, and decodeProtocol uses it only for the two ints at
     * offsets 2 and 6.
     */
    private static final ExChange exChange = new ExChange(false);

    /**
     * The message in frame, or null when it does not decode (bad header, length or CRC).
     */
    public static Protocol decodeProtocol(byte[] frame) {
        // MIN_LENGTH guarantees that the ints at offsets 2 and 6 and both CRC bytes exist before
        // any read; null or short input returns null.
        if (frame == null || frame.length < MIN_LENGTH || frame[0] != HEADER1 || frame[1] != HEADER2) {
            return null;
        }
        // The type code passes through raw: an unknown code is not rejected here and becomes NULL
        // only where SysMessageType.fromInt is applied.
        int type = exChange.BytestoInt(frame, 2);
        int length = exChange.BytestoInt(frame, 6);
        // An exact match leaves no trailing or missing bytes; for example, a 20-byte frame must
        // declare length 8.
        if (length < 0 || length != frame.length - MIN_LENGTH) {
            return null;
        }
        // With length 8, body holds bytes 0..17 and the CRC sits at frame[18] and frame[19].
        byte[] body = new byte[10 + length];
        System.arraycopy(frame, 0, body, 0, body.length);
        byte[] crc = Crc.getCRC(body, false);
        if (crc[0] != frame[body.length] || crc[1] != frame[body.length + 1]) {
            return null;
        }
        // content is a fresh array, so the returned Protocol shares no bytes with frame.
        byte[] content = new byte[length];
        System.arraycopy(frame, 10, content, 0, length);
        return new Protocol(type, content);
    }
}
