/*
 * Checks DateRange: inclusion of dates against open or closed ends, ranges built from a day and an
 * offset, their count of whole days, and counting across a daylight-saving change.
 */
package com.welvolin.continuity.core.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

public class DateRangeTest {

    /**
     * Uses the range builder itself to get the start of a day, so expected dates are made the same
     * way as the range's own.
     */
    private static Date day(int year, int month, int day) {
        return new DateRange().start(year, month, day).getStart();
    }

    @Test
    public void includesDatesBetweenItsEnds() {
        // ge and lt give a half-open range: the first two days are in, the end day is out, and a
        // null date is never included.
        DateRange halfOpen = new DateRange().ge(2020, 1, 5).lt(2020, 1, 7);
        assertTrue(halfOpen.includes(day(2020, 1, 5)));
        assertTrue(halfOpen.includes(day(2020, 1, 6)));
        assertFalse(halfOpen.includes(day(2020, 1, 7)));
        assertFalse(halfOpen.includes(null));

        DateRange openStart = new DateRange().gt(2020, 1, 5).le(2020, 1, 7);
        assertFalse(openStart.includes(day(2020, 1, 5)));
        assertTrue(openStart.includes(day(2020, 1, 7)));
        assertFalse(openStart.includes(day(2020, 1, 8)));

        // A range with no ends includes any date, and a missing end leaves the range open on that
        // side only.
        assertTrue(new DateRange().includes(day(1970, 1, 1)));
        assertFalse(new DateRange(day(2020, 1, 5), null).includes(day(2020, 1, 4)));
    }

    @Test
    public void buildsRangesFromADayAndCountsTheirDays() {
        // An offset of 2 gives a range from the given day to two days later, counted as 3 full
        // days since both end days count; a negative offset puts the given day at the end instead.
        DateRange after = DateRange.rangeFrom(2020, 12, 6, 2);
        assertEquals(day(2020, 12, 6), after.getStart());
        assertEquals(day(2020, 12, 8), after.getEnd());
        assertEquals(3, after.getNoOfFullDays());

        DateRange before = DateRange.rangeFrom(2020, 12, 6, -2);
        assertEquals(day(2020, 12, 4), before.getStart());
        assertEquals(day(2020, 12, 6), before.getEnd());

        DateRange single = DateRange.rangeFrom(2020, 12, 6, 0);
        assertEquals(single.getStart(), single.getEnd());
        assertEquals(1, single.getNoOfFullDays());
        // A missing start gives a count of 0.
        assertEquals(0, new DateRange(null, single.getEnd()).getNoOfFullDays());

        // getEndWithTime sets the seconds too: 23:59:59 is the 23:59 end plus 59000 milliseconds.
        assertEquals(new DateRange().end(2020, 12, 6, 23, 59).getEnd().getTime() + 59000, single.getEndWithTime(23, 59, 59).getTime());
    }

    @Test
    public void rangesFromYesterdayEndYesterdayOrStartToday() {
        Date today = DateUtils.truncate(new Date(), Calendar.DATE);
        DateRange past = DateRange.rangeFromYesterday(-7);
        assertEquals(7, past.getNoOfFullDays());
        // Seven days back ends one second before today's midnight, while seven days on starts at
        // midnight today.
        assertEquals(today.getTime() - 1000, past.getEnd().getTime());

        DateRange coming = DateRange.rangeFromYesterday(7);
        assertEquals(today, coming.getStart());
        assertEquals(7, coming.getNoOfFullDays());
    }

    @Test
    public void countsWholeDaysAcrossTheSpringClockChange() {
        TimeZone zone = TimeZone.getDefault();
        // Swaps the default zone, restored in finally so other tests are unaffected; a span that
        // includes the day losing an hour must still count 3 whole days.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            assertEquals(3, new DateRange().start(2020, 3, 28).end(2020, 3, 30).getNoOfFullDays());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
