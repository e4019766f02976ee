/*
 * Gives empty bodies to both the tagged and untagged onSuccess/onError, so a subclass overrides
 * only the ones it uses. HttpParser calls the tagged pair.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What an HTTP request reports. The parser reports by tag (onSuccess/onError with a tag); a
 * caller's per-request callback hears only the body or the error text. Override what you need.
 */
public abstract class HttpCallback implements ParserCallback {

    public void onSuccess(String tag, String msg) {
    }

    public void onError(String tag, String errorMsg) {
    }

    public void onSuccess(String data) {
    }

    public void onError(String errorMsg) {
    }
}
