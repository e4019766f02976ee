/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm), with only the members the
 * project calls. See proto/Board.java for what the stand-in board does.
 */
package com.cpdevice.cpcomm.port;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A UART: the stand-in opens the named path for reading and writing (so a pty can play the
 * device; baud rate and the flag are not set) and hands what it reads to the listener.
 */
public class Uart extends Port {
    private final FileInputStream in;
    private final FileOutputStream out;
    private volatile DataReceiveListener listener;
    private volatile boolean running;

    public Uart(String name, int baudrate, boolean flag) throws IOException {
        in = new FileInputStream(name);
        out = new FileOutputStream(name);
    }

    public void setReceiveListener(DataReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * Starts reading on a thread of its own.
     */
    public void start() {
        running = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        int count = in.available();
                        if (count > 0) {
                            byte[] bytes = new byte[count];
                            int read = in.read(bytes);
                            DataReceiveListener l = listener;
                            if (read > 0 && l != null) {
                                l.onReceive(read == count ? bytes : java.util.Arrays.copyOf(bytes, read));
                            }
                        } else {
                            Thread.sleep(10);
                        }
                    } catch (Exception e) {
                        running = false;
                    }
                }
            }
        }, "Uart");
        reader.setDaemon(true);
        reader.start();
    }

    public boolean send(byte[] bytes) {
        try {
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void release() {
        running = false;
        try {
            in.close();
            out.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
