/*
 * Polls an opened serial port for incoming bytes on its own thread and writes outgoing bytes to
 * the same port. start sets the run flag and launches the thread. run takes the port's streams and
 * reports onConnect, then hands each non-empty chunk of available bytes to onReceive, sleeping 10
 * ms when none are waiting. stop clears the flag, closes both streams and the port, and always
 * reports onDisconnect. Send and read errors are counted, and the port is stopped once the count
 * passes MAX_ERROR.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.modbus;

import android.serialport.SerialPort;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ModbusTransceiver implements Runnable {
    private static final String TAG = "ModbusTransceiver";

    private static final int MAX_ERROR = 60;

    private AtomicInteger error = new AtomicInteger(0);

    /**
     * stop sets this to null, so a stopped transceiver cannot be started again; run would find no
     * port.
     */
    protected SerialPort serialPort;
    /**
     * Volatile so the read loop sees the flag cleared by stop on another thread.
     */
    private volatile boolean runFlag;

    private InputStream in;
    private OutputStream out;

    public ModbusTransceiver(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    public void start() {
        runFlag = true;
        new Thread(this).start();
    }

    public void stop() {
        try {
            runFlag = false;

            if (in != null)
                in.close();
            if (out != null)
                out.close();
            if (serialPort != null)
                serialPort.close();

            in = null;
            // These fields are cleared only if every close succeeds; a close that throws skips the
            // assignments.
            out = null;
            serialPort = null;
        } catch (Exception ex) {
            onError("停止失败");
        } finally {
            onDisconnect();
        }
    }

    public boolean send(byte[] bytes) {
        // out is null until run has begun, so a send before then returns false without counting an
        // error.
        if (out != null) {
            try {
                out.write(bytes);
                out.flush();
                return true;
            } catch (Exception ex) {
                judgeError();

                Log.e(TAG, "send Exception:" + ex.getMessage());
            }
        }

        return false;
    }

    /**
     * 判断错误次数是否超过最大次数, 超过则清楚已建立的连接
     */
    private void judgeError() {
        // Send and read failures share the count, and a success does not reset it. The 61st
        // failure stops the port and starts the count again.
        if (error.incrementAndGet() > MAX_ERROR) {
            // When called from the reader thread, stop clears runFlag, so the while loop ends
            // after this catch.
            stop();

            error.set(0);
        }
    }

    @Override
    public void run() {
        in = serialPort.getInputStream();
        out = serialPort.getOutputStream();
        onConnect();
        while (runFlag) {
            try {
                // available gives the bytes readable without blocking; when it is 0, raw has
                // length 0, read returns 0, and the loop sleeps 10 ms instead of spinning.
                int count = in.available();
                byte[] raw = new byte[count];
                int res = in.read(raw);
                if (res > 0) {
                    // Chunks follow read timing, not frame boundaries, so one reply can arrive
                    // split across several onReceive calls.
                    onReceive(raw);
                } else {
                    Thread.sleep(10);
                }
            } catch (Exception ex) {
                // Each read error counts toward MAX_ERROR, so a port that keeps failing is stopped.
                onError("接收错误" + ex.getMessage());
                judgeError();
            }
        }
    }

    public abstract void onConnect();

    public abstract void onReceive(byte[] data);

    public abstract void onError(String error);

    public abstract void onDisconnect();
}
