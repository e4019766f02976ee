/*
 * Runs every HTTP request through the static execute, which returns a tagged ResponseWrapper
 * instead of throwing. report then routes that result to the callback. The async get and post hand
 * execute to a shared pool of daemon threads and post the result to the main looper. postJsonBlock
 * and postBlock run execute inline on the caller's thread. Because execute catches every
 * exception, calling a blocking form on the main thread yields an error answer carrying Android's
 * NetworkOnMainThreadException rather than a crash. Each request opens and disconnects its own
 * connection.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import android.os.Handler;
import android.os.Looper;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends HTTP requests with HttpURLConnection. get and post run on a background thread and report
 * on the main thread; the blocking forms run and report on the caller's thread. An answer with a
 * 2xx status is a success with its body; any other status or an exception (its class name and
 * message, e.g. "java.net.SocketTimeoutException: ...") is an error.
 */
public class HttpTranseiver {
    /**
     * Milliseconds allowed to connect. READ_TIMEOUT is the milliseconds allowed to wait on a read.
     */
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 10000;

    /**
     * Shared by all instances. A cached pool makes threads on demand and reuses idle ones, so many
     * requests at once mean many threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpTranseiver");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper, so async results are reported on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so a callback set on one thread is seen by the pool and main threads.
     */
    private volatile TransceiverCallback callback;

    public void setCallback(TransceiverCallback callback) {
        this.callback = callback;
    }

    public void get(final String key, String url, Map<String, String> params) {
        // With {x=1}, url "u" becomes "u?x=1" and url "u?y=2" becomes "u?y=2&x=1". A null or empty
        // map leaves the URL unchanged.
        final String full = params == null || params.isEmpty() ? url
                : url + (url.contains("?") ? "&" : "?") + encode(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                postToMain(execute(key, "GET", full, null, null));
            }
        });
    }

    public void post(final String key, final String url, final Map<String, String> params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // encode turns null params into "", so the POST still sends a zero-length body.
                postToMain(execute(key, "POST", url, encode(params), "application/x-www-form-urlencoded"));
            }
        });
    }

    public void postJsonBlock(String key, String url, String json) {
        report(execute(key, "POST", url, json, "application/json; charset=utf-8"));
    }

    public void postBlock(String key, String url, Map<String, String> params) {
        report(execute(key, "POST", url, encode(params), "application/x-www-form-urlencoded"));
    }

    private void postToMain(final ResponseWrapper response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                report(response);
            }
        });
    }

    private void report(ResponseWrapper response) {
        // Read once into a local, so a setCallback(null) on another thread between the check and
        // the call cannot cause a null dereference.
        TransceiverCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (response.isSuccess()) {
            cb.onSuccess(response);
        } else {
            cb.onError(response);
        }
    }

    private static ResponseWrapper execute(String key, String method, String url, String body, String contentType) {
        ResponseWrapper response = new ResponseWrapper();
        // The key comes back as the tag, so the caller can match answers to requests.
        response.setTag(key);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (body != null) {
                // The length is counted in UTF-8 bytes, not characters: "é" is two bytes, so the
                // string's length would declare too short a body.
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives.
            int status = conn.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            // Non-2xx bodies come from getErrorStream, which may return null; read maps null to
            // "".
            String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
            response.setSuccess(ok);
            // For example, status 404 with body "no" gives the data "HTTP 404 no".
            response.setData(ok ? text : "HTTP " + status + " " + text);
        } catch (Exception e) {
            response.setSuccess(false);
            // toString gives the class name, followed by ": " and the message when there is one.
            response.setData(e.toString());
        } finally {
            if (conn != null) {
                // Runs on both success and failure, so every connection is released.
                conn.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // With a non-empty buffer, read blocks until data arrives or returns -1 at end of stream,
        // so the loop ends only at the end.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The whole body is buffered before decoding, so a UTF-8 character split across two reads
        // still decodes correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The parameters as "a=1&b=2", URL-encoded in UTF-8; "" for none.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder writes a space as "+", so {a=1, b="x y"} becomes "a=1&b=x+y". Pairs
                // follow the map's iteration order.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value gives "key=".
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
