/*
 * Checks that opening a file-backed discovery sensor writes its connection state, raw stream and
 * byte frames to separate files named after the device key. These files sit in the State, Stream
 * and Frame folders of the log directory. The test points Logger's static folder at this test's
 * log folder by reflection, then waits for each expected text. After closing, it checks for the
 * closing state entry.
 */
package com.tj.cn.baseframework.bus.sensor.base.logger;

import static com.tj.cn.baseframework.bus.sensor.Events.within5s;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.expand.sys.DiscoveryParser;
import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * True once the file exists and contains text; the check is handed to within5s rather than
     * made once.
     */
    private static boolean logged(String path, String text) throws Exception {
        return within5s(() -> new File(path).exists() && new String(Files.readAllBytes(new File(path).toPath())).contains(text));
    }

    @Test
    public void deviceStatesFramesAndStreamsGoToOneFilePerKey() throws Exception {
        // Logger reads the log folder once per class load; Robolectric gives each test new app
        // folders, so point it at this test's.
        String dir = AppEnvironment.getLogDir();
        Field field = Logger.class.getDeclaredField("DIR");
        field.setAccessible(true);
        field.set(null, dir);
        File source = File.createTempFile("discovery", ".txt");
        // A single discovery line. The Stream log records it with a CRLF line end followed by an
        // empty line.
        Files.write(source.toPath(), "a:ONLINE-127.0.0.1:9000\n".getBytes());
        SensorDevice device = new SensorDevice("DISCOVERY", new ImpFile("DISCOVERY", new ConnectionParam(source.getPath() + ":20")),
                new DiscoveryParser("DISCOVERY", null));
        device.open();
        try {
            assertTrue(logged(dir + "State/DISCOVERY.txt", "connected\r\n"));
            assertTrue(logged(dir + "Stream/DISCOVERY.txt", "a:ONLINE-127.0.0.1:9000\r\n\r\n"));
            // The Frame log is matched on a fragment of its byte listing for that line.
            assertTrue(logged(dir + "Frame/DISCOVERY.txt", ":61 3A 4F 4E 4C 49 4E 45 2D"));
        } finally {
            device.close();
            source.delete();
        }
        // Checked after close: the State file gains a "closed" entry following "connected".
        assertTrue(logged(dir + "State/DISCOVERY.txt", "closed\r\n"));
    }
}
