/*
 * Supplies the NMEA test data used by the board tests. sentence wraps a body as $body*XX plus CRLF
 * with its XOR checksum. EPOCH holds one board epoch of such sentences plus one broken GGA, log
 * joins them into a stream, and frame hands one sentence to a parser as a ByteWrapper. Events
 * implements the parser callback by appending every report to one list, which tests filter by type
 * or block on until reports arrive from another thread.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test NMEA: sentences with their checksums, and one board epoch at 30N 115.5E.
 */
public class NmeaLog {
    /**
     * RMC 2026-03-15 02:03:04 UTC; GSA 3 used, PDOP 1.8; HDT 30; GGA RTK fixed, 12 tracked, altitude
     * 50, geoid -3.5, differential age 1.2; a GGA at 31N with a wrong checksum; GSV 5 in view over
     * two sentences; VTG 0.5 km/h.
     */
    public static final String[] EPOCH = {
            sentence("GNRMC,020304.00,A,3000.0000,N,11530.0000,E,0.27,45.0,150326,,,A"),
            sentence("GNGSA,A,3,01,03,08,,,,,,,,,,1.8,0.9,1.5"),
            sentence("GPHDT,30.0,T"),
            sentence("GNGGA,020304.00,3000.0000,N,11530.0000,E,4,12,0.9,50.000,M,-3.500,M,1.2,0001"),
            "$GNGGA,020305.00,3100.0000,N,11530.0000,E,4,12,0.9,50.000,M,-3.500,M,1.2,0001*00\r\n",
            sentence("GPGSV,2,1,05,01,45,090,40,03,30,180,35,08,60,270,42,11,10,000,20"),
            sentence("GPGSV,2,2,05,14,80,045,"),
            sentence("GPVTG,45.0,T,,M,0.27,N,0.50,K,A")};
    /**
     * Epoch milliseconds of EPOCH's RMC date joined with its fix time, which is the value the mock
     * location must carry.
     */
    public static final long EPOCH_TIME = 1773540184000L;

    public static String sentence(String body) {
        // Only the body between $ and * is XORed. For example, body "AB" gives 0x41 ^ 0x42 = 0x03,
        // printed as "03".
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    public static String log() {
        StringBuilder sb = new StringBuilder();
        for (String s : EPOCH) {
            sb.append(s);
        }
        return sb.toString();
    }

    public static ByteWrapper frame(String sentence) {
        ByteWrapper wrapper = new ByteWrapper();
        // getBytes uses the platform default charset, which maps these ASCII sentences to one byte
        // per character.
        wrapper.setBytes(sentence.getBytes());
        return wrapper;
    }

    /**
     * Keeps what a parser (or, through add, an observer) reports, in order.
     */
    public static class Events implements NmeaParserCallback {
        public final List<Object> all = new ArrayList<>();

        /**
         * The synchronized add with notifyAll makes a waitFor blocked on another thread recheck as
         * soon as anything is added.
         */
        public synchronized void add(Object event) {
            all.add(event);
            notifyAll();
        }

        @SuppressWarnings("unchecked")
        public synchronized <T> List<T> all(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object e : all) {
                // isInstance also matches subclasses. Long.class picks out the timestamps that
                // gpsTimeNotify boxes.
                if (type.isInstance(e)) found.add((T) e);
            }
            return found;
        }

        public <T> T last(Class<T> type) {
            List<T> found = all(type);
            // Returns null when no report of that type has arrived yet.
            return found.isEmpty() ? null : found.get(found.size() - 1);
        }

        /**
         * Waits up to 5 s for an event of each type.
         */
        public synchronized void waitFor(Class<?>... types) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 5000;
            // One deadline covers all types together, so the whole call waits about 5 s at most,
            // not 5 s per type. wait(20) releases the monitor so add can run, and a type still
            // missing at the deadline fails the test.
            for (Class<?> type : types) {
                while (last(type) == null && System.currentTimeMillis() < deadline) wait(20);
                if (last(type) == null) throw new AssertionError("no " + type.getSimpleName());
            }
        }

        @Override public void nmeaNotify(BoardEntity data) { add(data); }
        @Override public void ggaNotify(GGAEntity data, String raw) { add(data); }
        @Override public void vtgNotify(VTGEvent vtg) { add(vtg); }
        /**
         * The long is autoboxed to Long, which is what last(Long.class) later finds.
         */
        @Override public void gpsTimeNotify(long timestamp) { add(timestamp); }
        @Override public void gsvNotify(GSVMapEvent gsv) { add(gsv); }
    }
}
