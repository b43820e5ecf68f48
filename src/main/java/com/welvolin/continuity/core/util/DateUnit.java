package com.welvolin.continuity.core.util;

import com.welvolin.continuity.common.ViewUtil;

/**
 * Time units useful for detailed date time calculations. The time duration provided by this unit can be
 * millisecond level accuracy for the longer time units (weeks, days) the calculation may be wrong as
 * the actual duration depends on immediate surroundings such as seasons, daylight saving time.
 */
public enum DateUnit
{
    /**
     * Each duration builds on the constant declared above it, so this order must stay. In
     * milliseconds: SECOND 1000, MINUTE 60000, HOUR 3600000, DAY 86400000, WEEK 604800000. Labels
     * are read from the message bundle once, when the enum is initialised.
     */
    MILLISECOND(1, ViewUtil.getMessage("dateUnit.millisecond"), ViewUtil.getMessage("dateUnit.milliseconds")),
    SECOND(MILLISECOND.getUnitDuration() * 1000, ViewUtil.getMessage("dateUnit.second"), ViewUtil.getMessage("dateUnit.seconds")),
    MINUTE(SECOND.getUnitDuration() * 60, ViewUtil.getMessage("dateUnit.minute"), ViewUtil.getMessage("dateUnit.minutes")),
    HOUR(MINUTE.getUnitDuration() * 60, ViewUtil.getMessage("dateUnit.hour"), ViewUtil.getMessage("dateUnit.hours")),
    DAY(HOUR.getUnitDuration() * 24, ViewUtil.getMessage("dateUnit.day"), ViewUtil.getMessage("dateUnit.days")),
    WEEK(DAY.getUnitDuration() * 7, ViewUtil.getMessage("dateUnit.week"), ViewUtil.getMessage("dateUnit.weeks"));

    /**
     * Array of units from longest to shortest time interval
     */
    private static DateUnit[] LIST = {WEEK, DAY, HOUR, MINUTE, SECOND};

    /**
     * The actual duration of the time period, note that for the longer time periods this is only an approximation
     * and may be incorrect due to surroundings.
     */
    private long duration;

    private String singular;

    private String plural;

    DateUnit(long duration, String singular, String plural)
    {
        this.duration = duration;
        this.singular = singular;
        this.plural = plural;
    }

    /**
     * Get the time in this unit. It should be emphasized that the duration scale to this time unit may not be
     * exactly correct but it will be when working with seconds and smaller periods.
     *
     * @param duration The duration to convert
     * @param dateUnit The date time unit the duration is currently expressed in.
     * @return the duration in this time unit that is roughly equal to the duration expressed in the given time period.
     */
    public long convert(long duration, DateUnit dateUnit)
    {
        // Multiplies before dividing to keep precision, and integer division then truncates. For
        // example, HOUR.convert(90, MINUTE) = 90 * 60000 / 3600000 = 1. duration times the source
        // unit's milliseconds must fit in a long.
        return (duration * dateUnit.getUnitDuration()) / this.getUnitDuration();
    }

    /**
     * Convert this time period to milliseconds. The conversion should be correct for all time periods although it
     * may not handle seasonal time changes, daylight saving time etc.
     *
     * @return the number of milliseconds in this time period
     */
    public long toMilliSeconds()
    {
        // Equals this unit's own duration, for example 86400000 for DAY.
        return MILLISECOND.convert(1, this);
    }

    /**
     * Convert this time period to seconds. The conversion should be correct for all time periods although it
     * may not handle seasonal time changes, daylight saving time etc.
     *
     * @return the number of seconds in this time period
     */
    public long toSeconds()
    {
        return SECOND.convert(1, this);
    }

    /**
     * Convert this time period to minutes. The conversion should be correct for all time periods although it
     * may not handle seasonal time changes, daylight saving time etc.
     *
     * @return the number of minutes in this time period
     */
    public long toMinutes()
    {
        return MINUTE.convert(1, this);
    }

    /**
     * Convert this time period to hours. The conversion should be correct for all time periods although it
     * may not handle seasonal time changes, daylight saving time etc.
     *
     * @return the number of hours in this time period
     */
    public long toHours()
    {
        return HOUR.convert(1, this);
    }

    /**
     * Convert this time period to days. The conversion should be correct for all time periods although it
     * may not handle seasonal time changes, daylight saving time etc.
     *
     * @return the number of days in this time period
     */
    public long toDays()
    {
        return DAY.convert(1, this);
    }

    /**
     * Convert this time period to weeks. The conversion should be correct for all time periods although it
     * may not handle seasonal time changes, daylight saving time etc.
     *
     * @return the number of weeks in this time period
     */
    public long toWeeks()
    {
        // Units shorter than a week truncate to 0; DAY gives 86400000 / 604800000 = 0.
        return WEEK.convert(1, this);
    }


    public long getUnitDuration()
    {
        return duration;
    }

    /**
     * Trivial method to generate a display string from a number of milliseconds
     *
     * @param millisecondCount The number of milliseconds to convert to display format
     * @return A readable string summarising the duration in appropriate time units
     */
    public static String millisecondCountToDisplay(long millisecondCount)
    {
        StringBuilder string = new StringBuilder();

        long time = millisecondCount;

        // Walks from weeks down to seconds, keeping the remainder. For example, 90061000 ms gives
        // 1 day, 1 hour, 1 minute and 1 second.
        for(DateUnit unit : LIST)
        {
            // how many of the unit?
            int amount = (int) (time / unit.duration);

            // use what is left over
            time = time % unit.duration;

            // ignore units not used in the time
            if(amount <= 0)
            {
                // Zero amounts are skipped, and so are negative ones, so a negative input ends up
                // as "0 seconds".
                continue;
            }

            string.append(Integer.toString(amount));

            string.append(' ');

            // get the appropriate label
            string.append(amount == 1 ? unit.singular : unit.plural);

            string.append(' ');
        }

        if(string.length() == 0)
        {
            // if duration under smallest unit
            // roll to specify 0 seconds
            string.append("0 seconds");
        }

        // Trimming removes the space appended after the last label.
        return string.toString().trim();
    }
}
