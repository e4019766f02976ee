/*
 * Builds the textual host-and-port address for a connection.
 */
package com.tj.cn.baseframework.bus.base;

import java.net.InetAddress;

/**
 * Makes connection addresses.
 */
public class Generator {

    /**
     * The "host:port" address a ConnectionParam takes, e.g. "127.0.0.1:9000".
     */
    public static String encodeAddress(InetAddress address, int port) {
        // getHostAddress gives the numeric IP text, so no name lookup happens here.
        return address.getHostAddress() + ":" + port;
    }
}
