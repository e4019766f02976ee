/*
 * Plain mutable holder that pairs a message type code with its content bytes, in the form
 * SysUtil.decodeProtocol builds.
 */
package com.tj.cn.baseframework.bus.upload.base;

/**
 * One decoded message: its type code and its content bytes.
 */
public class Protocol {
    public int ProtocolType;
    public byte[] ProtocolContent;

    public Protocol(int type, byte[] content) {
        ProtocolType = type;
        ProtocolContent = content;
    }
}
