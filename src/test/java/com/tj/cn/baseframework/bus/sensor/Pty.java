/*
 * Starts a python3 child that opens a pseudo terminal and prints the slave's name on its first
 * line. The child then copies its stdin to the master and the master's output to its stdout. The
 * constructor reads that name into path before returning, so a test can hand path to the code
 * under test as a serial device. write and read then reach the device end through the child's
 * pipes, and close kills the child.
 */
package com.tj.cn.baseframework.bus.sensor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A raw pseudo terminal made by python3's pty module: the program opens path as its serial
 * device, and the test plays the device's other end through write and read.
 */
public class Pty implements Closeable {
    /**
     * setraw keeps the terminal from echoing or editing the bytes passed through it.
     */
    private static final String SCRIPT = "import os,pty,tty,select\n"
            + "m,s=pty.openpty()\ntty.setraw(s)\nos.write(1,(os.ttyname(s)+'\\n').encode())\n"
            + "while True:\n r=select.select([0,m],[],[])[0]\n if 0 in r:\n  d=os.read(0,4096)\n"
            + "  if not d: break\n  os.write(m,d)\n if m in r: os.write(1,os.read(m,4096))\n";
    private final Process process;
    private final InputStream in;
    private final OutputStream out;
    public final String path;

    public Pty() throws IOException {
        process = new ProcessBuilder("python3", "-c", SCRIPT).start();
        in = process.getInputStream();
        out = process.getOutputStream();
        StringBuilder name = new StringBuilder();
        // Reads byte by byte up to the newline; end of stream before it means the child failed to
        // start.
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("no pty");
            }
            name.append((char) c);
        }
        path = name.toString();
    }

    public void write(int... bytes) throws IOException {
        for (int b : bytes) {
            out.write(b);
        }
        // The pipe to the child is buffered, so nothing reaches the terminal until flush.
        out.flush();
    }

    /**
     * The next n bytes the program wrote, waiting up to 5 s.
     */
    public byte[] read(int n) throws Exception {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        long deadline = System.currentTimeMillis() + 5000;
        while (got.size() < n && System.currentTimeMillis() < deadline) {
            // available keeps read from blocking past the deadline; fewer than n bytes come back
            // if time runs out.
            if (in.available() > 0) {
                got.write(in.read());
            } else {
                Thread.sleep(5);
            }
        }
        return got.toByteArray();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
