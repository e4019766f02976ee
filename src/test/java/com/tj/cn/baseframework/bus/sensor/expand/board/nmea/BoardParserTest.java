package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import static com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaLog.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaLog.sentence;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BoardParserTest {
    private final NmeaLog.Recorder rec = new NmeaLog.Recorder();
    private final BoardParser parser = new BoardParser("BOARD", 5f, rec);

    private boolean feed(String body) {
        return parser.parserFrame(frame(sentence(body)));
    }

    @Test
    public void dropsSentencesWithBadOrMissingChecksumOrFields() {
        assertFalse(parser.parserFrame(frame(NmeaLog.EPOCH[4])));
        assertFalse(parser.parserFrame(frame("$GPHDT,30.0,T\r\n")));
        assertFalse(feed("GPVTG,45.0,T,,M,0.27,N,x,K,A"));
        assertFalse(feed("GPXYZ,1,2"));
        assertTrue(rec.events.isEmpty());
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
        assertTrue(feed("GPGGA,020304.00,,,,,0,00,,,M,,M,,"));
        assertEquals(1, rec.ggas.size());
        assertEquals(0, rec.ggas.get(0).mGpsStatus);
        assertTrue(rec.entities.isEmpty());
        assertTrue(mocked.isEmpty());
        for (String s : NmeaLog.EPOCH) {
            parser.parserFrame(frame(s));
        }
        assertEquals(1, rec.entities.size());
        assertArrayEquals(new double[]{30, 115.5, 50, NmeaLog.EPOCH_TIME}, mocked.get(0), 1e-9);
        assertEquals(1, mocked.size());
    }

    @Test
    public void southWestAndDateFromRmc() {
        feed("GNRMC,235959.50,A,3330.0000,S,07015.0000,W,0.0,0.0,010126,,,A");
        feed("GNGGA,235959.50,3330.0000,S,07015.0000,W,1,08,1.0,10.0,M,2.0,M,,");
        GGAEntity gga = rec.ggas.get(0);
        assertEquals("S", gga.mNthSthHemesphere);
        assertEquals("W", gga.mWstEstHemesphere);
        assertEquals(33.5, gga.mLatitude, 1e-9);
        BoardEntity e = rec.entities.get(0);
        assertEquals(-33.5, e.latGps1, 1e-9);
        assertEquals(-70.25, e.lngGps1, 1e-9);
        assertEquals(1767311999500L, (long) (Long) rec.events.get(0));
        assertEquals(1767311999500L, e.timestamp);
    }

    @Test
    public void headingOpensSecondAntennaForOneEpoch() {
        String gga = "GNGGA,020304.00,3000.0000,N,11530.0000,E,4,12,0.9,50.000,M,-3.500,M,1.2,0001";
        feed(gga);
        feed("GPHDT,90.0,T");
        feed(gga);
        feed(gga);
        feed("GPHDT,,T");
        feed(gga);
        assertEquals(DirectionGpsStateEnum.CLOSE.getState(), rec.entities.get(0).isOpenGps2);
        BoardEntity open = rec.entities.get(1);
        assertEquals(DirectionGpsStateEnum.OPEN.getState(), open.isOpenGps2);
        assertEquals(90.0, open.angle, 0);
        // 5 m east of 30N: the longitude grows by 5 / (N cos 30) radians, the latitude stays.
        assertEquals(30.0, open.latGps2, 1e-12);
        assertEquals(115.5 + Math.toDegrees(5 * Math.sqrt(1 - 0.00669438 * 0.25) / (6378137.0 * Math.cos(Math.toRadians(30)))),
                open.lngGps2, 1e-10);
        assertEquals(DirectionGpsStateEnum.CLOSE.getState(), rec.entities.get(2).isOpenGps2);
        assertEquals(DirectionGpsStateEnum.CLOSE.getState(), rec.entities.get(3).isOpenGps2);
    }

    @Test
    public void gsaCountsPerEpochAndGsvGroupsJoin() {
        feed("GNGSA,A,3,01,03,,,,,,,,,,,2.0,1.0,1.7");
        feed("GNGSA,A,3,70,71,72,,,,,,,,,,1.6,0.8,1.4");
        feed("GNGGA,020304.00,3000.0000,N,11530.0000,E,1,09,0.9,50.0,M,0.0,M,,");
        feed("GNGSA,A,3,01,,,,,,,,,,,,2.5,1.0,2.0");
        feed("GNGGA,020305.00,3000.0000,N,11530.0000,E,1,09,0.9,50.0,M,0.0,M,,");
        assertEquals(5, rec.ggas.get(0).mCaculateSatNum);
        assertEquals(1.6, rec.ggas.get(0).mPDOP, 0);
        assertEquals(1, rec.ggas.get(1).mCaculateSatNum);

        feed("GPGSV,2,1,05,01,45,090,40,03,30,180,35,08,60,270,42,11,10,000,20");
        assertTrue(rec.gsvs.isEmpty());
        feed("GPGSV,2,2,05,14,80,045,");
        feed("GLGSV,1,1,02,70,20,300,33,71,50,120,38");
        assertEquals(2, rec.gsvs.size());
        GSVMapEvent all = rec.gsvs.get(1);
        assertEquals(7, all.mSeenSatNum);
        assertEquals(7, all.mMap.size());
        SatelliteEntity s8 = all.mMap.get(8);
        assertEquals(60, s8.mElevation);
        assertEquals(270, s8.mAzimuth);
        assertEquals(42, s8.mSnr);
        assertEquals(0, all.mMap.get(14).mSnr);
        assertEquals("GL", all.mMap.get(71).mSystem);
    }
}
