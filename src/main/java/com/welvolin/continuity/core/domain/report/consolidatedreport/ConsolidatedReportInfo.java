/*
 * Builds the figures for a consolidated report from a ConsolidatedSummary by summing the
 * statistics of each server summary that is not marked as in error, once, inside the constructor.
 * Storage, license and protection counts are totalled into StorageStatistics, LicenseStatistics
 * and ProtectionRating objects. Agent versions, server versions and user statuses are merged into
 * count maps keyed by version or category. The getters then read these precomputed values, except
 * getNoOfServers and getServerSummaries, which go back to the summary and so include servers in
 * error. The maps are returned as the held instances, so a caller changing them changes this
 * object's results.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Provides access to relevant information for the consolidated report.
 */
public class ConsolidatedReportInfo
{
	/** Consolidated summary */
	private ConsolidatedSummary summary;

	/** License stats */
	private LicenseStatistics licenseStatistics;

	/** Number of servers without errors */
	private long noOfServers = 0;

	/** Disabled users */
	private int disabledUsers = 0;

	/** Protection rating */
	private ProtectionRating protectionRating;

	/** Agent versions */
	private Map<String, Long> agentVersions = new HashMap<String, Long>();

	/** Server versions */
	private Map<String, Long> serverVersions = new HashMap<String, Long>();

	/** Users status */
	private Map<BackupSessionEventReasonCategory, Long> userStatus;

	/** Protection rating history */
	private Map<Date, Double> protectionRatingHistory = new HashMap<Date, Double>();

	/** Storage statistics */
	private StorageStatistics storageStatistics;

	/**
	 * Constructor
	 * 
	 * @param summary
	 *            the summary
	 * @throws NullPointerException
	 *             if the summary is null
	 */
	public ConsolidatedReportInfo(ConsolidatedSummary summary)
	{
		// Must be set before calculate, which iterates this summary's server summaries.
		this.summary = Objects.requireNonNull(summary);

		// Totals are computed only here, so later changes to the summary's servers show only in
		// the getters that read the summary directly.
		calculate();
	}

	/**
	 * Process the data
	 */
	private void calculate()
	{
		// Running totals over error-free servers; at the end they become the storage, license and
		// rating objects.
		long protectedUsers = 0;
		long unprotectedUsersWithFailedBackups = 0;
		long unprotectedUsersWithoutBackups = 0;
		int activeLicenses = 0;
		int availableLicenses = 0;
		long dataProtected = 0;
		long dataBackedUp = 0;
		long dataUsed = 0;
		long storageUsed = 0;
		long storageAvailable = 0;
		// Nothing in the loop changes this, so the combined storage statistics are always built
		// with dedupe enabled set to true.
		boolean dedupeEnabled = true;

		// Replaces the field-initialised maps so the merge below starts from empty maps.
		agentVersions = new HashMap<String, Long>();
		serverVersions = new HashMap<String, Long>();
		userStatus = new HashMap<BackupSessionEventReasonCategory, Long>();

		for (ConsolidatedServerSummary server : summary.getServerSummaries())
		{
			// Servers in error add nothing to any total, including noOfServers, so
			// getNoOfSuccessful can be lower than getNoOfServers.
			if (!server.isError())
			{
				noOfServers++;

				LicenseStatistics serverLicenseStatistics = server.getLicenseStatistics();
				// A server without license statistics adds zero active and zero available licenses
				// instead of failing on null.
				if (serverLicenseStatistics == null)
					serverLicenseStatistics = new LicenseStatistics(0, 0);

				dataProtected += server.getStorageStatistics().getDataProtected();
				dataBackedUp += server.getStorageStatistics().getDataBackedUp();
				dataUsed += server.getStorageStatistics().getDataUsed();
				storageUsed += server.getStorageStatistics().getStorageUsed();
				storageAvailable += server.getStorageStatistics().getStorageAvailable();

				activeLicenses += serverLicenseStatistics.getActive();
				availableLicenses += serverLicenseStatistics.getAvailable();
				// Adds straight into the field, which starts at 0 and is filled only by this one
				// call from the constructor.
				disabledUsers += server.getNoDisabledUsers();

				ProtectionFactor serverProtectionFactor = server.getProtectionFactor();
				protectedUsers += serverProtectionFactor.getSuccessfulUserBackups();
				unprotectedUsersWithFailedBackups += serverProtectionFactor.getFailedUserBackups();
				unprotectedUsersWithoutBackups += serverProtectionFactor.getNonePerformedUserBackups();

				// Agent versions
				Map<String, Long> versionMap = server.getAgentVersionsMap();
				// Merges per-version install counts across servers; for example {5.1=3} and
				// {5.1=2, 6.0=1} give {5.1=5, 6.0=1}.
				for (Map.Entry<String, Long> entry : versionMap.entrySet())
				{
					String version = entry.getKey();
					long numInstalled = versionMap.get(version);
					Long current = agentVersions.get(version);
					if (current == null)
						current = 0L;
					current += numInstalled;
					/*
					 * only keep non-zero counts
					 */
					if(current!=0)
						agentVersions.put(version, current);
				}

				// Server versions
				String serverVersion = server.getServerVersion();
				// Counts servers per reported version, one per server, and skips servers with no
				// version; two servers on 6.0 and one on 5.1 give {6.0=2, 5.1=1}.
				if(null!=serverVersion){
					Long currentServerVersion = serverVersions.get(serverVersion);
					if(null==currentServerVersion){
						currentServerVersion = 0L;
					}
					currentServerVersion++;
					serverVersions.put(serverVersion,currentServerVersion);
				}

				// User Status
				Map<BackupSessionEventReasonCategory, Long> userStatusMap = server.getUserStatusMap();
				// Sums user counts per reason category across servers and, as with agent versions,
				// skips putting a total of zero.
				for (Map.Entry<BackupSessionEventReasonCategory, Long> entry : userStatusMap.entrySet())
				{
					Long currentValue = userStatus.get(entry.getKey());
					if (currentValue == null)
						currentValue = 0L;
					currentValue += entry.getValue();
					if(currentValue !=0)
						userStatus.put(entry.getKey(), currentValue);
				}
			}
		}

		// Storage stats
		this.storageStatistics = new StorageStatistics(dataProtected, dataBackedUp, dataUsed, storageUsed, storageAvailable, dedupeEnabled);

		// License stats
		this.licenseStatistics = new LicenseStatistics(activeLicenses, availableLicenses);

		// protection rating
		this.protectionRating = new ProtectionRating(protectedUsers, unprotectedUsersWithFailedBackups, unprotectedUsersWithoutBackups);
	}

