/*
 * Builds GET requests against the platform under the fixed key SSM_UPLOAD. Each public method
 * fills a fresh parameter map, wraps it with its path and HTTP_GET in an HttpWrapper, and passes
 * it with the caller's callback to HttpServer.request. The class keeps no state of its own, so
 * calls are independent and results arrive only through the callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.upload;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's server ("SSM_UPLOAD"): its address is the platform's base URL, e.g.
 * "http://127.0.0.1:8080". The site and zone lists are GET requests whose answers (JSON) reach the
 * callback on the main thread.
 */
public class UploadServer extends HttpServer {
    public static final String KEY = "SSM_UPLOAD";
    public static final String PATH_WORKSITE = "/worksite";
    public static final String PATH_PILEAREA = "/pilearea";

    public UploadServer(ConnectionParam connection) {
        super(KEY, connection);
    }

    /**
     * The work sites of a bid's work zone for a device category.
     */
    public void Worksite(String bidId, String workzoneId, String category, HttpCallback callback) {
        // A fresh map per call keeps one request's parameters out of another. A null argument is
        // stored as a null value, since HashMap allows it.
        Map<String, String> params = new HashMap<>();
        params.put("bidId", bidId);
        params.put("workzoneId", workzoneId);
        params.put("category", category);
        request(new HttpWrapper(WrapperMethod.HTTP_GET, PATH_WORKSITE, params), callback);
    }

    /**
     * The piling zones of a work site (in the bid's work zone areaId).
     */
    public void Pilearea(String siteId, String bidId, String areaId, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("siteId", siteId);
        params.put("bidId", bidId);
        params.put("areaId", areaId);
        request(new HttpWrapper(WrapperMethod.HTTP_GET, PATH_PILEAREA, params), callback);
    }
}
