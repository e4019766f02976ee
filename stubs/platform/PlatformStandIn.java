/*
 * Stand-in for the remote platform that UploadServer ("SSM_UPLOAD") talks to. It runs as its own
 * process on this machine and answers the work site and piling zone requests from a JSON data
 * file it is given (see sample-data.json), filtering by the request's parameters:
 *   GET/POST /worksite?bidId=&workzoneId=&category=  the sites of that bid, work zone and category
 *   GET/POST /pilearea?siteId=&bidId=&areaId=        the zones whose SiteId is siteId (the site
 *                                                    must belong to that bid and work zone)
 * Site rows carry the fields of RespLotDownSiteBySectBean.RowsBean plus bidId and category; zone
 * rows carry PilingZoneModel's fields.
 * Answers are {"code":200,"msg":"ok","rows":[...]}; a missing parameter gives code 400, an unknown
 * bid or site code 404. Start: java -cp target/classes:<gson jar> platform.PlatformStandIn <data.json> [port]
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the JSON data file once at start, so later edits to it are not seen, and serves both
 * endpoints on loopback only. Each request's query and form-body pairs go into one map, where a
 * body value replaces a query value of the same key. Rows match by comparing a field's string form
 * with the parameter, and a row without that field never matches. The HTTP status is always 200,
 * with the outcome only in the body's code. A known bid whose sites all miss the work zone or
 * category gives 200 with empty rows, not 404.
 */
public class PlatformStandIn {
    private final JsonObject data;
    private final HttpServer server;

    private PlatformStandIn(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/worksite", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, worksite(params(exchange)));
            }
        });
        server.createContext("/pilearea", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, pilearea(params(exchange)));
            }
        });
        server.start();
    }

    /**
     * Serves dataFile on 127.0.0.1:port (0 picks a free port).
     */
    public static PlatformStandIn start(File dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return new PlatformStandIn(JsonParser.parseReader(reader).getAsJsonObject(), port);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject worksite(Map<String, String> p) {
        String missing = missing(p, "bidId", "workzoneId", "category");
        if (missing != null) {
            return result(400, "missing " + missing, null);
        }
        JsonArray rows = new JsonArray();
        boolean knownBid = false;
        for (JsonElement e : array("worksites")) {
            JsonObject site = e.getAsJsonObject();
            if (!is(site, "bidId", p.get("bidId"))) {
                continue;
            }
            knownBid = true;
            if (is(site, "workzoneId", p.get("workzoneId")) && is(site, "category", p.get("category"))) {
                rows.add(site);
            }
        }
        return knownBid ? result(200, "ok", rows) : result(404, "unknown bid " + p.get("bidId"), null);
    }

    private JsonObject pilearea(Map<String, String> p) {
        String missing = missing(p, "siteId", "bidId", "areaId");
        if (missing != null) {
            return result(400, "missing " + missing, null);
        }
        boolean knownSite = false;
        for (JsonElement e : array("worksites")) {
            JsonObject site = e.getAsJsonObject();
            knownSite |= is(site, "worksiteId", p.get("siteId")) && is(site, "bidId", p.get("bidId"))
                    && is(site, "workzoneId", p.get("areaId"));
        }
        if (!knownSite) {
            return result(404, "unknown site " + p.get("siteId"), null);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : array("pileareas")) {
            if (is(e.getAsJsonObject(), "SiteId", p.get("siteId"))) {
                rows.add(e);
            }
        }
        return result(200, "ok", rows);
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static boolean is(JsonObject row, String field, String value) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && e.getAsString().equals(value);
    }

    private static String missing(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static JsonObject result(int code, String msg, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("rows", rows == null ? new JsonArray() : rows);
        return o;
    }

    /**
     * The query's parameters, and for a POST also the form-encoded body's.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), p);
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            decode(new String(out.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void answer(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: PlatformStandIn <data.json> [port]");
            System.exit(2);
        }
        PlatformStandIn standIn = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("platform stand-in on http://127.0.0.1:" + standIn.getPort());
    }
}
