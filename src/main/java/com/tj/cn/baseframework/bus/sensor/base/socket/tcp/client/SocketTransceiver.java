/*
 * Runs one connected TCP socket on its own thread: start launches run, which opens the data
 * streams, reports onConnect, then polls for incoming bytes until runFlag is cleared. send writes
 * from the caller's thread through the shared output stream, and each failed write goes through
 * judgeError. stop closes everything, clears the fields and always ends in onDisconnect, both when
 * called from outside and when the read loop sees end of stream. Subclasses receive all events
 * through the four abstract methods.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.tcp.client;

import android.util.Log;


import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:
 *
 * @param socket    套接字
 * @param in        输入流,用于接收数据
 * @param out       输出流，用于发送数据
 * @param error     错误标识
 * @param runFlag   运行表示
 * @param MAX_ERROR 最大错误次数
 */
public abstract class SocketTransceiver implements Runnable {
    private static final String TAG = "SocketTransceiver";
    /**
     * Consecutive-looking limit on send failures; the counter is never reset by a successful send,
     * so it counts all failures since the last reset.
     */
    private static final int MAX_ERROR = 60;
    protected Socket socket;
    protected DataInputStream in;
    protected DataOutputStream out;

    private AtomicInteger error = new AtomicInteger(0);
    /**
     * Cleared by stop or by a stream setup failure, which ends the run loop.
     */
    private AtomicBoolean runFlag = new AtomicBoolean(false);

    public SocketTransceiver(Socket socket) {
        this.socket = socket;
    }

    public Socket getSocket() {
        return this.socket;
    }

    public InetAddress getInetAddress() {
        return this.socket.getInetAddress();
    }


    public void start() {
        // The flag is set before the thread starts so that the loop in run sees it as running.
        runFlag.set(true);
        new Thread(this).start();
    }

    /**
     * 自识别停止
     */
    public void stop() {
        runFlag.set(false);
        Log.i(TAG, "主动断开连接");
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (socket != null) {
                socket.close();

            }
            in = null;
            out = null;
            socket = null;
        } catch (Exception ex) {
            Log.e(TAG, "run:" + ex.getMessage());
        } finally {
            in = null;
            out = null;
            socket = null;
            // Runs in finally, so onDisconnect fires even when closing a stream throws.
            onDisconnect();
        }
    }

    public boolean send(String msg) {
        if (out != null) {
            try {
                out.writeUTF(msg);
                out.flush();
                return true;
            } catch (Exception e) {
                judgeError();
                Log.e(TAG, "send:发送异常" + e.getMessage());
            }
            return false;
        }
        return false;
    }

    public boolean send(byte[] bytes) {
        if (out != null) {
            try {
                out.write(bytes);
                out.flush();
                return true;
            } catch (Exception e) {
                judgeError();
                Log.e(TAG, "send:发送字节异常:" + e.getMessage());
            }
            return false;
        }
        return false;
    }

    private void judgeError() {
        // With MAX_ERROR 60, failures 1 to 60 report "异常:n" with the count; the 61st pushes the
        // count to 61, stops the transceiver, resets the count to 0 and reports the restart
        // request.
        if (error.incrementAndGet() > MAX_ERROR) {
            stop();
            error.set(0);
            onError("异常,请求重启");
        } else {
            onError("异常:" + error.get());
        }
    }

    /**
     * 函数作用:保活的功能，判断服务器是否已经断开
     *
     * @return
     */
    public boolean isServerClose() {
        boolean isClose = false;
        try {
            // Sends one byte of TCP urgent data; any exception, including a null socket after
            // stop, is read as a closed server.
            socket.sendUrgentData(0xFF);
        } catch (Exception ex) {
            Log.e(TAG, "保活:" + ex.getMessage());
            isClose = true;
        }
        return isClose;
    }

    @Override
    public void run() {
        try{
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            // onConnect fires only after both streams exist; if opening them fails the loop is
            // skipped and onConnect is never called.
            onConnect();
        } catch (IOException ex) {
            runFlag.set(false);
            Log.i(TAG, "监听Socket接收的数据" + ex.getMessage());
        }
        while (runFlag.get()) {
            try {
                if (in == null) {
                    continue;
                }
                // When nothing is available, the read waits for one byte, so a peer that closes
                // the connection ends the stream (-1) and stops this transceiver.
                int length = in.available();
                // A buffer of at least one byte keeps the read blocking when nothing is queued;
                // when bytes are available the buffer is sized to that count.
                byte[] raw = new byte[Math.max(length, 1)];
                int res = in.read(raw);
                if (res > 0) {
                    onReceive(raw);
                } else if (res < 0) {
                    stop();
                }
                // A pause of 100 ms between reads; exceptions in the loop, including interruption,
                // are logged and the loop continues while the flag is set.
                Thread.sleep(100);
            } catch (Exception ex) {
                Log.i(TAG, "运行读取异常+++" + ex.getMessage());
            }
        }
    }

    /**
     * 连接成功事件
     */
    public abstract void onConnect();

    /**
     * 板块断开事件
     */
    public abstract void onDisconnect();

    /**
     * 接收数据事件
     *
     * @param content
     */
    public abstract void onReceive(byte[] content);

    /**
     * 发生异常事件
     *
     * @param error
     */
    public abstract void onError(String error);
}
