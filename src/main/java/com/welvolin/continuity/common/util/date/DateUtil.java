package com.welvolin.continuity.common.util.date;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DateUtil
{
    /**
     * The format of the dates exchanged with the server
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param date a date in the form yyyy-MM-dd HH:mm:ss, or null
     * @return the date, or null for a null argument
     */
    public static Date parseDate(String date) throws ParseException
    {
        return date == null ? null : DateUtils.parseDate(date, new String[] {DATE_FORMAT});
    }

    /**
     * @return the last millisecond of the day of the given date
     */
    public static Date getLatestTimeOfDay(Date date)
    {
        return DateUtils.addMilliseconds(DateUtils.addDays(DateUtils.truncate(date, Calendar.DATE), 1), -1);
    }
}
