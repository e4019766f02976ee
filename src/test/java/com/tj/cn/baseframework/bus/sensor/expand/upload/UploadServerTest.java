/*
 * Starts the app's splash activity under Robolectric and checks when the upload server gets
 * registered. It must not appear until an HTTP connection for SSM_UPLOAD is configured, pointing
 * at a local PlatformStandIn that serves sample-data.json. Requests go through UploadServer with
 * one shared callback whose reply lands in answer, and await pumps the main looper until the reply
 * appears. Requests must therefore be made and awaited one at a time. tearDown unregisters the
 * server and stops the platform, so each test starts without them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.RespLotDownSiteBySectBean;
import com.tj.cn.baseframework.bean.RespLotIntervalSiteBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.http.HttpCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import platform.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadServerTest {
    private PlatformStandIn platform;
    /**
     * volatile so the polling loop sees a reply written on any thread.
     */
    private volatile String answer;

    @After
    public void tearDown() {
        CanBus.Instance().getSsm().unRegister("SSM_UPLOAD");
        if (platform != null) {
            platform.stop();
        }
    }

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String data) {
            answer = data;
        }

        @Override
        public void onError(String errorMsg) {
            answer = "error " + errorMsg;
        }
    };

    private String await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (answer == null && System.currentTimeMillis() < deadline) {
            // Runs anything posted to the main looper, so replies delivered there reach the
            // callback.
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        String result = answer;
        // Cleared so the next await waits for a fresh reply. A timeout returns null.
        answer = null;
        return result;
    }

    @Test
    public void startRegistersUploadServerThatAsksForSitesAndZones() throws Exception {
        Robolectric.setupActivity(SplashScreenActivity.class);
        // With no connection configured, the first start registers nothing.
        assertNull(CanBus.Instance().getSsm().get("SSM_UPLOAD"));

        // Port 0 lets it choose a free port, which getPort reads back.
        platform = PlatformStandIn.start(new File("stubs/platform/sample-data.json"), 0);
        ConfigUtil.getInstance().setDeviceConnection("SSM_UPLOAD", DeviceTransEnum.HTTP.getType(),
                "http://127.0.0.1:" + platform.getPort());
        // The second start picks up the configuration and registers the server.
        Robolectric.setupActivity(SplashScreenActivity.class);
        UploadServer upload = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
        assertNotNull(upload);

        upload.Worksite("B01", "11", "1", callback);
        RespLotDownSiteBySectBean sites = new Gson().fromJson(await(), RespLotDownSiteBySectBean.class);
        assertEquals(200, sites.getCode());
        assertEquals(2, sites.getRows().size());
        assertEquals(101, sites.getRows().get(0).getWorksiteId());
        assertEquals("GD-102", sites.getRows().get(1).getWorksiteCode());

        upload.Worksite("B09", "11", "1", callback);
        // The unknown site code B09 yields a body whose code is 404.
        assertEquals(404, new Gson().fromJson(await(), RespLotDownSiteBySectBean.class).getCode());

        upload.Pilearea("101", "B01", "11", callback);
        RespLotIntervalSiteBean zones = new Gson().fromJson(await(), RespLotIntervalSiteBean.class);
        assertEquals(200, zones.getCode());
        assertEquals(2, zones.getRows().size());
        assertEquals("Z-101-2", zones.getRows().get(1).getSiteIntervalId());
        upload.Pilearea("101", "B01", "12", callback);
        // Changing only the last argument to 12 gives 404.
        assertEquals(404, new Gson().fromJson(await(), RespLotIntervalSiteBean.class).getCode());
    }
}
