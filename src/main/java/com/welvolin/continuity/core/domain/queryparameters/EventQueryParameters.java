/*
 * Builds a Hibernate DetachedCriteria over the event class given to the constructor, filtering on
 * startTime and userId. The fluent ge and lt methods fill a lazily created DateRange, and the
 * users methods turn User objects or plain ints into the id list. getDetachedCriteria reads this
 * state when it is called, choosing strict or inclusive comparisons from the range's inclusive
 * flags.
 */
package com.welvolin.continuity.core.domain.queryparameters;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.User;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class EventQueryParameters implements QueryParameters {

	private static final long serialVersionUID = 1L;

	private List<Integer> typeIds;

    // For event dateRange
	private DateRange startDateRange;

	private List<Integer> userIds;

	/**
	 * The mapped entity class passed to DetachedCriteria.forClass, so it must be set before
	 * getDetachedCriteria is called.
	 */
	private Class eventType;

	public EventQueryParameters(Class eventType) {
		super();
		this.eventType = eventType;
	}

	public EventQueryParameters(Class eventType, DateRange startDateRange) {
		super();
		this.eventType = eventType;
		this.startDateRange = startDateRange;
	}

	public DateRange getStartDateRange() {
		return startDateRange;
	}

	public void setStartDateRange(DateRange dateRange) {
		this.startDateRange = dateRange;
	}

	public void setTypeIds(List<Integer> typeIds){
	    this.typeIds = typeIds;
	}

	public List<Integer> getTypeIds(){
	    return typeIds;
	}

	public void setUserIds(List<Integer> userIds){
	    this.userIds = userIds;
	}

	public List<Integer> getUserIds(){
	    return userIds;
	}

    public Class getEventType() {
        return eventType;
    }

    public void setEventType(Class eventType) {
        this.eventType = eventType;
    }

    public EventQueryParameters ge(int year, int month, int day) {
	    // Without a time the bound falls at 00:00 of the given day.
	    return ge(year, month, day, 0, 0);
	}

	public EventQueryParameters ge(int year, int month, int day, int hour, int minute) {
		if (startDateRange == null) {
			startDateRange = new DateRange();
		}
		startDateRange.ge(year, month, day, hour, minute);
		return this;
	}

	public EventQueryParameters lt(int year, int month, int day) {
        // Bound is 00:00 of the day, so lt(2024, 5, 2) keeps every start on 1 May and earlier.
        return lt(year, month, day, 0, 0);
    }

	public EventQueryParameters lt(int year, int month, int day, int hour, int minute) {
		if (startDateRange == null) {
			startDateRange = new DateRange();
		}
		startDateRange.lt(year, month, day, hour, minute);
		return this;
	}

	/**
	 * A null array leaves the existing user ids unchanged, null entries are skipped, and any
	 * earlier list is replaced.
	 */
	public EventQueryParameters users(User... users){

		if (users != null) {
			List<Integer> userIds = new ArrayList<Integer>();

			for (User user : users) {
				if (user != null) {
					userIds.add(user.getId());
				}
			}

			this.setUserIds(userIds);
		}

		return this;
	}

	/**
	 * Always replaces the list; with no arguments it becomes empty, which then adds no user
	 * filter.
	 */
	public EventQueryParameters users(int... userIds) {
		List<Integer> ids = new ArrayList<Integer>();

		for (int userId : userIds) {
			ids.add(userId);
		}
		this.setUserIds(ids);

		return this;
	}

	public DetachedCriteria getDetachedCriteria() {
		DetachedCriteria criteria = DetachedCriteria.forClass(eventType);

		if (startDateRange != null) {
			// For each bound, exactly one of the inclusive or strict comparisons is added,
			// depending on the range's flag.
			if (startDateRange.getStart() != null && startDateRange.isStartInclusive()) {
				criteria.add(Restrictions.ge("startTime", startDateRange.getStart()));
			}
			if (startDateRange.getStart() != null && !startDateRange.isStartInclusive()) {
				criteria.add(Restrictions.gt("startTime", startDateRange.getStart()));
			}
			if (startDateRange.getEnd() != null && startDateRange.isEndInclusive()) {
				criteria.add(Restrictions.le("startTime", startDateRange.getEnd()));
			}
			if (startDateRange.getEnd() != null && !startDateRange.isEndInclusive()) {
				criteria.add(Restrictions.lt("startTime", startDateRange.getEnd()));
			}
		}
		// Both null and empty lists mean no user restriction, not "match nobody".
		if (userIds != null && userIds.size() > 0) {
			criteria.add(Restrictions.in("userId", userIds));
		}
		return criteria;
	}
}
