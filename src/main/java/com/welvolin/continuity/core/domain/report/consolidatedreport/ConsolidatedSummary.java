/*
 * Extends the run-date, backup, restore and XML contract with a collection of per-server
 * summaries, server statistics and one protection factor.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.report.ProtectionFactor;

import java.util.Collection;

public interface ConsolidatedSummary extends ConsolidatedStatistics {
	public ServersStatistics getServersStatistics();
	
	public Collection<ConsolidatedServerSummary> getServerSummaries();
	
	public ProtectionFactor getProtectionFactor();
}
