/*
 * Treats a file as a line-based link. A background thread reads the file line by line, passes each
 * line with CRLF appended to onReceive, and waits interval milliseconds between lines. At the end
 * of the file it reopens it and reads again from the start. start sets the run flag and launches
 * the thread; stop clears the flag, closes both streams and always calls onDisconnect. send
 * appends raw bytes to the same file, and send failures past MAX_ERROR trigger stop.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.file;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FileTransceiver implements Runnable {
    private static final String TAG = "FileTransceiver";

    /**
     * Send failures tolerated before judgeError stops the transceiver; the 61st failure stops it.
     */
    private static final int MAX_ERROR = 60;

    /**
     * Counts failed writes only; a successful send does not reset it.
     */
    private AtomicInteger error = new AtomicInteger(0);

    private String fileName;
    /**
     * Milliseconds slept after each line in the finally block, so the wait also follows a failed
     * step.
     */
    private int interval;

    /**
     * Volatile because stop clears it on the caller's thread while the reader thread polls it.
     */
    private volatile boolean runFlag;

    private FileInputStream fis;
    private FileOutputStream fos;

    public FileTransceiver(String path, int delay) {
        try {
            this.fileName = path;
            this.interval = delay;
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            File file = new File(fileName);
            // If the file cannot be opened, the outer catch only logs, and the thread ends without
            // any callback.
            fis = new FileInputStream(file);
            // Append mode makes send add bytes to the end instead of truncating the file being
            // read.
            fos = new FileOutputStream(file, true);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

            String resp = br.readLine();
            // An empty file makes the first readLine return null, so the loop never runs and the
            // thread exits; runFlag is checked only between lines.
            while (resp != null && runFlag) {
                try {
                    resp += "\r\n";
                    onReceive(resp);

                    resp = br.readLine();
                    if (resp == null) {
                        // 读到文件末尾后重新打开文件, 并关闭旧的流
                        FileInputStream oldFis = fis;
                        FileOutputStream oldFos = fos;
                        fis = new FileInputStream(file);
                        fos = new FileOutputStream(file, true);
                        oldFis.close();
                        oldFos.close();
                        // Reading restarts at the first line, so lines already delivered are
                        // delivered again on every pass.
                        br = new BufferedReader(new InputStreamReader(fis));

                        resp = br.readLine();
                    }
                } catch (Exception e) {
                    // A failure here is reported through onError but does not end the loop.
                    onError("接收错误");
                } finally {
                    try {
                        Thread.sleep(interval);
                    } catch (Exception ex) {
                        Log.e(TAG, "Sentinel:" + ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Start:" + ex.getMessage());
        }
    }

    public void start() {
        runFlag = true;

        new Thread(this).start();
    }

    public void stop() {
        try {
            // The flag is cleared before the streams are closed, so the reader thread leaves its
            // loop at its next check.
            runFlag = false;

            if (fis != null)
                fis.close();
            if (fos != null)
                fos.close();
        } catch (Exception ex) {
            onError("停止失败");
        } finally {
            // onDisconnect runs even when closing a stream fails.
            onDisconnect();
        }
    }

    public boolean send(byte[] bytes) {
        if (fos != null) {
            try {
                fos.write(bytes);
                fos.flush();
                return true;
            } catch (Exception ex) {
                // A send while fos is null returns false without counting; only writes that throw
                // count toward MAX_ERROR.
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
        if (error.incrementAndGet() > MAX_ERROR) {
            stop();

            error.set(0);
        }
    }

    public abstract void onReceive(String data);

    public abstract void onConnect();

    public abstract void onError(String error);

    public abstract void onDisconnect();
}
