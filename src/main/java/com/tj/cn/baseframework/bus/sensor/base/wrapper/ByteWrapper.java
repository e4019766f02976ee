/*
 * Carries a raw byte array under the BYTES code and shows it as hex in logs.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

/**
 * Raw bytes.
 */
public class ByteWrapper extends Wrapper {
    /**
     * Starts empty, so display works before setBytes is called.
     */
    private byte[] bytes = new byte[0];

    public ByteWrapper() {
        super(WrapperMethod.BYTES);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        // Keeps the caller's array itself, so later changes to that array show here.
        this.bytes = bytes;
    }

    @Override
    public String display() {
        return ByteUtils.bytesToHex(bytes);
    }
}
