/*
 * Describes a span of time between an optional start and end, each inclusive or exclusive, and
 * answers whether a date falls inside it. Bounds can be set in three ways: through setters that
 * notify property change listeners, through fluent builders (start, end, ge, gt, le, lt) that take
 * 1-based months and return this, or through the static factories rangeFrom and
 * rangeFromYesterday. A null bound leaves that side open in includes.
 */
package com.welvolin.continuity.core.domain;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DateRange implements Serializable {
    private static final long serialVersionUID = -6993692116246424311L;

    private Date start;

    private Date end;

    /**
     * Both bounds start inclusive. Only gt and lt switch them off, and no builder switches them
     * back on.
     */
    private boolean startInclusive = true;

    private boolean endInclusive = true;

    /**
     * Each setter fires through this. PropertyChangeSupport skips the event when the old and new
     * values are equal and non-null.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public DateRange() {
    }

    public DateRange( Date start, Date end ) {
        this.start = start;
        this.end = end;
    }

    public boolean isStartInclusive() {
        return startInclusive;
    }

    public boolean isEndInclusive() {
        return endInclusive;
    }

    public void setStartInclusive(boolean startInclusive) {
        boolean oldValue = isStartInclusive();
        this.startInclusive = startInclusive;
        changeSupport.firePropertyChange("startInclusive", oldValue, isStartInclusive());
    }

    public void setEndInclusive(boolean endInclusive) {
        boolean oldValue = isEndInclusive();
        this.endInclusive = endInclusive;
        changeSupport.firePropertyChange("endInclusive", oldValue, isEndInclusive());
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        Date oldValue = getStart();
        this.start = start;
        changeSupport.firePropertyChange("start", oldValue, getStart());
    }

    public Date getEnd() {
        return end;
    }
    
    /**
     * For date range 6 Dec to 8 Dec, returns 3 (since inclusive of end date)
     */
    public long getNoOfFullDays() {
        if(start == null || end == null) {
            return 0;
        }
        
        Calendar begin = Calendar.getInstance();
        begin.setTime(start);
        // Both ends are cut to midnight and the end is moved one day on, so times of day are
        // ignored. Day 6 at 10:00 to day 8 at 09:00 becomes midnight of day 6 to midnight of day
        // 9, which is 3 days. Rounding absorbs days of 23 or 25 hours.
        begin = DateUtils.truncate(begin, Calendar.DATE);
        
        Calendar dayAfterEnd = Calendar.getInstance();
        dayAfterEnd.setTime(end);
        dayAfterEnd = DateUtils.truncate(dayAfterEnd, Calendar.DATE);
        dayAfterEnd.add(Calendar.DATE, 1);
        
        return Math.round((dayAfterEnd.getTimeInMillis() - begin.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
    }
    
    /**
     * Returns a new Date on end's day with the given hour, minute and second, keeping end's
     * milliseconds. The end field is left unchanged and must not be null.
     */
    public Date getEndWithTime(int hour, int minute, int second){
    	final Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(end);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		
    	return cal.getTime();
    }

    public void setEnd(Date end) {
        Date oldValue = getEnd();
        this.end = end;
        changeSupport.firePropertyChange("end", oldValue, getEnd());
    }

    public String toXML() {
        // A null bound drops its attribute entirely. Dates are written to the second in the
        // default time zone.
        return "<daterange "
                + (start == null ? "" : "start='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(start) + "' ")
                + (end == null ? "" : "end='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(end) + "'") + " include-start='"
                + startInclusive + "'" + " include-end='" + endInclusive + "'" + " />";
    }

    @Override
    public String toString() {
        return "Date Range: " + getStart() + "-" + getEnd();
    }
    
    /**
     * Builds whole-day ranges from today's midnight. Interval -7 moves to yesterday and calls
     * rangeFrom with -6, giving seven days ending yesterday. Interval 7 calls rangeFrom with 6,
     * giving seven days starting today. Interval 1 gives today alone.
     */
    public static DateRange rangeFromYesterday(int interval){
        Calendar cal = Calendar.getInstance();
        cal = DateUtils.truncate(cal, Calendar.DATE);
        
        DateRange dateRange = null;
        if(interval < 0){
        	// negative interval: range ending yesterday
        	cal.add(Calendar.DATE, -1);
        	// Calendar months are 0-based while rangeFrom expects 1-based months, hence the + 1.
        	dateRange = DateRange.rangeFrom(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DATE), interval + 1);
        }else{
        	// otherwise the range is counted from today
        	dateRange = DateRange.rangeFrom(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DATE), interval - 1);
        }
        // Stretching the end to 23:59:59 lets includes accept times during the last day; the start
        // stays at midnight.
        dateRange.setEnd(dateRange.getEndWithTime(23, 59, 59));
        return dateRange;
    }

    /**
     * The given day becomes the end when the interval is negative and the start otherwise, with
     * the other bound |interval| days away. For example, -3 covers the given day and the three
     * before it, and 0 gives a single instant.
     */
    public static DateRange rangeFrom(int year, int month, int day, int interval) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar is lenient by default, so a day such as 32 rolls into the next month instead of
        // failing.
        cal.set(year, month - 1, day);

        DateRange range = new DateRange();
        if(interval < 0) {
            range.setEnd(cal.getTime());
            cal.add(Calendar.DATE, interval);
            range.setStart(cal.getTime());
        } else if(interval == 0) {
            range.setStart(cal.getTime());
            range.setEnd(cal.getTime());
        } else {
            range.setStart(cal.getTime());
            cal.add(Calendar.DATE, interval);
            range.setEnd(cal.getTime());
        }
        return range;
    }

    /**
     * Calling clear() first zeroes the seconds and milliseconds, so the bound lands exactly on
     * midnight.
     */
    public DateRange start(int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, date);
        setStart(cal.getTime());
        return this;
    }
    
    public DateRange start(int year, int month, int date, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, date, hour, minute);
        setStart(cal.getTime());
        return this;
    }

    public DateRange end(int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, date);
        setEnd(cal.getTime());
        return this;
    }
    
    public DateRange end(int year, int month, int date, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, date, hour, minute);
        setEnd(cal.getTime());
        return this;
    }

    /**
     * ge leaves startInclusive as it is, so after an earlier gt the start stays exclusive.
     */
    public DateRange ge(int year, int month, int date) {
        start(year, month, date);
        return this;
    }

    public DateRange gt(int year, int month, int date) {
        start(year, month, date);
        setStartInclusive(false);
        return this;
    }
    
    public DateRange ge(int year, int month, int date, int hour, int minute) {
        start(year, month, date, hour, minute);
        return this;
    }
    
    public DateRange gt(int year, int month, int date, int hour, int minute) {
        start(year, month, date, hour, minute);
        setStartInclusive(false);
        return this;
    }
    
    public DateRange le(int year, int month, int date) {
        end(year, month, date);
        return this;
    }
    
    public DateRange lt(int year, int month, int date) {
        end(year, month, date);
        setEndInclusive(false);
        return this;
    }
    
    public DateRange le(int year, int month, int date, int hour, int minute) {
        end(year, month, date, hour, minute);
        return this;
    }
    
    public DateRange lt(int year, int month, int date, int hour, int minute) {
        end(year, month, date, hour, minute);
        setEndInclusive(false);
        return this;
    }

    public boolean includes(Date date) {
        if (date == null) {
            return false;
        }

        // A null date is never included. Each bound check defaults to satisfied, so a null start
        // or end leaves that side open. With only an exclusive end at midnight, any earlier date
        // is included but midnight itself is not.
        boolean afterStart = true;
        boolean beforeEnd = true;

        if (start != null) {
            if (startInclusive) {
                afterStart = date.after(start) || date.equals(start);
            } else {
                afterStart = date.after(start);
            }
        }

        if (end != null) {
            if (endInclusive) {
                beforeEnd = date.before(end) || date.equals(end);
            } else {
                beforeEnd = date.before(end);
            }
        }

        return afterStart && beforeEnd;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public PropertyChangeListener[] getPropertyChangeListeners() {
        return changeSupport.getPropertyChangeListeners();
    }

    public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        return changeSupport.getPropertyChangeListeners(propertyName);
    }
}
