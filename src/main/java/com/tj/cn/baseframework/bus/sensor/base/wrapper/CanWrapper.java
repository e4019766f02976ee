/*
 * Holds one CAN frame under a method code the caller chooses, and prints the frame with its id in
 * hex.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

/**
 * One CAN frame: its id and data; the data length is its dlc.
 */
public class CanWrapper extends Wrapper {
    private final int canId;
    private final byte[] data;

    public CanWrapper(int method, int canId, byte[] data) {
        super(method);
        this.canId = canId;
        this.data = data;
    }

    public int getCanId() {
        return canId;
    }

    /**
     * The dlc is not stored, so it always equals the data length; null data throws here.
     */
    public int getDlc() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String display() {
        // For example, id 291 prints as "0x123".
        return "[id=0x" + Integer.toHexString(canId) + ", data=" + ByteUtils.bytesToHex(data) + "]";
    }
}
