/*
 * Feeds GetRawData's collectors one line each, closes and reopens the NMEA file, then reads back
 * today's files under the external storage GNSS folder. The reads check the files' names, line
 * endings and time prefixes.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GetRawDataTest {

    /**
     * Reads a whole file as UTF-8 so its exact content, CRLF endings included, can be compared.
     */
    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void collectorsAppendTheirLinesPerDay() throws Exception {
        GetRawData raw = GetRawData.getIntance();
        File dir = new File(Environment.getExternalStorageDirectory(), "GNSS");
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        raw.CollectNMEA("$GPGGA,1");
        raw.CollectNMEA("$GPGGA,2");
        raw.CollectTension("12.5");
        raw.CollectData("up");
        raw.CollectPileNumber("P7", "pile");
        raw.closeFos();
        raw.CollectNMEA("$GPGGA,3"); // opens again after closeFos
        raw.closeFos();

        // NMEA lines are stored raw, with CRLF and no time prefix. The write after closeFos
        // appends to the same day's file rather than replacing it.
        assertEquals("$GPGGA,1\r\n$GPGGA,2\r\n$GPGGA,3\r\n", read(dir, "dcgnss" + day + ".txt"));
        assertTrue(read(dir, "dctension" + day + ".txt").matches("\\d\\d:\\d\\d:\\d\\d-12\\.5\r\n"));
        assertTrue(read(dir, "uploadData" + day + ".txt").matches("\\d\\d:\\d\\d:\\d\\d-up\r\n"));
        // The pile file is named from the first argument alone, with no date, while the second
        // argument becomes the line.
        assertTrue(read(dir, "gnsshP7.txt").matches("\\d\\d:\\d\\d:\\d\\d-pile\r\n"));
    }
}
