/*
 * Checks how a protection range turns a moment into a date range reaching back a number of working
 * days. It also checks how a set of weekdays is packed into an int mask and read back.
 */
package com.welvolin.continuity.core.report;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.DateRange;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ProtectionRangeTest
{
    /**
     * Clearing the calendar first zeroes seconds and milliseconds, so dates built here compare
     * equal with assertEquals.
     */
    private static Date date(int day, int hour, int minute)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2024, Calendar.MARCH, day, hour, minute);
        return cal.getTime();
    }

    @Test
    public void countsBackOverWorkingDaysOnly()
    {
        // Monday 11 March 2024, 10:30
        DateRange range = ProtectionRange.standardWeek(3).getApplicableDateRange(date(11, 10, 30));
        // From Monday 10:30, Sunday and Saturday are skipped and Friday, Thursday and Wednesday
        // are counted, so three working days back starts on that Wednesday at the same time of
        // day.
        assertEquals(date(6, 10, 30), range.getStart());
        assertEquals(date(11, 10, 30), range.getEnd());

        // With every day a working day, three days back from Monday lands on Friday and one day
        // back on Sunday.
        assertEquals(date(8, 10, 30), ProtectionRange.wholeWeek(3).getApplicableDateRange(date(11, 10, 30)).getStart());
        assertEquals(date(10, 10, 30), ProtectionRange.wholeWeek(1).getApplicableDateRange(date(11, 10, 30)).getStart());
        // Sunday 10 March: the Friday and Saturday of a Sunday-to-Thursday week are skipped
        assertEquals(date(6, 8, 0), ProtectionRange.middleEasternWeek(2).getApplicableDateRange(date(10, 8, 0)).getStart());
    }

    @Test
    public void workingDaysMaskHasABitPerCalendarDay()
    {
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY),
                ProtectionRange.getDaysAsList(ProtectionRange.MONDAY_TO_FRIDAY));
        // The mask holds bit (day - 1) for each Calendar day: 65 = 1 + 64 sets the bits of SUNDAY
        // (1) and SATURDAY (7).
        assertEquals(Arrays.asList(Calendar.SUNDAY, Calendar.SATURDAY), ProtectionRange.getDaysAsList(65));
        assertEquals(ProtectionRange.SUNDAY_TO_THURSDAY, (int) ProtectionRange.getDaysAsMap(
                Arrays.asList(Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY)));
    }
}
