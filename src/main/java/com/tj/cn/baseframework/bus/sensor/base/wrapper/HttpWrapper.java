/*
 * Carries one HTTP request's method code, path and parameters to whatever sends it, and prints all
 * three for logs.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import java.util.Map;

/**
 * An HTTP request: its method code (WrapperMethod HTTP_GET, HTTP_POST, HTTP_POSTJSON,
 * HTTP_POSTBLOCK), the path after the server address and its parameters. Its identity hash is
 * the request tag, so equals and hashCode stay Object's.
 */
public class HttpWrapper extends Wrapper {
    private final String url;
    private final Map<String, String> map;

    public HttpWrapper(int method, String url, Map<String, String> map) {
        super(method);
        this.url = url;
        // The map is kept as given, not copied.
        this.map = map;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String display() {
        // The method shows as its numeric code, and the parameters use the map's own toString.
        return "[method=" + getMethod() + ", url=" + url + ", params=" + map + "]";
    }
}
