/*
 * Storage access for ConsolidatedServerSummary records; besides the generic Dao operations it can
 * remove the summaries belonging to one Server.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

public interface ConsolidatedServerSummaryDao extends Dao<ConsolidatedServerSummary> {

    public void deleteFor(Server server) throws DaoException;

}
