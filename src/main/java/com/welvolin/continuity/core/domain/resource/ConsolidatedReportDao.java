/*
 * Storage access for ConsolidatedReport records, adding three lookups to the generic Dao: the
 * latest report, reports filtered by a query-parameters object, and reports tied to one
 * ServerGroup.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.List;

public interface ConsolidatedReportDao extends Dao<ConsolidatedReport> {

    /**
     * Returns a single report rather than a list, unlike the other two lookups.
     */
    public ConsolidatedReport retrieveLatestConsolidatedReport() throws DaoException;

    List<ConsolidatedReport> retrieveConsolidatedReports(ConsolidatedReportQueryParameters cqp) throws DaoException;

    List<ConsolidatedReport> retrieveFor(ServerGroup serverGroup) throws DaoException;

}
