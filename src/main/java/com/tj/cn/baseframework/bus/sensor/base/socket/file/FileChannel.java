/*
 * Replays a file as an incoming data stream. beforeConnect takes the path and interval from the
 * parsed address. process then checks that the file opens and starts a FileTransceiver whose
 * reports are forwarded to TransChannel. afterDisConnect stops it. send acts only between a
 * successful process and afterDisConnect, and only on ByteWrapper data.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.file;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a file through FileTransceiver: each line arrives as bytes, and send appends to the file.
 */
public class FileChannel extends TransChannel {
    private static final String TAG = "FileChannel";
    private String path;
    private int interval;
    private FileTransceiver transceiver;

    @Override
    public void beforeConnect(ConnectionParam param) {
        DeviceConnection connection = param.parser();
        path = connection.getDevice();
        // The address's number field, read as the interval.
        interval = connection.getBaudrate();
    }

    @Override
    public void process() {
        // A file that cannot be opened fails to connect, as a refused TCP connect does.
        try {
            // Opens and closes the file at once only to test access. FileNotFoundException is an
            // IOException, so a missing path ends up in the catch.
            new FileInputStream(path).close();
        } catch (IOException ex) {
            Log.e(TAG, "文件打开失败:" + ex.getMessage());
            onConnectFail();
            return;
        }
        transceiver = new FileTransceiver(path, interval) {
            @Override
            public void onReceive(String data) {
                ByteWrapper wrapper = new ByteWrapper();
                // getBytes encodes with the platform default charset.
                wrapper.setBytes(data.getBytes());
                FileChannel.this.onReceive(wrapper);
            }

            @Override
            public void onConnect() {
                FileChannel.this.onConnect();
            }

            @Override
            public void onError(String error) {
                FileChannel.this.onError(error);
            }

            @Override
            public void onDisconnect() {
                FileChannel.this.onDisconnect();
            }
        };
        transceiver.start();
        // Connected is reported once start has returned.
        onConnect();
    }

    @Override
    public void afterDisConnect() {
        if (transceiver != null) {
            transceiver.stop();
            // Cleared so that later send calls do nothing until process runs again.
            transceiver = null;
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        if (transceiver != null && wrapper instanceof ByteWrapper) {
            transceiver.send(((ByteWrapper) wrapper).getBytes());
        }
    }
}
