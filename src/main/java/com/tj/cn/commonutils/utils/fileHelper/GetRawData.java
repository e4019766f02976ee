/*
 * Writes text lines for several kinds of data into files under a GNSS folder on external storage,
 * with one FileOutputStream field per kind on the single shared instance. Every Collect method
 * follows the same path. If its stream is null, it builds a file name from a fixed prefix plus,
 * for most kinds, today's yyyy-MM-dd date and opens that file in append mode. It then writes the
 * line and a CRLF and flushes. After closeFos, the next Collect call of each kind opens a file
 * named from the date at that moment.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Singleton that appends lines to text files under GNSS on external storage. Each kind of data has
 * one stream, opened on first write and then kept open until closeFos.
 */
public class GetRawData {
    private static final String TAG = "GetRawData";
    /**
     * Computed once when the class loads, since it is a static final field.
     */
    private static final String path = Environment.getExternalStorageDirectory().getPath() + "/GNSS";
    private static final String gnssraw = "/dcgnss";
    private static final String hoistraw = "/dchoist";
    private static final String tensionraw = "/dctension";
    private static final String tensionnumberraw = "/dctnumber";
    private static final String hoistnumberraw = "/dchnumber";
    private static final String dataraw = "/uploadData";
    private static final String GNSSH = "/gnssh";
    /**
     * dateFormat supplies the date suffix in file names; timeFormat supplies the HH:mm:ss prefix
     * of each line.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Created eagerly when the class is first used, so the constructor's folder creation runs at
     * that point.
     */
    private static final GetRawData instance = new GetRawData();
    private FileOutputStream nmeaFos, tensionFos, hoistFos, dataFos, tensionNumberFos, hoistNumberFos, pileFos;

    public static GetRawData getIntance() {
        return instance;
    }

    private GetRawData() {
        // Creates the GNSS folder and any missing parents. An exception here is only printed; if
        // the folder is still missing, opening a stream later throws an IOException that the
        // Collect methods catch.
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GNSS数据采集
     */
    public void CollectNMEA(String buffer) {
        try {
            // The date in the name is fixed when the stream opens, so a stream opened before
            // midnight keeps appending to that earlier day's file until closeFos runs. If opening
            // fails, the field stays null and the next call tries again.
            if (nmeaFos == null) {
                String fileName = path + gnssraw + dateFormat.format(new Date()) + ".txt";
                File f = new File(fileName);
                nmeaFos = new FileOutputStream(f, true);
            }
            // NMEA lines are written as given, with no time prefix, and getBytes uses the platform
            // default charset. A null buffer throws NullPointerException, which the IOException
            // handler does not catch.
            nmeaFos.write(buffer.getBytes());
            nmeaFos.write("\r\n".getBytes());
            nmeaFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 张力数据采集
     */
    public void CollectTension(String buffer) {
        try {
            if (tensionFos == null) {
                String fileName = path + tensionraw + dateFormat.format(new Date()) + ".txt";
                File f = new File(fileName);
                tensionFos = new FileOutputStream(f, true);
            }
            // Each line becomes HH:mm:ss-buffer, for example 14:03:09-abc. The time is taken at
            // each write, while the file's date was taken when the stream opened.
            String value = timeFormat.format(new Date()) + "-" + buffer;
            tensionFos.write(value.getBytes());
            tensionFos.write("\r\n".getBytes());
            tensionFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主卷传数据采集
     */
    public void CollectHoist(String buffer) {
        try {
            if (hoistFos == null) {
                String fileName = path + hoistraw + dateFormat.format(new Date()) + ".txt";
                File f = new File(fileName);
                hoistFos = new FileOutputStream(f, true);
            }
            String value = timeFormat.format(new Date()) + "-" + buffer;
            hoistFos.write(value.getBytes());
            hoistFos.write("\r\n".getBytes());
            hoistFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭所有文件输出流
     */
    public void closeFos() {
        // Each of the seven streams is closed in its own try, so a failure on one still lets the
        // others close. There is no per-kind close: this method ends all the streams together.
        if (nmeaFos != null) {
            try {
                nmeaFos.flush();
                nmeaFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        if (tensionFos != null) {
            try {
                tensionFos.flush();
                tensionFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        if (hoistFos != null) {
            try {
                hoistFos.flush();
                hoistFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        if (dataFos != null) {
            try {
                dataFos.flush();
                dataFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        if (tensionNumberFos != null) {
            try {
                tensionNumberFos.flush();
                tensionNumberFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        if (hoistNumberFos != null) {
            try {
                hoistNumberFos.flush();
                hoistNumberFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        if (pileFos != null) {
            try {
                pileFos.flush();
                pileFos.close();
            } catch (Exception ex) {
                LogToFile.e(TAG, "closeFos:" + ex.getMessage());
            }
        }
        // The next write to any kind opens its stream again.
        nmeaFos = tensionFos = hoistFos = dataFos = tensionNumberFos = hoistNumberFos = pileFos = null;
    }

    /**
     * Follows the same pattern as CollectTension, writing to the uploadData file dated when the
     * stream opened.
     */
    public void CollectData(String buffer) {
        try {
            if (dataFos == null) {
                String fileName = path + dataraw + dateFormat.format(new Date()) + ".txt";
                File f = new File(fileName);
                dataFos = new FileOutputStream(f, true);
            }
            String value = timeFormat.format(new Date()) + "-" + buffer;
            dataFos.write(value.getBytes());
            dataFos.write("\r\n".getBytes());
            dataFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 张力传感器Debug
     */
    public void CollectTensionNumber(String buffer) {
        try {
            if (tensionNumberFos == null) {
                String fileName = path + tensionnumberraw + dateFormat.format(new Date()) + ".txt";
                File f = new File(fileName);
                tensionNumberFos = new FileOutputStream(f, true);
            }
            String value = timeFormat.format(new Date()) + "-" + buffer;
            tensionNumberFos.write(value.getBytes());
            tensionNumberFos.write("\r\n".getBytes());
            tensionNumberFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主卷传数据Debug
     */
    public void CollectHoistNumber(String buffer) {
        try {
            if (hoistNumberFos == null) {
                // The name is the dchnumber prefix followed directly by the date and .txt, with no
                // separator.
                String fileName = path + hoistnumberraw + dateFormat.format(new Date()) + ".txt";
                File f = new File(fileName);
                hoistNumberFos = new FileOutputStream(f, true);
            }
            String value = timeFormat.format(new Date()) + "-" + buffer;
            hoistNumberFos.write(value.getBytes());
            hoistNumberFos.write("\r\n".getBytes());
            hoistNumberFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打桩数据采集
     */
    public void CollectPileNumber(String title, String buffer) {
        try {
            // Has its own stream, apart from CollectData's. The title matters only when the
            // stream opens.
            if (pileFos == null) {
                // Unlike the other kinds, this name has no date, so each opening with the same
                // title appends to the file named gnssh plus that title plus .txt.
                String fileName = path + GNSSH + title + ".txt";
                File f = new File(fileName);
                pileFos = new FileOutputStream(f, true);
            }
            String value = timeFormat.format(new Date()) + "-" + buffer;
            pileFos.write(value.getBytes());
            pileFos.write("\r\n".getBytes());
            pileFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
