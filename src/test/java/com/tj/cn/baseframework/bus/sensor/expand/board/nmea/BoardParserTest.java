/*
 * Feeds hand-built NMEA sentences through one BoardParser and checks what reaches the recording
 * callback. Each feed adds the XOR checksum and CRLF to a body, so the tests only write sentence
 * bodies. Parser state carries over between feeds within a test. The RMC, GSA, HDT and GSV
 * sentences sent before a GGA therefore decide the fields of the entities that GGA emits. The
 * tests cover rejection, fix filtering with mock locations, hemisphere signs and RMC dates, the
 * one-epoch second antenna, and GSA/GSV accumulation.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import static com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaLog.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaLog.sentence;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BoardParserTest {
    private static final String GGA = "GNGGA,020304.00,3000.0000,N,11530.0000,E,4,12,0.9,50.000,M,-3.500,M,1.2,0001";
    private final NmeaLog.Events ev = new NmeaLog.Events();
    /**
     * The heading test measures the second antenna's 5 m offset from the 5f passed here. ev
     * receives every report in arrival order.
     */
    private final BoardParser parser = new BoardParser("BOARD", 5f, ev);

    private boolean feed(String body) {
        return parser.parserFrame(frame(sentence(body)));
    }

    @Test
    public void dropsSentencesWithBadOrMissingChecksumOrFields() {
        // EPOCH[4] has a wrong checksum, this HDT has none, the VTG speed field is not a number,
        // and GPXYZ is an unknown type. None of them may emit anything.
        assertFalse(parser.parserFrame(frame(NmeaLog.EPOCH[4])));
        assertFalse(parser.parserFrame(frame("$GPHDT,30.0,T\r\n")));
        assertFalse(feed("GPVTG,45.0,T,,M,0.27,N,x,K,A"));
        assertFalse(feed("GPXYZ,1,2"));
        assertTrue(ev.all.isEmpty());
    }

    @Test
    public void onlyFixesBecomeEntitiesAndMockLocations() {
        final List<double[]> mocked = new ArrayList<>();
        parser.setGpsMockProvider(new locationProvider() {
            @Override
            public void setLocation(double lat, double lng, double alt, long time) {
                mocked.add(new double[]{lat, lng, alt, time});
            }
        });
        // A status-0 GGA is still accepted and reported as a GGAEntity. The single BoardEntity and
        // mock location counted below come only from the epoch's RTK GGA, because the epoch's
        // other GGA fails its checksum.
        assertTrue(feed("GPGGA,020304.00,,,,,0,00,,,M,,M,,"));
        assertEquals(0, ev.last(GGAEntity.class).mGpsStatus);
        for (String s : NmeaLog.EPOCH) {
            parser.parserFrame(frame(s));
        }
        assertEquals(1, ev.all(BoardEntity.class).size());
        assertEquals(1, mocked.size());
        // Positions are ddmm.mmmm, so 3000.0000 gives 30 and 11530.0000 gives 115 + 30/60 = 115.5.
        // 50 is the GGA altitude, and the time joins the RMC date to the fix time.
        assertArrayEquals(new double[]{30, 115.5, 50, NmeaLog.EPOCH_TIME}, mocked.get(0), 1e-9);
    }

    @Test
    public void southWestAndDateFromRmc() {
        // RMC goes first so its date is known when the GGA's time of day arrives.
        feed("GNRMC,235959.50,A,3330.0000,S,07015.0000,W,0.0,0.0,010126,,,A");
        feed("GNGGA,235959.50,3330.0000,S,07015.0000,W,1,08,1.0,10.0,M,2.0,M,,");
        GGAEntity gga = ev.last(GGAEntity.class);
        // The GGA entity keeps the unsigned 33.5 (33 + 30/60) next to its hemisphere letters. The
        // board entity applies the sign: S gives -33.5 and W gives -(70 + 15/60) = -70.25.
        assertEquals("S" + 33.5 + "W", gga.mNthSthHemesphere + gga.mLatitude + gga.mWstEstHemesphere);
        BoardEntity e = ev.last(BoardEntity.class);
        assertEquals(-33.5, e.latGps1, 1e-9);
        assertEquals(-70.25, e.lngGps1, 1e-9);
        // The same millisecond value arrives boxed through gpsTimeNotify and as the entity
        // timestamp.
        assertEquals(1767311999500L, (long) ev.last(Long.class));
        assertEquals(1767311999500L, e.timestamp);
    }

    @Test
    public void headingOpensSecondAntennaForOneEpoch() {
        feed(GGA);
        feed("GPHDT,90.0,T");
        feed(GGA);
        feed(GGA);
        feed("GPHDT,,T");
        feed(GGA);
        List<BoardEntity> e = ev.all(BoardEntity.class);
        // Only the GGA straight after a valid HDT opens the second antenna, and the next GGA
        // closes it again. An HDT with an empty heading opens nothing, so the fourth entity stays
        // 0.
        assertEquals("0100", "" + e.get(0).isOpenGps2 + e.get(1).isOpenGps2 + e.get(2).isOpenGps2 + e.get(3).isOpenGps2);
        assertEquals(90.0, e.get(1).angle, 0);
        // 5 m east of 30N: the longitude grows by 5 / (N cos 30) radians, the latitude stays.
        assertEquals(30.0, e.get(1).latGps2, 1e-12);
        // 0.00669438 is the squared eccentricity and 0.25 is sin² 30, so sqrt(1 - e² sin² lat) / a
        // equals 1 / N. A heading of 90 puts all 5 m into longitude.
        assertEquals(115.5 + Math.toDegrees(5 * Math.sqrt(1 - 0.00669438 * 0.25) / (6378137.0 * Math.cos(Math.toRadians(30)))),
                e.get(1).lngGps2, 1e-10);
    }

    @Test
    public void gsaCountsPerEpochAndGsvGroupsJoin() {
        feed("GNGSA,A,3,01,03,,,,,,,,,,,2.0,1.0,1.7");
        feed("GNGSA,A,3,70,71,72,,,,,,,,,,1.6,0.8,1.4");
        feed(GGA);
        feed("GNGSA,A,3,01,,,,,,,,,,,,2.5,1.0,2.0");
        feed(GGA);
        List<GGAEntity> ggas = ev.all(GGAEntity.class);
        // The two GSA sentences before the first GGA add up to 2 + 3 = 5 used satellites, and PDOP
        // comes from the later one, 1.6. That GGA resets the count, so the next epoch reports 1.
        assertEquals(5, ggas.get(0).mCaculateSatNum);
        assertEquals(1.6, ggas.get(0).mPDOP, 0);
        assertEquals(1, ggas.get(1).mCaculateSatNum);

        feed("GPGSV,2,1,05,01,45,090,40,03,30,180,35,08,60,270,42,11,10,000,20");
        // A two-part GPS group emits nothing until its second part arrives. Each single-sentence
        // group emits at once, which gives 3 events in all.
        assertTrue(ev.all(GSVMapEvent.class).isEmpty());
        feed("GPGSV,2,2,05,14,80,045,");
        feed("GLGSV,1,1,02,70,20,300,33,71,50,120,38");
        // BeiDou 8 beside GPS 8
        feed("GBGSV,1,1,01,08,15,100,30");
        assertEquals(3, ev.all(GSVMapEvent.class).size());
        GSVMapEvent gsv = ev.last(GSVMapEvent.class);
        // The map keeps satellites from earlier systems: 5 GPS + 2 GLONASS + 1 BeiDou = 8.
        // satelliteKey keeps GB 8 apart from GP 8.
        assertEquals(8, gsv.mSeenSatNum);
        assertEquals(8, gsv.mMap.size());
        SatelliteEntity s8 = gsv.mMap.get(BoardParser.satelliteKey("GP", 8));
        assertEquals("60 270 42", s8.mElevation + " " + s8.mAzimuth + " " + s8.mSnr);
        // Satellite 14 had an empty SNR field, which is read as 0.
        assertEquals(0, gsv.mMap.get(BoardParser.satelliteKey("GP", 14)).mSnr);
        SatelliteEntity b8 = gsv.mMap.get(BoardParser.satelliteKey("GB", 8));
        assertEquals("GB 8 15", b8.mSystem + " " + b8.mPrn + " " + b8.mElevation);
    }
}
