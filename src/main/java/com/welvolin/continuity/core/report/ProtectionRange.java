package com.welvolin.continuity.core.report;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.domain.DateRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.time.DateUtils;

public class ProtectionRange implements Serializable {
    private static final long serialVersionUID = 1L;
	/**
	 * Bit n-1 of a working-days mask stands for Calendar day n (SUNDAY = 1 to SATURDAY = 7). So 62
	 * sets bits 1 to 5 for Monday to Friday, 31 sets bits 0 to 4 for Sunday to Thursday, and 127
	 * sets all seven.
	 */
	public static final int MONDAY_TO_FRIDAY = 62;
	public static final int SUNDAY_TO_THURSDAY = 31;
	public static final int WHOLE_WEEK = 127;
	private int range;
    private int workingDaysMask;
    private List<Integer> workingDays;

    public static ProtectionRange standardWeek(int range) {
        return new ProtectionRange(range, MONDAY_TO_FRIDAY);
    }

	public static ProtectionRange middleEasternWeek(int range) {
		return new ProtectionRange(range, SUNDAY_TO_THURSDAY);
	}

	public static ProtectionRange wholeWeek(int range) {
		return new ProtectionRange(range, WHOLE_WEEK);
	}

    public ProtectionRange(int range) {
        this(range, MONDAY_TO_FRIDAY);
    }

    /**
     * The asserts only run with -ea. The mask needs at least one of its low seven bits set,
     * otherwise getApplicableDateRange never stops.
     */
    public ProtectionRange(int range, int workingDaysMask) {
        assert (range > 0);
        assert (workingDaysMask > 0 && workingDaysMask <= WHOLE_WEEK);
        this.range = range;
        this.workingDaysMask = workingDaysMask;
        this.workingDays = getDaysAsList(workingDaysMask);
    }

    public int getRange() {
        return range;
    }

    public int getWorkingDaysMask() {
        return workingDaysMask;
    }

    public DateRange getApplicableDateRange() {
        return getApplicableDateRange(new Date());
    }

    /**
     * The start is the range-th working day before the day of toDate, with toDate's time of day.
     * With a Monday to Friday week, range 1 from a Monday gives the previous Friday, and range 2
     * from a Wednesday gives the Monday.
     */
    public DateRange getApplicableDateRange(Date toDate) {
        assert (toDate != null);
        int days = 1;

        // Start at the latest time of the previous day
        Date currentDate = DateUtil.getLatestTimeOfDay(DateUtils.addDays(toDate, -1));

        // The loop can only stop on a working day, because non-working days keep it going without
        // adding to the count.
        while (days < range || isDayWeekendDay(currentDate)) {
            if (!isDayWeekendDay(currentDate)) {
                days++;
            }
            currentDate = DateUtils.addDays(currentDate, -1);
        }

        // Give the start date the same time of day as the end date
        currentDate = makeTimeSameAs(currentDate, toDate);

        return new DateRange(currentDate, toDate);
    }

    /**
     * Fields are read and set in the default time zone, the same one getDayOfWeek uses.
     */
    private Date makeTimeSameAs(Date currentDate, Date toDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(toDate);
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        int milliseconds = cal.get(Calendar.MILLISECOND);

        currentDate = DateUtils.setHours(currentDate, hours);
        currentDate = DateUtils.setMinutes(currentDate, minutes);
        currentDate = DateUtils.setSeconds(currentDate, seconds);
        currentDate = DateUtils.setMilliseconds(currentDate, milliseconds);
        return currentDate;
    }

    /**
     * Any day missing from the mask counts as a weekend day, so with SUNDAY_TO_THURSDAY that is
     * Friday and Saturday.
     */
    private boolean isDayWeekendDay(Date date) {
        final int dayOfWeek = getDayOfWeek(date);
        return CollectionUtils.find(workingDays, new Predicate() {
            @Override
            public boolean evaluate(Object input) {
                return (Integer)input == dayOfWeek;
            }
        }) == null;
    }

    private int getDayOfWeek(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Bits above the seventh are ignored; 62 gives [2, 3, 4, 5, 6].
     */
    public static List<Integer> getDaysAsList(int workingDaysMap) {
        List<Integer> workingDays = new ArrayList<Integer>();
        int mask = 1;
        for (int i = 1; i <= 7; i++) {
            if ((workingDaysMap & mask) > 0) workingDays.add(i);
            mask <<= 1;
        }
        return workingDays;
    }

    /**
     * Inverse of getDaysAsList: [1, 2, 3, 4, 5] gives 31 and an empty list gives 0. A repeated day
     * is added twice, so [2, 2] gives 4, which reads back as day 3.
     */
    public static Integer getDaysAsMap(List<Integer> workingDays) {
        Double workingDaysMap = 0D;

        for (Integer day : workingDays) {
            workingDaysMap += Math.pow(2, day - 1);
        }

        return workingDaysMap.intValue();
    }
}
