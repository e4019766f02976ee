/*
 * Runs HttpServer against a real JDK web server on a loopback port. Each request's callback and
 * the bound subject observer both write into one shared list. Tests wait for that list to reach a
 * size, then compare its entries in order. setUp starts the echo server, and tearDown closes every
 * HttpServer the helper built before stopping the web server. send fixes the parameters and
 * returns the tag the subject is told, so a test can pair each callback line with the subject line
 * that follows it.
 */
package com.tj.cn.baseframework.bus.sensor.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {
    private com.sun.net.httpserver.HttpServer web;
    private String base;
    /**
     * Synchronized because callbacks write to it while the test thread polls its size. Callback
     * entries start with "ok" or "error"; subject entries start with "subject ok" or "subject
     * error".
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Every HttpServer made by server() is kept here so tearDown can close it even when a test
     * fails midway.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 asks the system for any free port, and base is built from the port that was
        // actually bound.
        web = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes method, path with query, content type and body; /fail answers 500.
        web.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                // Reads the whole body until end of stream, so a GET with no body echoes as an
                // empty string after the last space.
                while ((b = in.read()) >= 0) {
                    body.write(b);
                }
                String text = ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                        + ex.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8");
                byte[] out = text.getBytes(StandardCharsets.UTF_8);
                // Only the path is compared, without the query, so "/fail?a=1&b=x+y" still gets
                // status 500 while every other path gets 200.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        web.start();
        base = "http://127.0.0.1:" + web.getAddress().getPort();
    }

    @After
    public void tearDown() {
        for (HttpServer server : servers) {
            server.close();
        }
        web.stop(0);
    }

    /**
     * Builds a server under key TEST_HTTP and binds subject "test". Its observer records the tag
     * of each finished request as a success or an error line.
     */
    private HttpServer server(String address) {
        HttpServer server = new HttpServer("TEST_HTTP", new ConnectionParam(address));
        servers.add(server);
        server.bindSubject("test", new HttpObserver() {
            @Override
            public void onSuccess(String tag) {
                heard.add("subject ok " + tag);
            }

            @Override
            public void onError(String tag) {
                heard.add("subject error " + tag);
            }
        });
        return server;
    }

    /** Sends one request and records what its callback hears; returns the request's tag. */
    private String send(HttpServer server, int method, String path) {
        // A TreeMap keeps the keys sorted, so the encoded parameters always come out as a=1&b=x+y.
        // The space in "x y" becomes '+' in query and form encoding and stays a space in the JSON
        // body.
        Map<String, String> params = new TreeMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        HttpWrapper wrapper = new HttpWrapper(method, path, params);
        server.request(wrapper, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                heard.add("ok " + data);
            }

            @Override
            public void onError(String errorMsg) {
                heard.add("error " + errorMsg);
            }
        });
        // The tag is the wrapper's hash code as text; the subject lines are expected to carry this
        // same value.
        return String.valueOf(wrapper.hashCode());
    }

    /**
     * Polls until count entries exist or 5 s pass, idling the Robolectric main looper each round
     * so callbacks posted there run. The 50 ms pause and final idle afterwards give any duplicate
     * callback time to land, so a later size check catches it.
     */
    private void await(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (heard.size() < count && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void requestsReachServerAndCallbackOnce() throws Exception {
        HttpServer server = server(base);
        String get = send(server, WrapperMethod.HTTP_GET, "/get");
        await(2);
        String post = send(server, WrapperMethod.HTTP_POST, "/post");
        await(4);
        // POSTJSON and POSTBLOCK are sent back to back without awaiting.
        String json = send(server, WrapperMethod.HTTP_POSTJSON, "/json");
        String block = send(server, WrapperMethod.HTTP_POSTBLOCK, "/block");
        // The blocking forms have answered by the time request returns.
        assertEquals(8, heard.size());
        await(8);
        // Still 8 after the extra wait, so no request called back twice.
        assertEquals(8, heard.size());
        // A GET sends no Content-Type header, so the echo prints null, and the empty body leaves a
        // trailing space.
        assertEquals("ok GET /get?a=1&b=x+y null ", heard.get(0));
        assertEquals("subject ok " + get, heard.get(1));
        assertEquals("ok POST /post application/x-www-form-urlencoded a=1&b=x+y", heard.get(2));
        assertEquals("subject ok " + post, heard.get(3));
        assertEquals("ok POST /json application/json; charset=utf-8 {\"a\":\"1\",\"b\":\"x y\"}", heard.get(4));
        assertEquals("subject ok " + json, heard.get(5));
        assertEquals("ok POST /block application/x-www-form-urlencoded a=1&b=x+y", heard.get(6));
        assertEquals("subject ok " + block, heard.get(7));
    }

    @Test
    public void errorStatusAndRefusedConnectionReachCallbackOnce() throws Exception {
        String fail = send(server(base), WrapperMethod.HTTP_GET, "/fail");
        await(2);
        // The error message is "HTTP 500 " followed by the echoed body.
        assertEquals("error HTTP 500 GET /fail?a=1&b=x+y null ", heard.get(0));
        assertEquals("subject error " + fail, heard.get(1));

        int closedPort;
        // Binding port 0 and closing the socket yields a port that nothing listens on, so the
        // request to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        String refused = send(server("http://127.0.0.1:" + closedPort), WrapperMethod.HTTP_POSTBLOCK, "/x");
        await(4);
        assertEquals(4, heard.size());
        // Only the exception class prefix is checked; the rest of the message can vary.
        assertTrue(heard.get(2), heard.get(2).startsWith("error java.net.ConnectException"));
        assertEquals("subject error " + refused, heard.get(3));
    }

    @Test
    public void registerKeepsServerForSameAddressAndReplacesForAnother() throws Exception {
        SsmNode node = new SsmNode();
        HttpServer first = server(base);
        HttpServer same = server(base);
        HttpServer other = server(base + "/");
        // checkDevice is false for an identical address and true even when the only difference is
        // a trailing slash.
        assertFalse(first.checkDevice(same));
        assertTrue(first.checkDevice(other));

        // Registering a second server with the same address keeps the first one under the key; a
        // different address replaces it.
        node.register("TEST_HTTP", first);
        node.register("TEST_HTTP", same);
        assertSame(first, node.get("TEST_HTTP"));
        // The kept server still sends through its own device.
        send(first, WrapperMethod.HTTP_POSTBLOCK, "/kept");
        // POSTBLOCK has answered by the time send returns, so no await is needed before reading
        // entry 0.
        assertEquals("ok POST /kept application/x-www-form-urlencoded a=1&b=x+y", heard.get(0));

        node.register("TEST_HTTP", other);
        assertSame(other, node.get("TEST_HTTP"));
        node.unRegister("TEST_HTTP");
    }
}
