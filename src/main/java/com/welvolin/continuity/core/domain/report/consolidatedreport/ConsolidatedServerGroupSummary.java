/*
 * Holds the server summaries of one server group for a run date and keeps group-wide backup,
 * restore, protection and server totals in step with that list. Adding or removing a summary adds
 * its statistics to, or subtracts them from, the running totals. setSummaries and recalc rebuild
 * the totals from scratch, and clear empties both the list and the totals. The totals are mutable
 * objects handed out by their getters, so callers see later updates. toXML writes the group, the
 * protection, backup and restore totals and then each member's own XML into one element.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This Class will implement consolidated server group summary
 */
public class ConsolidatedServerGroupSummary implements ConsolidatedSummary, Serializable
{
	/** Serial version ID */
	private static final long serialVersionUID = -6993692116246424311L;

	private ServerGroup serverGroup;

	private Date runDate;

	/**
	 * Created empty and changed in place by add, remove, recalc and clear; the reference is never
	 * replaced.
	 */
	private ProtectionFactor protectionFactor = new ProtectionFactor();

	private BackupStatistics backupStatistics = new BackupStatistics();

	private RestoreStatistics restoreStatistics = new RestoreStatistics();

	private ServersStatistics serversStatistics = new ServersStatistics();

	/**
	 * An ArrayList, so the same summary can be held more than once.
	 */
	private List<ConsolidatedServerSummary> summaries = new ArrayList<ConsolidatedServerSummary>();

	public ConsolidatedServerGroupSummary(ServerGroup serverGroup, Date runDate)
	{
		this.serverGroup = serverGroup;
		this.runDate = runDate;
	}

	@Override
	public Date getRunDate()
	{
		return this.runDate;
	}

	public ServerGroup getServerGroup()
	{
		return this.serverGroup;
	}

	public int getServerSummaryCount()
	{
		return this.summaries.size();
	}

	@Override
	public Collection<ConsolidatedServerSummary> getServerSummaries()
	{
		// Read-only view backed by the live list, so it reflects later adds and removes.
		return Collections.unmodifiableList(this.summaries);
	}

	/**
	 * The input is a Set, so entries equal to each other appear once; earlier members and totals
	 * are discarded first.
	 */
	public void setSummaries(Set<ConsolidatedServerSummary> serverSummaries)
	{
		backupStatistics.clear();
		restoreStatistics.clear();
		protectionFactor.clear();
		serversStatistics.clear();
		summaries.clear();
		for (ConsolidatedServerSummary summary : serverSummaries)
		{
			this.add(summary);
		}
	}

	public void add(ConsolidatedServerSummary summary)
	{
		// ArrayList.add always returns true, so a summary added twice is counted twice in the
		// totals.
		if (summaries.add(summary))
		{
			backupStatistics.add(summary.getBackupStatistics());
			restoreStatistics.add(summary.getRestoreStatistics());
			protectionFactor.add(summary.getProtectionFactor());
			serversStatistics.add(summary);
		}
	}

	public void remove(ConsolidatedServerSummary summary)
	{
		// Only a summary actually in the list has its statistics subtracted; remove takes out the
		// first equal entry.
		if (summaries.remove(summary))
		{
			backupStatistics.subtract(summary.getBackupStatistics());
			restoreStatistics.subtract(summary.getRestoreStatistics());
			protectionFactor.subtract(summary.getProtectionFactor());
			serversStatistics.subtract(summary);
		}
	}

	/**
	 * Rebuilds the totals from the members' current statistics, so they match even if a member's
	 * figures changed after it was added.
	 */
	public void recalc()
	{
		backupStatistics.clear();
		restoreStatistics.clear();
		protectionFactor.clear();
		serversStatistics.clear();
		for (ConsolidatedServerSummary summary : summaries)
		{
			backupStatistics.add(summary.getBackupStatistics());
			restoreStatistics.add(summary.getRestoreStatistics());
			protectionFactor.add(summary.getProtectionFactor());
			serversStatistics.add(summary);
		}
	}

	public void clear()
	{
		backupStatistics.clear();
		restoreStatistics.clear();
		protectionFactor.clear();
		serversStatistics.clear();
		summaries.clear();
	}

	@Override
	public BackupStatistics getBackupStatistics()
	{
		return this.backupStatistics;
	}

	@Override
	public RestoreStatistics getRestoreStatistics()
	{
		return this.restoreStatistics;
	}

	@Override
	public ProtectionFactor getProtectionFactor()
	{
		return protectionFactor;
	}

	@Override
	public ServersStatistics getServersStatistics()
	{
		return serversStatistics;
	}

	/**
	 * These accessors read from the running totals, not from the members.
	 */
	public long noOfBackups()
	{
		return this.getBackupStatistics().getNoOfBackups();
	}

	public long noOfSuccessfulBackups()
	{
		return this.getBackupStatistics().getNoOfSuccessfulBackups();
	}

	public long noOfFailedBackups()
	{
		return this.getBackupStatistics().getNoOfFailedBackups();
	}

	public long noOfErrorBackups()
	{
		return this.getBackupStatistics().getNoOfErrorBackups();
	}

	public long noOfRestores()
	{
		return this.getRestoreStatistics().getNoOfRestores();
	}

	public long noOfSuccessfulRestores()
	{
		return this.getRestoreStatistics().getNoOfSuccessfulRestores();
	}

	public long noOfErrorRestores()
	{
		return this.getRestoreStatistics().getNoOfErrorRestores();
	}

	public double calcProtectionFactor()
	{
		return this.getProtectionFactor().getProtectionFactor();
	}

	@Override
	public String toString()
	{
		// Prints "null" when no group is set.
		return this.serverGroup != null ? this.serverGroup.getName() : "null";
	}

	@Override
	public String toXML()
	{
		StringBuffer xml = new StringBuffer();
		for (ConsolidatedServerSummary summary : summaries)
		{
			xml.append(summary.toXML());
		}
		// The run-date is formatted in the JVM's default time zone and left out when null; the
		// server statistics totals are not written.
		return "<consolidated-server-group-summary"
				+ ((runDate == null) ? "" : " run-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(runDate) + "' ")
				+ " >"
				+ ((serverGroup != null) ? serverGroup.toXML() : "")
				+ ((protectionFactor != null) ? protectionFactor.toXML() : "")
				+ ((backupStatistics != null) ? backupStatistics.toXML() : "")
				+ ((restoreStatistics != null) ? restoreStatistics.toXML() : "") + xml.toString()
				+ "</consolidated-server-group-summary>";
	}

}