	/**
	 * @return total users
	 */
	public long getTotalUsers()
	{
		// Delegates to the rating built from the successful, failed and never-performed user
		// backup counts.
		return protectionRating.getTotalUsers();
	}

	/**
	 * @return protected users
	 */
	public long getProtectedUsers()
	{
		return protectionRating.getProtectedUsers();
	}

	/**
	 * @return unprotected users
	 */
	public long getUnProtectedUsers()
	{
		return protectionRating.getUnprotectedUsers();
	}

	/**
	 * @return number of disabled users
	 */
	public int getDisabledUsers()
	{
		return disabledUsers;
	}

	/**
	 * @return number of servers without errors
	 */
	public long getNoOfSuccessful()
	{
		// Counts only the servers processed without error.
		return noOfServers;
	}

	/**
	 * @return number of servers
	 */
	public long getNoOfServers()
	{
		// Counts every server summary, including those in error.
		return summary == null ? 0 : summary.getServerSummaries().size();
	}

	/**
	 * @return active licenses
	 */
	public int getActiveLicenses()
	{
		// Falls back to 0 when no license statistics are held.
		return licenseStatistics == null ? 0 : licenseStatistics.getActive();
	}

	/**
	 * @return available licenses
	 */
	public int getAvailableLicenses()
	{
		return licenseStatistics == null ? 0 : licenseStatistics.getAvailable();
	}

	/**
	 * @return the protection rating factor
	 */
	public double getProtectedFactor()
	{
		// Falls back to 0 when no rating is held.
		return protectionRating == null ? 0 : protectionRating.getProtectedFactor();
	}

	/**
	 * @return the unprotected rating factor
	 */
	public double getUnprotectedFactor()
	{
		return protectionRating == null ? 0 : protectionRating.getUnprotectedFactor();
	}

	/**
	 * @return the agent versions
	 */
	public Map<String, Long> getAgentVersions()
	{
		// Returns the held map, not a copy.
		return agentVersions;
	}

	/**
	 * @return the server versions
	 */
	public Map<String, Long> getServerVersions()
	{
		return serverVersions;
	}



	/**
	 * @return protection rating history
	 */

	public Map<Date, Double> getProtectionRatingHistory()
	{		
		return protectionRatingHistory;
	}

	/**
	 * @return the user status
	 */
	public Map<BackupSessionEventReasonCategory, Long> getUserStatus()
	{
		return userStatus;
	}

	/**
	 * @return the server summaries
	 */
	public Collection<ConsolidatedServerSummary> getServerSummaries()
	{
		// An empty list stands in when no summary is held; otherwise the summary's own collection
		// is returned.
		return summary == null ? new ArrayList<ConsolidatedServerSummary>() : summary.getServerSummaries();
	}

	/**
	 * @return the data protection summary
	 */
	public DataProtectionSummary getDataProtectionSummary()
	{
		// Without statistics a zero non-dedupe summary is returned; with them a dedupe summary is
		// built whatever isDedupeEnabled reports.
		if (storageStatistics == null)
			return DataProtectionSummary.createNonDedupeSummary(0L, 0L);

		return DataProtectionSummary.createDedupeSummary(storageStatistics.getDataProtected(), storageStatistics.getDataBackedUp(),
			storageStatistics.getDataUsed(), storageStatistics.getStorageUsed(), storageStatistics.getStorageAvailable());
	}

	/**
	 * @return the storage summary
	 */
	public StorageSummary getStorageSummary()
	{
		// Falls back to zero used and zero available storage.
		if (storageStatistics == null)
			return new StorageSummary(0L, 0L);

		return new StorageSummary(storageStatistics.getStorageUsed(), storageStatistics.getStorageAvailable());
	}

	/**
	 * @return is deduplication enabled
	 */
	public boolean isDedupeEnabled()
	{
		// Reports false when no storage statistics are held.
		return storageStatistics == null ? false : storageStatistics.isDedupeEnabled();
	}
}
