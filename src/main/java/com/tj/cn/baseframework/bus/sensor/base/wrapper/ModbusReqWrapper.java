/*
 * Builds a Modbus request from slave address, function code, start register and register count,
 * tagged with the MODBUSREQ method code. The static build method fills the fields and computes a
 * CRC over six bytes. toFrame later lays out those same six bytes followed by the two stored CRC
 * bytes, giving an eight-byte frame. The setters never recompute the CRC, so field changes made
 * after build need a matching setCrc before toFrame.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.byteHelper.Crc;

public class ModbusReqWrapper extends Wrapper {

    private int slaveAddress;
    private int function;
    private int dataAddress;
    private int len;
    private byte[] crc;

    public int getSlaveAddress() {
        return slaveAddress;
    }

    public void setSlaveAddress(int slaveAddress) {
        this.slaveAddress = slaveAddress;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getDataAddress() {
        return dataAddress;
    }

    public void setDataAddress(int dataAddress) {
        this.dataAddress = dataAddress;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getCrc() {
        return crc;
    }

    public void setCrc(byte[] crc) {
        this.crc = crc;
    }

    public ModbusReqWrapper(int method) {
        super(method);
    }

    public static ModbusReqWrapper build( int address, int function, int start, int len) {
        ModbusReqWrapper wrapper = new ModbusReqWrapper(WrapperMethod.MODBUSREQ);
        wrapper.setSlaveAddress(address);
        wrapper.setFunction(function);
        wrapper.setDataAddress(start);
        wrapper.setLen(len);

        byte[] data = new byte[6];
        // Address and function are narrowed to their low byte, so values above 255 wrap silently.
        data[0] = (byte) (address);
        data[1] = (byte) (function);
        // Start and length are split big-endian, high byte first, and only their low 16 bits
        // survive; start 0x0102 gives bytes 0x01 then 0x02.
        data[2] = (byte) (start >> 8);
        data[3] = (byte) (start & 0xFF);
        data[4] = (byte) (len >> 8);
        data[5] = (byte) (len & 0xFF);
        // The checksum covers exactly these six bytes, which are the same bytes toFrame emits
        // ahead of it.
        wrapper.setCrc(Crc.getCRC(data, false));
        return wrapper;
    }

    @Override
    public String display() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // The slave address is shown in hex and the other numbers in decimal.
        sb.append("slaveAddress=0x").append(Integer.toHexString(slaveAddress));
        sb.append(", function=").append(function);
        sb.append(", dataAddress=").append(dataAddress);
        sb.append(", len=").append(len);
        sb.append(", crc=").append(ByteUtils.bytesToHex(crc));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Needs crc to hold at least two bytes, as build sets it; after the plain constructor, crc is
     * null and reading crc[0] throws NullPointerException.
     */
    public byte[] toFrame() {
        byte[] data = new byte[8];
        data[0] = (byte) slaveAddress;
        data[1] = (byte) function;
        data[2] = (byte) (dataAddress >> 8);
        data[3] = (byte) (dataAddress & 0xFF);
        data[4] = (byte) (len >> 8);
        data[5] = (byte) (len & 0xFF);
        data[6] = crc[0];
        data[7] = crc[1];
        return data;
    }
}
