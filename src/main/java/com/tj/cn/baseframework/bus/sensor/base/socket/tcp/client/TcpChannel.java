/*
 * Connects to a remote TCP endpoint and adapts a SocketTransceiver to the TransChannel events.
 * beforeConnect stores the host and port, process opens the socket and starts the transceiver
 * thread, send writes ByteWrapper bytes through it, and afterDisConnect stops it. The anonymous
 * transceiver forwards connect, error and disconnect events unchanged and wraps received bytes in
 * a ByteWrapper. getLocalIPList is a standalone helper that lists the device's own IPv4 addresses.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.tcp.client;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Description: Tcp连接通道
 */

public class TcpChannel extends TransChannel {
    private static final String TAG = "TcpChannel";
    /**
     * 套接字收发器
     */
    private SocketTransceiver transceiver;
    /**
     * 主机IP
     */
    private String hostIP;
    /**
     * 端口信息
     */
    private int port;

    public SocketTransceiver getTransceiver() {
        return this.transceiver;
    }

    @Override
    public void beforeConnect(ConnectionParam param) {
        // The host comes from the device field and the port from the baudrate field of the parsed
        // DeviceConnection.
        DeviceConnection connection = param.parser();
        hostIP = connection.getDevice();
        port = connection.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        // stop on the transceiver raises onDisconnect through the forwarding subclass before the
        // reference is dropped.
        if (transceiver != null) {
            transceiver.stop();
            transceiver = null;
        }
    }

    @Override
    public void process() {
        try {
            Socket socket = new Socket();
            // Receive and send buffers are each requested at 2 MiB (2 * 1024 * 1024 = 2097152
            // bytes).
            socket.setReceiveBufferSize(2 * 1024 * 1024);
            socket.setSendBufferSize(2 * 1024 * 1024);
            SocketAddress address = new InetSocketAddress(hostIP, port);
            // Blocks the calling thread for up to 5000 ms; a timeout, refused connection or bad
            // host lands in the catch and is reported through onConnectFail, and no transceiver is
            // created.
            socket.connect(address, 5000);
            transceiver = new SocketTransceiver(socket) {
                @Override
                public void onConnect() {
                    TcpChannel.this.onConnect();
                }

                @Override
                public void onError(String error) {
                    TcpChannel.this.onError(error);
                }

                @Override
                public void onReceive(byte[] content) {
                    ByteWrapper wrapper = new ByteWrapper();
                    wrapper.setBytes(content);
                    TcpChannel.this.onReceive(wrapper);
                }

                @Override
                public void onDisconnect() {
                    TcpChannel.this.onDisconnect();
                }
            };
            // Connect success is reported later from the transceiver thread, once its streams are
            // open.
            transceiver.start();
        } catch (Exception ex) {
            Log.e(TAG, "Tcp连接失败:" + ex.getMessage());
            onConnectFail();
        }
    }

    /**
     * 获取本地IP数组
     *
     * @return ip已可读方式返回
     */
    public static List<String> getLocalIPList() {
        List<String> ipList = new ArrayList<>();
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Log.i(TAG, "networkInterface:" + networkInterface.getName());
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    Log.i(TAG, "inetAddress:getHostName" + inetAddress.getHostName());
                    Log.i(TAG, "inetAddress:getHostAddress" + inetAddress.getHostAddress());
                    // Only IPv4 addresses are kept, and loopback addresses are not filtered out.
                    if (inetAddress != null && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        ipList.add(ip);
                    }
                }
            }
        } catch (SocketException e) {
            // On a SocketException the addresses collected so far are returned, possibly an empty
            // list.
            e.printStackTrace();
        }
        return ipList;
    }

    @Override
    public void send(Wrapper wrapper) {
        // Other wrapper types, or a call with no transceiver, are ignored; the boolean result of
        // the write is discarded, and write failures are counted inside the transceiver.
        if (transceiver != null && wrapper instanceof ByteWrapper) {
            ByteWrapper byteWrapper = (ByteWrapper) wrapper;
            byte[] bytes = byteWrapper.getBytes();
            transceiver.send(bytes);
        }
    }
}
