/*
 * Builds a Hibernate DetachedCriteria on ConsolidatedReport from optional filters: a list of ids
 * and a run date range. Setters or the chaining methods fill the filters in any order, and
 * getDetachedCriteria reads them only when it is called, so later changes still affect criteria
 * built afterwards.
 */
package com.welvolin.continuity.core.domain.queryparameters;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ConsolidatedReportQueryParameters implements QueryParameters {

	private static final long serialVersionUID = 1L;
	private List<Long> ids;
	private DateRange runDateRange;

	public ConsolidatedReportQueryParameters() {
		super();
	}

	public List<Long> getIds(){
		return ids;
	}

	public void setIds(List<Long> ids){
		this.ids = ids;
	}

	public DateRange getRunDateRange() {
		return runDateRange;
	}

	public void setRunDateRange(DateRange runDateRange) {
		this.runDateRange = runDateRange;
	}

	/**
	 * Creates the range lazily, so either bound can be set first and the other bound is kept.
	 */
	public ConsolidatedReportQueryParameters fromRunDate(int year, int month, int day) {
		if (runDateRange == null) runDateRange = new DateRange();
		runDateRange.start(year, month, day);
		return this;
	}

	public ConsolidatedReportQueryParameters toRunDate(int year, int month, int day) {
		if (runDateRange == null) runDateRange = new DateRange();
		runDateRange.end(year, month, day);
		return this;
	}

	public ConsolidatedReportQueryParameters forIds(Long...id) {
	    // Replaces any earlier id list with a new modifiable copy of the arguments.
	    ids = new ArrayList<Long>(Arrays.asList(id));
	    return this;
	}

	/**
	 * A null filter adds no restriction. Both run date bounds are inclusive: from 1 to 31 March
	 * keeps reports whose runDate is on either day.
	 */
	public DetachedCriteria getDetachedCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(ConsolidatedReport.class);
        if (ids != null){
            criteria.add(Restrictions.in("id", ids));
        }
        if (runDateRange != null) {
        	if (runDateRange.getStart() != null){
        		criteria.add(Restrictions.ge("runDate", runDateRange.getStart()));
        	}
        	if (runDateRange.getEnd() != null){
        		criteria.add(Restrictions.le("runDate", runDateRange.getEnd()));
        	}
        }
        return criteria;
    }
}
