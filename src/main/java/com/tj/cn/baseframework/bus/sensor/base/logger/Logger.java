/*
 * Appends sensor events to per-device text files under the app log directory, with one subfolder
 * each for frames, streams, states and custom entries. The constructor creates those subfolders.
 * Each record method builds a path from the event's device key and passes the bytes to write.
 */
package com.tj.cn.baseframework.bus.sensor.base.logger;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String TAG = "Logger";
    /**
     * A single formatter shared by every Logger instance, used for the timestamp on hex-mode
     * lines.
     */
    private final static SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);


    private static String DIR = AppEnvironment.getLogDir();

    /**
     * mkdir creates only the last path element, so these subfolders appear only if the log
     * directory itself already exists.
     */
    public Logger() {

        File file;
        file = new File(DIR + "Frame/");
        if (!file.exists()) {
            file.mkdir();
        }

        file = new File(DIR + "Stream/");
        if (!file.exists()) {
            file.mkdir();
        }

        file = new File(DIR + "State/");
        if (!file.exists()) {
            file.mkdir();
        }

        file = new File(DIR + "Custom/");
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public void stateRecord(SensorDeviceState event) {
        String path = DIR + "State/" + event.getDeviceKey() + ".txt";
        // State messages go out as raw text followed by CRLF, with no timestamp.
        write(path, event.getMsg().getBytes(), false);

    }

    public void frameRecord(SensorDeviceFrame event) {
        String path = DIR + "Frame/" + event.getDeviceKey() + ".txt";
        write(path, event.getContent(), event.isHex());

    }

    public void streamRecord(SensorDeviceStream event) {
        String path = DIR + "Stream/" + event.getDeviceKey() + ".txt";
        write(path, event.getContent(), false);

    }

    /**
     * Opens the file in append mode, so records pile up across calls. In hex mode each line is an
     * NTP-based timestamp, a colon, the bytes as hex text and CRLF. Other modes write the raw
     * bytes and CRLF with no date. IO errors are logged, not thrown.
     */
    public void write(String path, byte[] content, boolean isHex) {


        File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            String date = dateformat.format(new Date(NTP.currentTimeMillis()));
            if (isHex) {
                String msg = date + ":" + ByteUtils.bytesToHex(content) + "\r\n";
                fos.write(msg.getBytes());
            } else {
                fos.write(content);
                fos.write("\r\n".getBytes());
            }


            fos.flush();
        } catch (Exception ex) {
            Log.e(TAG, "write " + path + " error:" + ex.getMessage());
        }
    }
}
