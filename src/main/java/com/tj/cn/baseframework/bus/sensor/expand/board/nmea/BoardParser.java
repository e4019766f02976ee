/*
 * Turns a byte stream of NMEA sentences into board positions and status events. The framing layer
 * finds each sentence with searchHeader and searchEnd and hands it to parserFrame, which checks
 * the checksum and dispatches by sentence type. The handlers share state, so order matters: GSA
 * and HDT only store the PDOP, satellite count and heading, which the next GGA copies into its
 * GGAEntity and BoardEntity, and RMC stores the date that later GGA times are built on. GSV
 * sentences are collected per talker and reported once a talker's last message arrives. Every
 * result goes to the NmeaParserCallback given to the constructor.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;
import com.tj.cn.commonutils.vo.GpsEnum;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Parses a dual-antenna board's NMEA sentences ("$..*hh\r\n"; a sentence whose checksum is
 * missing or wrong is dropped). GGA gives GGAEntity and, with a fix, BoardEntity; GSA the PDOP
 * and satellites used; GSV the satellites in view; VTG the speed; RMC the date and time; HDT the
 * heading from the first antenna to the second, which lies baseline metres along it.
 */
public class BoardParser extends MultiSensorStrategy {
    /**
     * Ellipsoid parameters, used only for the second antenna's offset: A is the semi-major axis in
     * metres and E2 the squared eccentricity, giving the meridian radius A(1-E2)/w^1.5 and the
     * prime-vertical radius A/sqrt(w).
     */
    private static final double A = 6378137.0;
    private static final double E2 = 0.0066943800229;

    private final float baseline;
    /**
     * Optional; while it is null (the default, until setGpsMockProvider is called) positions are
     * not handed to the system.
     */
    private locationProvider mockProvider;

    /**
     * The last HDT heading in degrees. It is kept across sentences and put into every BoardEntity
     * as angle, fresh or not, but only a fresh heading places the second antenna.
     */
    private double heading;
    /**
     * A heading arrived since the previous GGA.
     */
    private boolean headingFresh;
    /**
     * The PDOP from the latest GSA, 0 until the first GSA arrives; it is copied into each
     * GGAEntity.
     */
    private double pdop;
    /**
     * The count of non-empty satellite slots, summed over the GSAs received since the previous
     * GGA.
     */
    private int usedSats;
    /**
     * The next GSA starts a new epoch's count (set by GGA).
     */
    private boolean gsaDone = true;
    /**
     * UTC midnight of the RMC date, or -1 before the first RMC.
     */
    private long date = -1;
    /**
     * GSV groups still being filled, keyed by talker; a group moves to gsvGroups when its last
     * message arrives.
     */
    private final Map<String, HashMap<Integer, SatelliteEntity>> gsvPending = new HashMap<>();
    /**
     * The latest complete group for each talker; a talker's new group replaces its old one, and
     * other talkers' groups stay.
     */
    private final Map<String, HashMap<Integer, SatelliteEntity>> gsvGroups = new HashMap<>();
    /**
     * The in-view count from each talker's latest complete GSV; these are summed into mSeenSatNum.
     */
    private final Map<String, Integer> gsvSeen = new HashMap<>();

    /**
     * @param baseline the distance in metres from the first antenna to the second
     */
    public BoardParser(String deviceKey, float baseline, NmeaParserCallback callback) {
        super(deviceKey, callback);
        // A baseline of 0 puts the second antenna on top of the first.
        this.baseline = baseline;
    }

    public void setGpsMockProvider(locationProvider provider) {
        this.mockProvider = provider;
    }

    @Override
    public int searchHeader(byte[] buffer, int judgeCursor) {
        // Returns the index of the first '$' at or after judgeCursor, or -1 when the buffer holds
        // none yet.
        for (int i = judgeCursor; i < buffer.length; i++) {
            if (buffer[i] == '$') return i;
        }
        return -1;
    }

