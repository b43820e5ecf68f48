package com.welvolin.continuity.core.domain.report.consolidatedreport;

import java.util.Date;

/**
 * Common read view of a consolidated run: its date, backup and restore counts, and XML form.
 */
public interface ConsolidatedStatistics {
	/**
	 * @return the runDate
	 */
	public Date getRunDate();

	/**
	 * @return the backup statistics
	 */
	public BackupStatistics getBackupStatistics();
	
	public RestoreStatistics getRestoreStatistics();

    public String toXML();
}
