/*
 * Pins TimeConvert's formatting of timestamps and durations, and its night and date-range checks,
 * using local times on one fixed day built by at().
 */
package com.tj.cn.commonutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeConvertTest {

    /** A local time on 2024-03-07. */
    private static long at(int hour, int minute, int second, int millis) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 7, hour, minute, second);
        // Calendar.set with seconds leaves the milliseconds of the current instant in place, so
        // they are set here; otherwise every time would carry a random millisecond part.
        c.set(Calendar.MILLISECOND, millis);
        return c.getTimeInMillis();
    }

    @Test
    public void formatsTimesAndDurations() {
        assertEquals("2024-03-07 09:05:03", TimeConvert.getDateToString(at(9, 5, 3, 120)));
        assertEquals("2024-03-07 09:05:03.120", TimeConvert.getTimeToString(at(9, 5, 3, 120)));
        assertEquals("09:05:03", TimeConvert.getHMSTimeToString(at(9, 5, 3, 0)));
        assertEquals("00:00:00", TimeConvert.getHMSTimeToString(999));
        // 3725000 ms is 3725 s, which is one hour, two minutes and five seconds. 360000000 ms is
        // 100 hours, so the hours are not wrapped at 24.
        assertEquals("01:02:05", TimeConvert.caculateHMSTimeToString(3725000));
        assertEquals("100:00:00", TimeConvert.caculateHMSTimeToString(360000000L));
    }

    @Test
    public void nightAndRanges() {
        // Night runs from 20:00 through 08:59: these four checks pin 20:00 and 08:59 as night, and
        // 09:00 and 19:59 as day.
        assertTrue(TimeConvert.isNight(at(20, 0, 0, 0)));
        assertTrue(TimeConvert.isNight(at(8, 59, 0, 0)));
        assertFalse(TimeConvert.isNight(at(9, 0, 0, 0)));
        assertFalse(TimeConvert.isNight(at(19, 59, 0, 0)));

        Date begin = new Date(at(8, 0, 0, 0));
        Date end = new Date(at(18, 0, 0, 0));
        Date noon = new Date(at(12, 0, 0, 0));
        assertTrue(TimeConvert.isBetweenTwoDate(noon, begin, end));
        assertFalse(TimeConvert.isBetweenTwoDate(begin, begin, end)); // the bounds are outside
        assertTrue(TimeConvert.containCalendar(noon, begin, end));
        // The end bound is excluded here too; whether begin counts is not checked.
        assertFalse(TimeConvert.containCalendar(end, begin, end));
    }
}
