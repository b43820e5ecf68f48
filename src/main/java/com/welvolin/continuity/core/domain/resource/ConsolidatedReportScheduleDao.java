/*
 * Storage access for ConsolidatedReportSchedule records, adding a no-argument lookup that returns
 * one schedule object instead of a list.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

public interface ConsolidatedReportScheduleDao extends Dao<ConsolidatedReportSchedule> {

    /** Find the single ConsolidatedReportSchedule. */
    ConsolidatedReportSchedule retrieveConsolidatedReportSchedule() throws DaoException;

}
