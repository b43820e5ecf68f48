/*
 * SimpleDateFormat whose core format and parse overrides lock on the instance, so one shared
 * formatter can serve several threads.
 */
package com.welvolin.continuity.core.util.thread;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A {@link SimpleDateFormat} that may be shared between threads: formatting and parsing are synchronized.
 */
public class SynchronizedDateFormat extends SimpleDateFormat
{
    private static final long serialVersionUID = 1L;

    public SynchronizedDateFormat(String pattern)
    {
        super(pattern);
    }

    /**
     * The inherited format(Date) and parse(String) convenience methods route through these
     * overloads, so they take the same lock.
     */
    @Override
    public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
    {
        return super.format(date, toAppendTo, pos);
    }

    @Override
    public synchronized Date parse(String text, ParsePosition pos)
    {
        return super.parse(text, pos);
    }
}