    /**
     * A sentence ends after its '\n'; a '$' before that ends a broken one, which then fails its
     * checksum, so the sentence it cut into is still read.
     */
    @Override
    public int searchEnd(byte[] buffer, int headerCursor) {
        // The end index is exclusive: a '\n' at index 20 returns 21. A result of -1 means more
        // bytes are needed.
        for (int i = headerCursor; i < buffer.length; i++) {
            if (buffer[i] == '\n') return i + 1;
            if (buffer[i] == '$' && i > headerCursor) return i;
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) return false;
        // Trimming drops the trailing "\r\n", so the '*' check below sees the two hex digits at
        // the very end.
        String raw = new String(((ByteWrapper) wrapper).getBytes(), StandardCharsets.US_ASCII).trim();
        int star = raw.lastIndexOf('*');
        // The sentence needs a leading '$' and exactly two characters after its last '*'.
        if (!raw.startsWith("$") || star < 0 || star + 3 != raw.length()) return false;
        int sum = 0;
        // The checksum XORs every character between '$' and '*', both excluded, and is compared
        // with the hex pair after '*'. A pair that is not hex throws, and the catch drops the
        // sentence.
        for (int i = 1; i < star; i++) {
            sum ^= raw.charAt(i);
        }
        try {
            if (sum != Integer.parseInt(raw.substring(star + 1), 16)) return false;
            // The -1 limit keeps trailing empty fields, so field indices stay fixed even when the
            // last fields are blank.
            String[] f = raw.substring(1, star).split(",", -1);
            // The address is a talker plus a three-letter type; for example, "GPGGA" gives talker
            // "GP" and type "GGA". Requiring at least five characters keeps the talker two letters
            // long, which satelliteKey needs.
            if (f[0].length() < 5) return false;
            String talker = f[0].substring(0, f[0].length() - 3);
            switch (f[0].substring(f[0].length() - 3)) {
                case "GGA":
                    gga(f, raw);
                    return true;
                case "GSA":
                    gsa(f);
                    return true;
                case "GSV":
                    gsv(talker, f);
                    return true;
                case "VTG":
                    VTGEvent vtg = new VTGEvent();
                    // VTG field 7 is the speed in km/h; an empty field reports 0.
                    vtg.mSpeed = num(f[7]);
                    callback().vtgNotify(vtg);
                    return true;
                case "RMC":
                    rmc(f);
                    return true;
                case "HDT":
                    // An empty heading clears the fresh flag but keeps the old value, so the next
                    // GGA still carries that value as angle, with the second antenna closed.
                    headingFresh = !f[1].isEmpty();
                    if (headingFresh) heading = num(f[1]);
                    return true;
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            // A malformed field (a number that does not parse, a short sentence) drops the sentence.
            return false;
        }
    }

    private NmeaParserCallback callback() {
        return (NmeaParserCallback) getCallback();
    }

    /**
     * Always reports the GGA, even without a fix, then builds a BoardEntity only when there is a
     * fix. An invalid GGA returns before headingFresh is cleared, so a fresh heading survives it
     * to the next GGA.
     */
    private void gga(String[] f, String raw) {
        GGAEntity gga = new GGAEntity();
        gga.mLatitude = degrees(f[2]);
        gga.mNthSthHemesphere = f[3];
        gga.mLongitude = degrees(f[4]);
        gga.mWstEstHemesphere = f[5];
        gga.mGpsStatus = (int) num(f[6]);
        gga.mNbsat = (int) num(f[7]);
        gga.mHeight = num(f[9]);
        gga.mDiffTime = num(f[13]);
        // Both values come from the GSA sentences read before this GGA; gsaDone then makes the
        // next GSA start a new count.
        gga.mPDOP = pdop;
        gga.mCaculateSatNum = usedSats;
        gsaDone = true;
        callback().ggaNotify(gga, raw);
        if (gga.mGpsStatus == GpsEnum.Gps1PositionType.INVALID.getIndex()) {
            return;
        }
        BoardEntity entity = new BoardEntity();
        // The hemisphere letters sign the unsigned GGA values: south and west become negative.
        entity.latGps1 = "S".equals(f[3]) ? -gga.mLatitude : gga.mLatitude;
        entity.lngGps1 = "W".equals(f[5]) ? -gga.mLongitude : gga.mLongitude;
        entity.altGps1 = gga.mHeight;
        // GGA field 11 is the geoid separation.
        entity.heightAnomaly = num(f[11]);
        entity.GpsQuality1 = gga.mGpsStatus;
        entity.numSatellites = gga.mNbsat;
        // The time of day from field 1 is added to the RMC date, or, before any RMC, to today's
        // UTC midnight by the system clock. For example, "123519.50" adds 45,319,500 ms.
        entity.timestamp = (date >= 0 ? date : midnight(System.currentTimeMillis())) + timeOfDay(f[1]);
        entity.angle = heading;
        entity.isOpenGps2 = DirectionGpsStateEnum.CLOSE.getState();
        if (headingFresh) {
            // The second antenna: baseline metres from the first along the heading.
            double b = Math.toRadians(entity.latGps1);
            double w = 1 - E2 * Math.sin(b) * Math.sin(b);
            double h = Math.toRadians(heading);
            // Divides the north and east parts of the baseline by the meridian and prime-vertical
            // radii, giving radians, then converts to degrees. For example, 1 m due north at the
            // equator (w = 1) adds 1/(6378137 × 0.99330562) ≈ 1.578e-7 rad ≈ 9.04e-6°.
            entity.latGps2 = entity.latGps1 + Math.toDegrees(baseline * Math.cos(h) * w * Math.sqrt(w) / (A * (1 - E2)));
            entity.lngGps2 = entity.lngGps1 + Math.toDegrees(baseline * Math.sin(h) * Math.sqrt(w) / (A * Math.cos(b)));
            // The altitude and fix quality are copied from the first antenna, not measured.
            entity.altGps2 = entity.altGps1;
            entity.GpsQuality2 = entity.GpsQuality1;
            entity.isOpenGps2 = DirectionGpsStateEnum.OPEN.getState();
        }
        headingFresh = false;
        if (mockProvider != null) {
            mockProvider.setLocation(entity.latGps1, entity.lngGps1, entity.altGps1, entity.timestamp);
        }
        callback().nmeaNotify(entity);
    }

    /**
     * GSA fields 3 to 14 are the twelve satellite slots and field 15 is the PDOP. Several GSAs
     * between two GGAs add up their used satellites, while the PDOP kept is the last GSA's.
     */
    private void gsa(String[] f) {
        if (gsaDone) {
            usedSats = 0;
            gsaDone = false;
        }
        for (int i = 3; i <= 14; i++) {
            if (!f[i].isEmpty()) usedSats++;
        }
        pdop = num(f[15]);
    }

    /**
     * GSV field 1 is the message count, field 2 this message's number and field 3 the satellites
     * in view; from field 4 come four fields per satellite: number, elevation, azimuth and SNR.
     */
    private void gsv(String talker, String[] f) {
        int total = (int) num(f[1]);
        int index = (int) num(f[2]);
        HashMap<Integer, SatelliteEntity> group = gsvPending.get(talker);
        // Message 1, or any later message when no group has been started, begins a fresh group, so
        // a lost first message still yields a group made of the rest.
        if (index == 1 || group == null) {
            group = new HashMap<>();
            gsvPending.put(talker, group);
        }
        // Only whole blocks of four fields are read; a trailing extra field, such as a signal id
        // after the last satellite, is skipped because i + 3 falls past the end.
        for (int i = 4; i + 3 < f.length; i += 4) {
            SatelliteEntity sat = new SatelliteEntity();
            sat.mPrn = (int) num(f[i]);
            sat.mSystem = talker;
            sat.mElevation = (int) num(f[i + 1]);
            sat.mAzimuth = (int) num(f[i + 2]);
            sat.mSnr = (int) num(f[i + 3]);
            // A repeated satellite key within one group overwrites the earlier entry.
            group.put(satelliteKey(talker, sat.mPrn), sat);
        }
        // Only the last message (index equal to total) publishes; earlier messages just fill the
        // pending group.
        if (index != total) {
            return;
        }
        // A talker's last GSV completes its group; the event holds every talker's latest group.
        gsvGroups.put(talker, group);
        gsvSeen.put(talker, (int) num(f[3]));
        gsvPending.remove(talker);
        GSVMapEvent event = new GSVMapEvent();
        for (HashMap<Integer, SatelliteEntity> g : gsvGroups.values()) {
            event.mMap.putAll(g);
        }
        for (int seen : gsvSeen.values()) {
            event.mSeenSatNum += seen;
        }
        callback().gsvNotify(event);
    }

    /**
     * A satellite's key in the event's map: numbers repeat across systems (BeiDou 5 and GPS 5), so
     * the key puts the system's two letters before the number and sorts by system, then number.
     */
    static int satelliteKey(String system, int prn) {
        // For example, "GP" with number 5 gives ('G' 71 × 128 + 'P' 80) × 1000 + 5 = 9168005, and
        // "GB" with number 5 gives 9154005.
        return (system.charAt(0) * 128 + system.charAt(1)) * 1000 + prn;
    }

    /**
     * RMC field 1 is the time and field 9 the date as ddmmyy. A missing time, or a date that is
     * not six characters long, leaves the stored date unchanged and reports nothing.
     */
    private void rmc(String[] f) {
        if (f[1].isEmpty() || f[9].length() != 6) return;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        // The year is taken as 2000 + yy, and the month is lowered by one because Calendar months
        // start at 0. After clear(), the time stays at UTC midnight.
        c.set(2000 + Integer.parseInt(f[9].substring(4, 6)), Integer.parseInt(f[9].substring(2, 4)) - 1,
                Integer.parseInt(f[9].substring(0, 2)));
        date = c.getTimeInMillis();
        // The stored date also serves the timestamps of later GGAs until the next RMC.
        callback().gpsTimeNotify(date + timeOfDay(f[1]));
    }

    /**
     * "hhmmss.ss" as milliseconds.
     */
    private static long timeOfDay(String t) {
        // For example, "123519.50" is 12 × 3600000 + 35 × 60000 + round(19.50 × 1000) =
        // 45,319,500; the seconds may carry any number of decimals.
        return Integer.parseInt(t.substring(0, 2)) * 3600000L + Integer.parseInt(t.substring(2, 4)) * 60000L
                + Math.round(Double.parseDouble(t.substring(4)) * 1000);
    }

    private static long midnight(long time) {
        // Rounds a non-negative epoch time down to its UTC midnight; for example, 90,000,000 ms
        // gives 86,400,000.
        return time - time % 86400000L;
    }

    /**
     * "dddmm.mmmm" as degrees.
     */
    private static double degrees(String v) {
        // For example, "3015.5" is 30 + 15.5 / 60 ≈ 30.2583°. Dividing by 100 separates degrees
        // from minutes whether the degrees have two digits or three.
        double d = num(v);
        int deg = (int) (d / 100);
        return deg + (d - deg * 100) / 60;
    }

    /**
     * An empty field is 0.
     */
    private static double num(String v) {
        // Any other value that is not a number throws NumberFormatException, which parserFrame
        // catches.
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
