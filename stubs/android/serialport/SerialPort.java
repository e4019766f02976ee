/*
 * Stand-in for the serial port library's android.serialport.SerialPort (a native serial device).
 * It opens the given path as a file for reading and writing, so a pty or a FIFO can play the
 * device; the baud rate and flags of a real port are not set.
 */
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream in;
    private final FileOutputStream out;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() throws IOException {
        in.close();
        out.close();
    }
}
