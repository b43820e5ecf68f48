/*
 * Counts backup outcomes as a total plus three categories (successful, failed, error) and writes
 * them out as one XML element. Counts are either given to the validating constructor and setters
 * or built up in place by adding events or other statistics, subtracting statistics, clearing and
 * incrementing. Each of these mutators returns the same instance, so calls can be chained. Only
 * the four-argument constructor checks that the categories add up to the total; add(event) keeps
 * that sum by raising the total and exactly one category.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.BackupStatisticsException;

import java.io.Serializable;

public class BackupStatistics implements Serializable {

	private static final long serialVersionUID = -6993692116246424311L;

	private long noOfBackups = 0;
	private long noOfFailedBackups = 0;
	private long noOfErrorBackups = 0;
	private long noOfSuccessfulBackups = 0;
	
	public BackupStatistics() {	
	}

	/**
	 * Arguments come in the order total, successful, failed, error, which differs from the field
	 * order. Each must be non-negative and the three categories must add up to the total: (10, 7,
	 * 2, 1) is accepted, while (10, 7, 2, 2) throws with a message that shows [10] against [11].
	 * Fields are assigned only after every check passes.
	 */
	public BackupStatistics(long noOfBackups, long noOfSuccessfulBackups,
			long noOfFailedBackups, long noOfErrorBackups) throws BackupStatisticsException {
		super();
		if (noOfBackups < 0) throw new BackupStatisticsException("The number of backups cannot be less than zero");
		if (noOfSuccessfulBackups < 0) throw new BackupStatisticsException("The number of successful backups cannot be less than zero");
		if (noOfFailedBackups < 0) throw new BackupStatisticsException("The number of failed backups cannot be less than zero");		
		if (noOfErrorBackups < 0) throw new BackupStatisticsException("The number of error backups cannot be less than zero");
		if ((noOfSuccessfulBackups + noOfFailedBackups + noOfErrorBackups) != noOfBackups) {
			throw new BackupStatisticsException("The number of backups [" 
					+ noOfBackups 
					+ "] does not equal the break down values of [" 
					+ (noOfSuccessfulBackups + noOfFailedBackups + noOfErrorBackups)
					+ "]");
		}
		this.noOfBackups = noOfBackups;
		this.noOfFailedBackups = noOfFailedBackups;
		this.noOfErrorBackups = noOfErrorBackups;
		this.noOfSuccessfulBackups = noOfSuccessfulBackups;
	}
	
	public long getNoOfBackups() {
		return noOfBackups;
	}
	/**
	 * Only the sign is checked; the new value is not compared with the other counters, so setting
	 * the four counters one by one never fails on an intermediate mismatch.
	 */
	public void setNoOfBackups(long noOfBackups) throws BackupStatisticsException {
		if (noOfBackups < 0) throw new BackupStatisticsException("The number of backups cannot be less than zero");
		this.noOfBackups = noOfBackups;
	}
	public long getNoOfErrorBackups() {
		return noOfErrorBackups;
	}
	public void setNoOfErrorBackups(long noOfErrorBackups) throws BackupStatisticsException {
		if (noOfErrorBackups < 0) throw new BackupStatisticsException("The number of error backups cannot be less than zero");
		this.noOfErrorBackups = noOfErrorBackups;
	}
	public long getNoOfFailedBackups() {
		return noOfFailedBackups;
	}
	public void setNoOfFailedBackups(long noOfFailedBackups) throws BackupStatisticsException {
		if (noOfFailedBackups < 0) throw new BackupStatisticsException("The number of failed backups cannot be less than zero");
		this.noOfFailedBackups = noOfFailedBackups;
	}
	public long getNoOfSuccessfulBackups() {
		return noOfSuccessfulBackups;
	}
	public void setNoOfSuccessfulBackups(long noOfSuccessfulBackups) throws BackupStatisticsException {
		if (noOfSuccessfulBackups < 0) throw new BackupStatisticsException("The number of successful backups cannot be less than zero");
		this.noOfSuccessfulBackups = noOfSuccessfulBackups;
	}
	
	/**
	 * Adds each of the four counters of the other statistics to this one. A null argument is
	 * ignored, and this instance is returned either way.
	 */
	public BackupStatistics add(BackupStatistics backupStatistics) {
		if (backupStatistics != null) {
			this.noOfBackups += backupStatistics.getNoOfBackups();
			this.noOfSuccessfulBackups += backupStatistics.getNoOfSuccessfulBackups();
			this.noOfFailedBackups += backupStatistics.getNoOfFailedBackups();
			this.noOfErrorBackups += backupStatistics.getNoOfErrorBackups();
		}
		return this;
	}
	
	/**
	 * Counts one backup for each event with a non-null reason. SUCCESSFUL, SOME_LOCKED and
	 * NO_ITEMS count as successful, ERROR counts as error, and any other reason counts as failed.
	 * For example, events with reasons SUCCESSFUL, ERROR and one other give total 3, successful 1,
	 * error 1 and failed 1. A null event or null reason changes nothing, not even the total.
	 */
	public BackupStatistics add(BackupSessionEvent event) {
		if (event != null && event.getReason() != null) {
			BackupSessionEventReason reason = event.getReason();
			this.noOfBackups ++;
			if (reason == BackupSessionEventReason.SUCCESSFUL ||
				reason == BackupSessionEventReason.SOME_LOCKED ||
				reason == BackupSessionEventReason.NO_ITEMS) {
				this.noOfSuccessfulBackups ++;
			} else if (reason == BackupSessionEventReason.ERROR) {
				this.noOfErrorBackups ++;
			} else {
				this.noOfFailedBackups ++;				
			}
		}
		return this;		
	}
	
	/**
	 * Counter-wise inverse of add(BackupStatistics), so subtracting the same statistics that were
	 * added restores the earlier values.
	 */
	public BackupStatistics subtract(BackupStatistics backupStatistics) {
		if (backupStatistics != null) {
			this.noOfBackups -= backupStatistics.getNoOfBackups();
			this.noOfSuccessfulBackups -= backupStatistics.getNoOfSuccessfulBackups();
			this.noOfFailedBackups -= backupStatistics.getNoOfFailedBackups();
			this.noOfErrorBackups -= backupStatistics.getNoOfErrorBackups();
		}
		return this;
	}	
	
	public BackupStatistics clear() {
		this.noOfBackups = 0;
		this.noOfSuccessfulBackups = 0;
		this.noOfFailedBackups = 0;
		this.noOfErrorBackups = 0;
		return this;
	}
	
	/**
	 * Each increment method raises a single counter and never the total with it, so keeping the
	 * sum consistent needs a matching incrementNoOfBackups call.
	 */
	public BackupStatistics incrementNoOfBackups() {
		this.noOfBackups ++;
		return this;
	}

	public BackupStatistics incrementNoOfSuccessfulBackups() {
		this.noOfSuccessfulBackups ++;
		return this;
	}

	public BackupStatistics incrementNoOfFailedBackups() {
		this.noOfFailedBackups ++;
		return this;
	}

	public BackupStatistics incrementNoOfErrorBackups() {
		this.noOfErrorBackups ++;
		return this;
	}
	
	/**
	 * Emits one self-closing element whose attributes count, successful, failed and error carry
	 * the four counters.
	 */
	public String toXML() {
		return "<backup-statistics count='" + getNoOfBackups() + "'" +  
		" successful='" + getNoOfSuccessfulBackups() + "' " + 
		" failed='" + getNoOfFailedBackups() + "'" +
		" error='" + getNoOfErrorBackups() + "'" +
		"/>";
	}
	
}
