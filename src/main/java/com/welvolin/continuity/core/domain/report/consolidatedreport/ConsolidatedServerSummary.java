package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;
import com.welvolin.continuity.core.exceptions.stdexceptions.BackupStatisticsException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ConsolidatedSummaryException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProtectionFactorException;
import com.welvolin.continuity.core.exceptions.stdexceptions.RestoreStatisticsException;
import com.welvolin.continuity.core.report.ProtectionRange;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Per-server rollup for one run: backup and restore counts, protection factor, licence, storage,
 * user status and agent versions. Build it with the static ran(...) factories and then chain the
 * setters, which return this. Equality and hashing use only id and server, while ordering uses
 * only server.
 */
public class ConsolidatedServerSummary implements ConsolidatedStatistics,
		Serializable, Comparable<ConsolidatedServerSummary> {
	private static final long serialVersionUID = -6993692116246424311L;
	private static final Logger log = Logger.getLogger(ConsolidatedServerSummary.class);
	
	/** The primary key */
    private long id = -1;

	/** The date that the statistics were calculated */
	private Date runDate;

	/** The server for which no of backups/restores/protection factor is being
	 * collected */
	private Server server;
	
	/** The report range from which backups etc. were considered */
	private DateRange reportRange = new DateRange();
	
	/** The protection range */
	private int range;
	
	/** The working days value */
	private int workingDays;
	
	/** The protection factor */
	private ProtectionFactor protectionFactor = new ProtectionFactor();

	/** The backup statistics */
	private BackupStatistics backupStatistics = new BackupStatistics();

	/** The restore statistics */
	private RestoreStatistics restoreStatistics = new RestoreStatistics();
	
	/** Has any error occurred */
	private boolean error;
	
	/** The error message */
	private String errorMessage;
	
	/** The server version */
	private String serverVersion;
	
	/** Licence statistics */
	private LicenseStatistics licenseStatistics = new LicenseStatistics();

	/** Free storage statistics */
	private FreeStorageStatistics freeStorageStatistics = new FreeStorageStatistics(); 

	/** Storage statistics */
	private StorageStatistics storageStatistics = new StorageStatistics();

	/** User status */
	private Set<UserStatusEntry> userStatus = new HashSet<UserStatusEntry>();
	
	/** Agent Versions */
	private Set<AgentVersionEntry> agentVersions= new HashSet<AgentVersionEntry>();
	
	/** No of Disabled users */
	private int noDisabledUsers;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getRunDate() {
		return runDate;
	}

	public void setRunDate(Date runDate) {
		this.runDate = runDate;
	}
	
	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}
	
	public int getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(int workingDays) {
		this.workingDays = workingDays;
	}
	
	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	/**
	 * @return Returns the reportRange.
	 */
	public DateRange getReportRange() {
		return reportRange;
	}

	/**
	 * @param reportRange The reportRange to set.
	 */
	public void setReportRange(DateRange reportRange) {
		this.reportRange = reportRange;
	}

	public BackupStatistics getBackupStatistics() {
		return backupStatistics;
	}

	public void setBackupStatistics(BackupStatistics backupStatistics) {
		this.backupStatistics = backupStatistics;
	}

	public RestoreStatistics getRestoreStatistics() {
		return restoreStatistics;
	}

	public void setRestoreStatistics(RestoreStatistics restoreStatistics) {
		this.restoreStatistics = restoreStatistics;
	}

	public ProtectionFactor getProtectionFactor() {
		return protectionFactor;
	}

	public void setProtectionFactor(ProtectionFactor protectionFactor) {
		this.protectionFactor = protectionFactor;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String message) {
		// A null message also clears the error flag, so the flag always matches whether a message
		// is held.
		if (message == null) {
			error = false;
			errorMessage = null;
		} else {
			error = true;
			errorMessage = message;
		}
	}

	/**
	 * The whole body is wrapped so that setting the message never throws; any failure is only
	 * logged.
	 */
	public void setErrorMessage(Throwable e) {
		try {
			if (e == null) {
				error = false;
				errorMessage = null;
			} else {
				error = true;
				// A NullPointerException gets a fixed prefix because its own message may be null.
				if (e instanceof NullPointerException) {
					errorMessage = "NullPointer exception encountered:"
							+ e.getMessage();
				} else if (e == null) {
					errorMessage = "A null exception occurred";
				} else { 
					errorMessage = e.getMessage();
				}
			}
		} catch (Throwable t) {
			log.error("Error setting the error message on the consolidated server summary", t);
		}
	}
	
	public int getNoDisabledUsers() {
		return noDisabledUsers;
	}

	public void setNoDisabledUsers(int disabledUsers) {
		this.noDisabledUsers = disabledUsers;
	}

	// static factory methods and fluent API

	/**
	 * Create - unsaved - consolidated server statistics which were run at a 
	 * certain date
	 *  
	 * @param runDate The date the consolidated statistics were run at
	 */
	public static ConsolidatedServerSummary ran(final Date runDate) {
		ConsolidatedServerSummary summary = new ConsolidatedServerSummary();
		summary.setRunDate(runDate);
		return summary;
	}

	/**
	 * Create - unsaved - consolidated server statistics which were run at a 
	 * certain date (year, month, date); the month is 1-based
	 */
	public static ConsolidatedServerSummary ran(final int year, final int month, final int date) {
		// Calendar months are 0-based, so month 3 becomes index 2 (March). clear() leaves hour,
		// minute, second and millisecond at 0 in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, date);
		ConsolidatedServerSummary summary = new ConsolidatedServerSummary();
		summary.setRunDate(cal.getTime());
		return summary;
	}

	/**
	 * Create - unsaved - consolidated server statistics which were run at a 
	 * certain date (year, month, date, hour, minute); the month is 1-based
	 */
	public static ConsolidatedServerSummary ran(final int year, final int month, final int date,
			final int hour, final int minute) {
		// Same 1-based month rule as above; clear() zeroes seconds and milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, date, hour, minute);
		ConsolidatedServerSummary summary = new ConsolidatedServerSummary();
		summary.setRunDate(cal.getTime());
		return summary;
	}
	
	/**
	 * Set the server which these statistics are for
	 *  
	 * @param server The server
	 */
	public ConsolidatedServerSummary forServer(final Server server) {
		setServer(server);
		return this;
	}
	
	/**
	 * Set the date range to be used for the calculate() as a date range
	 * 
	 * @param reportRange The date range
	 */
	public ConsolidatedServerSummary dateRange(final DateRange reportRange) {
		setReportRange(reportRange);
		return this;
	}
	
	/**
	 * Set the date range to be used for the calculate() as year, month, day, interval
	 */
	public ConsolidatedServerSummary dateRange(final int year, final int month, final int day, final int interval) {
		setReportRange(DateRange.rangeFrom(year, month, day, interval));
		return this;
	}
	
	/**
	 * Set the date range to be used for the calculate() as start date, end date
	 */
	public ConsolidatedServerSummary dateRange(final Date start, final Date end) {
		setReportRange(new DateRange(start, end));
		return this;
	}
	
	/**
	 * Set the date protection range to be used for the calculate()
	 */
	public ConsolidatedServerSummary protectionRange(final ProtectionRange protectionRange) {
		// getProtectionRange() rebuilds a range from these two values only when both are positive.
		this.range = protectionRange.getRange();
		this.workingDays = protectionRange.getWorkingDaysMask();
		return this;
	}
	
	/**
	 * Set the protection factor
	 */
	public ConsolidatedServerSummary protectionFactor(final long noOfUsers,
			final long successfulUserBackups,
			final long failedUserBackups,
			final long nonePerformedUserBackups) throws ProtectionFactorException {
		this.setProtectionFactor(new ProtectionFactor(noOfUsers, successfulUserBackups,
				failedUserBackups, nonePerformedUserBackups));
		return this;
	}
	
	/**
	 * Set the backup statistics
	 */
	public ConsolidatedServerSummary backupStatistics(final long noOfBackups,
			final long noOfSuccessfulBackups,
			final long noOfFailedBackups,
			final long noOfErrorBackups) throws BackupStatisticsException {
		this.setBackupStatistics(new BackupStatistics(noOfBackups, noOfSuccessfulBackups,
				noOfFailedBackups, noOfErrorBackups));
		return this;
	}

	/**
	 * Set the restore statistics
	 */
	public ConsolidatedServerSummary restoreStatistics(final long noOfRestores,
			final long noOfSuccessfulRestores,
			final long noOfErrorRestores) throws RestoreStatisticsException {
		this.setRestoreStatistics(new RestoreStatistics(noOfRestores,
				noOfSuccessfulRestores, noOfErrorRestores));
		return this;
	}
	
	/**
	 * Set the error message from the expection passed in
	 */
	public ConsolidatedServerSummary errored(final Throwable e) {
		setErrorMessage(e);
		return this;
	}

	/**
	 * Flag the summary as errored and set the error message to the one passed in
	 */
	public ConsolidatedServerSummary errored(final String message) {
		// setErrorMessage(null) resets the flag to false, so a null message leaves the summary
		// unflagged despite the line before.
		setError(true);
		setErrorMessage(message);
		return this;
	}
	
	/**
	 * The summary must not be null. The existing licenceStatistics object is updated in place, not
	 * replaced.
	 */
	public ConsolidatedServerSummary license(LicenseSummary summary) {
		licenseStatistics.setAvailable(summary.getAvailableSeats());
		licenseStatistics.setActive(summary.getActiveSeats());
		return this;
	}
	
	/**
	 * calculate the backup and restore statistics for the given list
	 * of users and date range
	 * 
	 * @param users The users to collate 
	 * @param events The events to collate
	 * @return The consolidated server summary with individual user
     * @throws ConsolidatedSummaryException If an exception is thrown during
     *         the collating of the statistics
	 */
	public ConsolidatedServerSummary statistics(List<User> users,
            Event... events) throws ConsolidatedSummaryException { 
		return statistics(users, Arrays.asList(events));
	}

	/**
	 * calculate the backup and restore statistics for the given list of users
     * and date range
     * 
	 * @param users The users to collate 
	 * @param events The events to collate
	 * @return The consolidated server summary with individual user
     * @throws ConsolidatedSummaryException If an exception is thrown during
     *         the collating of the statistics
	 */
	public ConsolidatedServerSummary statistics(List<User> users,
            List<Event> events) throws ConsolidatedSummaryException { 
		// check the parameters are set
		if (getReportRange() == null) {
			throw new ConsolidatedSummaryException(
					"The report range is null and should be set"
							+ " before calling calculate(List<User>, List<Event>)");
		}
		// A setter may have left these null; recreate them so add() below has a target.
		if (backupStatistics == null) {
			backupStatistics = new BackupStatistics();
		}
		if (restoreStatistics == null) {
			restoreStatistics = new RestoreStatistics();
		}
		
		// clear values
		clear();

		try {
			// for each user
			// create a summary and add it to the total
			ConsolidatedUserSummary summary = null;
			if (users != null) {
				for (User user: users) {
					// Null users and users whose id is not positive are skipped and add nothing.
					if (user != null && user.getId() > 0) {
						// Each user summary shares this run date and report range, and its counts
						// are summed into the server totals.
						summary = ConsolidatedUserSummary.ran(getRunDate())
								.dateRange(getReportRange()).forUser(user).statistics(events);
						backupStatistics.add(summary.getBackupStatistics());
						restoreStatistics.add(summary.getRestoreStatistics());
					}
				}
			}
			
			return this;
		} catch (Exception e) {
			log.error("Error calculating consolidated server summary", e);
			// Clear the totals so no partial sums survive. A failure while clearing is only
			// logged, so the original cause still reaches the caller.
			try {
				clear();
			} catch (Exception ex) {
				log.warn("Unable to clear consolidated server summary after an exception occurred",
						ex);
			}
			throw new ConsolidatedSummaryException("Error calculating consolidated server summary", e);
		}
	}
		
	/**
	 * Only backup and restore counts are reset. The protection factor, licence, storage, user
	 * status and agent versions are left untouched.
	 */
	protected ConsolidatedServerSummary clear() {
		if (backupStatistics != null) {
			backupStatistics.clear();
		}
		if (restoreStatistics != null) {
			restoreStatistics.clear();
		}
		return this;
	}
	
	public long noOfBackups() {
		return getBackupStatistics().getNoOfBackups();
	}

	public long noOfSuccessfulBackups() {
		return getBackupStatistics().getNoOfSuccessfulBackups();
	}

	public long noOfFailedBackups() {
		return getBackupStatistics().getNoOfFailedBackups();
	}

	public long noOfErrorBackups() {
		return getBackupStatistics().getNoOfErrorBackups();
	}

	public long noOfRestores() {
		return getRestoreStatistics().getNoOfRestores();
	}

	public long noOfSuccessfulRestores() {
		return getRestoreStatistics().getNoOfSuccessfulRestores();
	}

	public long noOfErrorRestores() {
		return getRestoreStatistics().getNoOfErrorRestores();
	}

	/**
	 * Reads the stored factor and computes nothing here.
	 */
	public double calcProtectionFactor() {
		return getProtectionFactor().getProtectionFactor();
	}

	/**
	 * Uses the stored range and working-day mask only when both are positive and the
	 * ProtectionRange constructor accepts them. Otherwise it falls back to a whole-week range over
	 * the report range. The result is null when that fallback has no report range.
	 */
	public ProtectionRange getProtectionRange() {
		ProtectionRange result = calculateDefaultRange();
		if (range > 0 && workingDays > 0) {
			try {
				result = new ProtectionRange(range, workingDays);
			} catch (Throwable t) {
				// ignore bad values and use defaults
			}
		}
		return result;
	}
	
	private ProtectionRange calculateDefaultRange() {
		ProtectionRange result = null;
		if (getReportRange() != null) {
			// Full days are truncated to int.
			int range = (int) getReportRange().getNoOfFullDays();
			result = ProtectionRange.wholeWeek(range);
		}
		return result;
	}
	
	/**
	 * Licence, storage, user status, disabled users and agent versions are not written. The run
	 * date has no zone and uses the default time zone.
	 */
	public String toXML() {
		return (new StringBuilder())
				.append("<consolidated-server-summary id='").append(getId()).append("'")
				.append((runDate == null) ? "" : " run-date='" +
						new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(runDate) + "' ")
				.append(" range='").append(range).append("' ")
				.append(" workingDays='").append(workingDays).append("' ")
				.append(" >")
		
				.append((reportRange != null) ? reportRange.toXML() : "")
				.append((server != null) ? server.toXML() : "")

				.append((protectionFactor != null) ? protectionFactor.toXML() : "")
				.append((backupStatistics != null) ? backupStatistics.toXML() : "")
				.append((restoreStatistics != null) ? restoreStatistics.toXML() : "")

				.append((error) ? "<error><![CDATA[" + errorMessage + "]]></error>" : "")

				.append("</consolidated-server-summary>")
				.toString();
	}

	// overrides: equals
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsolidatedServerSummary)) {
			// Anything that is not a summary falls back to Object equality.
			return super.equals(obj);
		}
		if (obj == null) return false;
		
		ConsolidatedServerSummary other = (ConsolidatedServerSummary) obj;
		boolean result;
		// Equal means same id and equal servers; statistics are ignored.
		result = other.getId() == id;
        boolean serverEqual = false;
		if ((server == null) && (other.getServer() == null)) {	
            serverEqual = true;	
		} else if (server != null) {
			serverEqual = server.equals(other.getServer());
		} else {
			// Reached only when this server is null and the other one's is not.
			serverEqual = other.getServer().equals(server);
        }
        result = result && serverEqual;
		return result;
	}
	
	// overrides: hashcode
	@Override
	public int hashCode() {
		// Mixes the same two fields equals compares, keeping the two consistent.
		int hash = 7;
		hash = 31 * hash + (new Long(id).hashCode());
		hash = 31 * hash + (server != null ? server.hashCode() : 0);
		return hash;
	}

	
	// implements: Comparable
	public int compareTo(ConsolidatedServerSummary o) {
		// Any summary sorts after null. Summaries without a server sort before those with one.
		if (o == null) return 1;
		if (getServer() == null && o.getServer() == null) {
			return 0;
		} else if (getServer() != null && o.getServer() == null) {
			return 1;
		} else if (getServer() == null && o.getServer() != null) {
			return -1;
		} else {
			// Id is ignored here, so this can return 0 for summaries that equals treats as
			// different.
			return getServer().compareTo(o.getServer());
		}
	}
	
    ////// Statistics

	public LicenseStatistics getLicenseStatistics() {
		return licenseStatistics;
	}

	public void setLicenseStatistics(LicenseStatistics licenseStatistics) {
		this.licenseStatistics = licenseStatistics;
	}

	public FreeStorageStatistics getFreeStorageStatistics() {
		return freeStorageStatistics;
	}

	public void setFreeStorageStatistics(
			FreeStorageStatistics freeStorageStatistics) {
		this.freeStorageStatistics = freeStorageStatistics;
	}

	public StorageStatistics getStorageStatistics() {
		return storageStatistics;
	}

	public void setStorageStatistics(StorageStatistics storageStatistics) {
		this.storageStatistics = storageStatistics;
	}

	public void setUserStatus(Set<UserStatusEntry> userStatus) {
		this.userStatus = userStatus;
	}

	public void setAgentVersions(Set<AgentVersionEntry> agentVersions) {
		this.agentVersions = agentVersions;
	}

    public Set<AgentVersionEntry> getAgentVersions() {
        return agentVersions;
    }

    /**
     * One entry per version. If the set holds the same version twice, the last one iterated wins,
     * and HashSet order is unspecified.
     */
    public Map<String, Long> getAgentVersionsMap() {
        Map<String, Long> versionMap = new HashMap<String, Long>();
        for (AgentVersionEntry entry : agentVersions) {
            versionMap.put(entry.getVersion(), entry.getNumberOf());
        }
        return versionMap;
    }
	
	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public Set<UserStatusEntry> getUserStatus() {
		return userStatus;
	}

    /**
     * One entry per category. Duplicate categories resolve the same way as in
     * getAgentVersionsMap().
     */
    public Map<BackupSessionEventReasonCategory, Long> getUserStatusMap() {
        Map<BackupSessionEventReasonCategory, Long> userStatusMap = new HashMap<BackupSessionEventReasonCategory, Long>();
        for (UserStatusEntry entry : userStatus) {
            userStatusMap.put(entry.getCategory(), entry.getNumberOf());
        }
        return userStatusMap;
    }

	/**
	 * Set the server version
	 */
	public ConsolidatedServerSummary version(String version) {
		serverVersion = version;
		return this;
	}
	
	/**
	 * Set the free storage statistics
	 */
	public ConsolidatedServerSummary free(final long availableContainersDataFreeSpace,
			final long availableContainersDatabaseFreeSpace) {
		// The parameters arrive data first, database second. Both setters are independent, so
		// their order does not matter.
		freeStorageStatistics.setFreeDatabaseStorage(availableContainersDatabaseFreeSpace);
		freeStorageStatistics.setFreeDataStorage(availableContainersDataFreeSpace);

		return this;
	}
	
	/**
	 * Set the storage statistics
	 */
	public ConsolidatedServerSummary storage(final DataProtectionSummary dataProtectionSummary,
			final StorageSummary storageSummary, final boolean dedupeEnabled) {
		// Both summaries must not be null. The existing storageStatistics object is updated in
		// place.
		storageStatistics.setDataBackedUp(dataProtectionSummary.getDataBackedUp());
		storageStatistics.setDataProtected(dataProtectionSummary.getDataProtected());
		storageStatistics.setDataUsed(dataProtectionSummary.getDataUsed());
		storageStatistics.setStorageAvailable(storageSummary.getStorageAvailable());
		storageStatistics.setStorageUsed(storageSummary.getStorageUsed());
		storageStatistics.setDedupeEnabled(dedupeEnabled);

		return this;
	}
	
	/**
	 * Set the protection factor and user status for this server from the
	 * given server protection summary
	 *
	 * @return the current consolidated server summary with the protection factor 
     * and user status
	 */
	public ConsolidatedServerSummary protectionSummary(
			final ServerProtectionSummary serverProtectionSummary) {
		// Both steps read only the passed summary, so their order does not matter. The summary
		// must not be null.
		updateProtectionFactor(serverProtectionSummary);
		updateUserProtectionStatus(serverProtectionSummary);
		
		return this;
	}

	
	/**
	 * @deprecated replaced by {@link #protectionSummary(ServerProtectionSummary)}
	 */
	@Deprecated
	public ConsolidatedServerSummary protectionFactor(List<User> users,
            Event... events) throws ConsolidatedSummaryException { 
		return protectionFactor(users, Arrays.asList(events));
	}

	
	/**
	 * calculate the protection factor for this server given the users,
	 * the events and the date range 
	 * 
	 * @param users The users to include in this collation
	 * @return the current consolidated server summary with the protection factor added on
     * @throws ConsolidatedSummaryException If an exception is thrown during
     *         the collating of the statistics
	 * @deprecated replaced by {@link #protectionSummary(ServerProtectionSummary)}
	 */
	@Deprecated
	public ConsolidatedServerSummary protectionFactor(List<User> users,
            List<Event> events) throws ConsolidatedSummaryException { 
		if (getReportRange() == null) {
			throw new ConsolidatedSummaryException(
					"The report range is null and should be set"
							+ " before calling calculate(List<User>, List<Event>)");
		}
		
		// for each user
		// create a summary and add it to the total
		if (protectionFactor != null) {
			// Reset before summing so that repeated calls do not accumulate.
			protectionFactor.clear();
		}
		try {
			if (users != null) {
				for (User user: users) {
					if (user != null && user.getId() > 0) {
						ConsolidatedUserSummary summary = ConsolidatedUserSummary.ran(getRunDate()).dateRange(getReportRange())
								.forUser(user).protectionFactor(events);
						protectionFactor.add(summary.getProtectionFactor());
					}
				}
			}
			
			return this;
		} catch (Exception e) {
			log.error("Error calculating consolidated server summary", e);
			try {
				// Clear the factor so no partial sum survives the rethrow.
				protectionFactor.clear();
			} catch (Exception ex) {
				log.warn("Unable to clear consolidated server summary after an exception occurred",
						ex);
			}
			throw new ConsolidatedSummaryException("Error calculating consolidated server summary", e);
		}
	}

	
	/**
	 * Replace the protection factor with one built from the protection rating
	 * of the given server protection summary
	 */
	private void updateProtectionFactor(
			final ServerProtectionSummary serverProtectionSummary) {
		if (protectionFactor != null) {
			// The factor is cleared first. The call below then swaps in a new object, so if
			// construction throws, the cleared old factor remains.
			protectionFactor.clear();
		}
		
		// The protection rating must not be null.
		ProtectionRating protectionRating = serverProtectionSummary.getProtectionRating();
		
		try {
			this.protectionFactor(
					protectionRating.getTotalUsers(),
					protectionRating.getProtectedUsers(),
					protectionRating.getUnprotectedUsersWithFailingBackups(),
					protectionRating.getUnprotectedUsersWithNoBackups() );
		} catch (ProtectionFactorException e) {
			// this should not happen
		}
	}

	
	/**
	 * Replace the user status with the outcome occurrences of the given
	 * server protection summary
	 */
	private void updateUserProtectionStatus(
			final ServerProtectionSummary serverProtectionSummary) {
		// Replaces the entries rather than merging them. This mutates whichever set is currently
		// held, including one passed to setUserStatus.
		userStatus.clear();
		
		Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences = 
			serverProtectionSummary.getProtectionOutcome().getOutcomeOccurrences();
		for (Map.Entry<BackupSessionEventReasonCategory, Long> entry : outcomeOccurrences.entrySet()) {
			userStatus.add(new UserStatusEntry(entry.getKey(), entry.getValue()));
		}
	}

	
	/**
	 * @param agentVersionsMap The number of agents per agent version
	 */
	public ConsolidatedServerSummary agentVersions(Map<String, Long> agentVersionsMap) {
		// Replaces the entries rather than merging them. The map must not be null, and the held
		// set is mutated in place.
		agentVersions.clear();
		for (Map.Entry<String, Long> entry : agentVersionsMap.entrySet()) {
			agentVersions.add(new AgentVersionEntry(entry.getKey(), entry.getValue()));
		}
		return this;
	}

	/**
	 * Set the number of disabled users
	 */
	public ConsolidatedServerSummary disabledUsers(int disabledUsers) {
		setNoDisabledUsers(disabledUsers);
		return this;
	}

	/**
	 * Set the storage statistics
	 */
	public ConsolidatedServerSummary storageStatistics(
			final StorageStatistics storageStatistics) {
		setStorageStatistics(storageStatistics);
		return this;
	}

	/**
	 * Set the free storage statistics
	 */
	public ConsolidatedServerSummary freeStorageStatistics(
			final FreeStorageStatistics freeStorageStatistics) {
		setFreeStorageStatistics(freeStorageStatistics);
		return this;
	}
}
