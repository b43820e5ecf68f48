/*
 * Aggregates per-server summaries for one run date into report-wide totals (backup, restore,
 * protection factor and server statistics) and into one summary per server group. Each accepted
 * server summary is added to all four totals and to the summary of every group that contains its
 * server. Removal subtracts the same amounts. The setters and the fluent forGroups and
 * withServerSummaries methods only swap collections, and recalc rebuilds totals and group
 * summaries from whatever groups and server summaries are current. toXML writes the totals, then
 * server summaries, group summaries and groups.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ConsolidatedReport implements ConsolidatedSummary, Serializable {

	private static final long serialVersionUID = -6993692116246424311L;
	
	/**
	 * Used only by toString; toXML formats the run date with its own pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
	
	/**
	 * Stays -1 until setId is called; toXML writes whatever value it holds.
	 */
	private long id = -1;

	private Date runDate;
	
	private BackupStatistics backupStatistics = new BackupStatistics();
	private RestoreStatistics restoreStatistics = new RestoreStatistics();
	
	private ProtectionFactor protectionFactor = new ProtectionFactor();
	
	private ServersStatistics serversStatistics = new ServersStatistics();
	
	private SortedSet<ServerGroup> groups = new TreeSet<ServerGroup>(); 

	private List<ConsolidatedServerGroupSummary> groupSummaries = new ArrayList<ConsolidatedServerGroupSummary>();

	/**
	 * Membership in this set decides whether add and remove touch the totals, so a summary the set
	 * already holds is never counted twice.
	 */
	private SortedSet<ConsolidatedServerSummary> serverSummaries = new TreeSet<ConsolidatedServerSummary>();
	
	public ConsolidatedReport() {		
	}
	
	/**
	 * Copies the given groups into a sorted set (null gives an empty set) and creates one empty
	 * group summary per group, in sorted order. No server summaries are added, so all totals start
	 * at zero.
	 */
	public ConsolidatedReport(Date runDate, List<ServerGroup> serverGroups) {
		super();
		this.runDate = runDate;
		this.groups = new TreeSet<ServerGroup>();

		if (serverGroups != null) {
			this.groups.clear();
			this.groups.addAll(serverGroups);
		} else {
			this.groups = new TreeSet<ServerGroup>();
		}
		for (ServerGroup serverGroup : this.groups) {
			this.groupSummaries.add(new ConsolidatedServerGroupSummary(serverGroup, runDate));
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary#getRunDate()
	 */
	@Override
	public Date getRunDate() {
		return runDate;
	}

	public void setRunDate(Date runDate) {
		this.runDate = runDate;
	}
	
	@Override
	public ProtectionFactor getProtectionFactor() {
		return protectionFactor;
	}
	
	@Override
	public BackupStatistics getBackupStatistics() {
		return backupStatistics;
	}

	@Override
	public RestoreStatistics getRestoreStatistics() {
		return restoreStatistics;
	}
	
	@Override
	public ServersStatistics getServersStatistics() {
		return serversStatistics;
	}
	
	public Collection<ConsolidatedServerGroupSummary> getGroupSummaries() {
		return groupSummaries;
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary#getServerSummaries()
	 */
	@Override
	public SortedSet<ConsolidatedServerSummary> getServerSummaries() {
		return serverSummaries;
	}	
	
	/**
	 * Returns, in the sorted order of the summaries, those whose server lists the given group.
	 * Summaries without a server or without a group set are left out.
	 */
	public List<ConsolidatedServerSummary> getServerSummaries(ServerGroup serverGroup) {
		List<ConsolidatedServerSummary> results = new ArrayList<ConsolidatedServerSummary>();
		// Iterate over a copy to avoid a ConcurrentModificationException.
		List<ConsolidatedServerSummary> list = new ArrayList<ConsolidatedServerSummary>(this.getServerSummaries());
		for (ConsolidatedServerSummary summary : list) {
			Server server = summary.getServer();
			if (server != null) {
				Set<ServerGroup> serverGroupList = server.getServerGroups();
				if (serverGroupList != null && serverGroupList.contains(serverGroup)) {
					results.add(summary);
				}
			}
		}
		return results;		
	}	
	
	/**
	 * Same filter for several groups. The break after the first matching group keeps a summary
	 * whose server is in two of the groups from appearing twice. With no groups passed, the result
	 * is empty.
	 */
	public List<ConsolidatedServerSummary> getServerSummaries(ServerGroup... serverGroups) {
		List<ConsolidatedServerSummary> results = new ArrayList<ConsolidatedServerSummary>();
		// Iterate over a copy to avoid a ConcurrentModificationException.
		List<ConsolidatedServerSummary> list = new ArrayList<ConsolidatedServerSummary>(this.getServerSummaries());
		for (ConsolidatedServerSummary summary : list) {
			Server server = summary.getServer();
			if (server != null) {
				Set<ServerGroup> serverGroupList = server.getServerGroups();
				for (ServerGroup serverGroup : serverGroups) {
					if (serverGroupList != null && serverGroupList.contains(serverGroup)) {
						results.add(summary);
						break;
					}					
				}
			}
		}
		return results;		
	}
	
	/**
	 * Linear search by equals over the group summaries. It returns null when no summary matches.
	 */
	public ConsolidatedServerGroupSummary getServerGroupSummary(ServerGroup serverGroup) {
		if (this.groupSummaries != null) {
			for (ConsolidatedServerGroupSummary summary : groupSummaries) {
				if (summary != null && summary.getServerGroup() != null && summary.getServerGroup().equals(serverGroup)) {
					return summary;
				}
			}
		}
		return null;
	}
	
	public SortedSet<ServerGroup> getServerGroups() {
		return groups;
	}
	
	public void setServerGroups(SortedSet<ServerGroup> serverGroups) {
		this.groups = serverGroups;
	}
	
	public void setServerSummaries(SortedSet<ConsolidatedServerSummary> summaries) {
		this.serverSummaries = summaries;
	}
	
	public void add(Collection<ConsolidatedServerSummary> serverSummaries) {
		if (serverSummaries != null) {
			for (ConsolidatedServerSummary summary : serverSummaries) {
				add(summary);
			}
		}
	}
	
	/**
	 * A null summary set is replaced by an empty one and every group summary is cleared, while the
	 * report-wide totals are left as they were.
	 */
	public void add(ConsolidatedServerSummary summary) {
		if (this.serverSummaries == null) {
			this.serverSummaries = new TreeSet<ConsolidatedServerSummary>();
			for (ConsolidatedServerGroupSummary groupSummary : groupSummaries) {
				groupSummary.clear();
			}
		}
		// Totals and group summaries change only when the set accepts the summary; adding one the
		// set already holds leaves every figure unchanged.
		if (this.serverSummaries.add(summary)) {
			this.backupStatistics.add(summary.getBackupStatistics());
			this.restoreStatistics.add(summary.getRestoreStatistics());
			this.protectionFactor.add(summary.getProtectionFactor());
			this.serversStatistics.add(summary);
			this.addToGroupSummaries(summary);
		}
	}
	
	/**
	 * Mirror of add: figures are subtracted only when the summary was actually in the set, so
	 * removing one that was never added changes nothing. A null set is only replaced, and the
	 * group summaries are cleared.
	 */
	public void remove(ConsolidatedServerSummary summary) {
		if (this.serverSummaries == null) {
			this.serverSummaries = new TreeSet<ConsolidatedServerSummary>();
			for (ConsolidatedServerGroupSummary groupSummary : groupSummaries) {
				groupSummary.clear();
			}
		} else {
			if (this.serverSummaries.remove(summary)) {
				this.backupStatistics.subtract(summary.getBackupStatistics());
				this.restoreStatistics.subtract(summary.getRestoreStatistics());
				this.protectionFactor.subtract(summary.getProtectionFactor());
				this.serversStatistics.subtract(summary);
				this.removeFromGroupSummaries(summary);
			}
		}
	}	
	
	
	/**
	 * Rebuilds every derived figure from scratch. Totals are cleared, group summaries are
	 * recreated from the current groups, and each server summary is added again. This brings the
	 * figures in line after forGroups, withServerSummaries or the setters.
	 */
	public void recalc() {
		this.backupStatistics.clear();
		this.restoreStatistics.clear();
		this.protectionFactor.clear();
		this.serversStatistics.clear();
		
		if (this.groupSummaries == null) {
			this.groupSummaries = new ArrayList<ConsolidatedServerGroupSummary>();
		} else {
			this.groupSummaries.clear();
		}
		
		if (this.groups != null) {
			for (ServerGroup serverGroup : this.groups) {
				this.groupSummaries.add(new ConsolidatedServerGroupSummary(serverGroup, runDate));
			}
		}
		
		if (this.groupSummaries != null) {
			for (ConsolidatedServerGroupSummary groupSummary : groupSummaries) {
				groupSummary.clear();
			}
		}
		
		for (ConsolidatedServerSummary summary : serverSummaries) {
			this.backupStatistics.add(summary.getBackupStatistics());
			this.restoreStatistics.add(summary.getRestoreStatistics());
			this.protectionFactor.add(summary.getProtectionFactor());
			this.serversStatistics.add(summary);
			this.addToGroupSummaries(summary);
		}
	}
	
	/**
	 * A summary without a server joins no group. One whose server belongs to several groups is
	 * added to each of their summaries.
	 */
	protected void addToGroupSummaries(ConsolidatedServerSummary serverSummary) {
		if (serverSummary.getServer() == null) return;
		for (ConsolidatedServerGroupSummary groupSummary : groupSummaries) {
			if (groupSummary.getServerGroup().contains(serverSummary.getServer()))
				groupSummary.add(serverSummary);
		}
	}
	
	/**
	 * Uses the same membership test as addToGroupSummaries, so a remove reaches the same group
	 * summaries the add reached, as long as group membership is unchanged in between.
	 */
	protected void removeFromGroupSummaries(ConsolidatedServerSummary serverSummary) {
		if (serverSummary.getServer() == null) return;
		for (ConsolidatedServerGroupSummary groupSummary : groupSummaries) {
			if (groupSummary.getServerGroup().contains(serverSummary.getServer()))
				groupSummary.remove(serverSummary);
		}
	}	
	
	/**
	 * Shows the run date as day, abbreviated month, year, hours and minutes, or the text null when
	 * there is no run date.
	 */
	@Override public String toString() { 
		return this.runDate != null ? dateFormat.format(this.runDate) : "null";
	}
	
	@Override 
	public String toXML() {
		// Server summaries come out in the sorted order of their set. Group summaries come out in
		// list order, which matches the sorted group order after the constructor or recalc.
		StringBuffer serverSummariesXML = new StringBuffer();
		for (ConsolidatedServerSummary summary : this.serverSummaries) {
			serverSummariesXML.append(summary.toXML());
		}
		StringBuffer groupSummariesXML = new StringBuffer();
		for (ConsolidatedServerGroupSummary summary : this.groupSummaries) {
			groupSummariesXML.append(summary.toXML());
		}
		StringBuffer groupsXML = new StringBuffer();
		for (ServerGroup group : this.groups) {
			groupsXML.append(group.toXML());
		}

		// The run-date attribute is left out when there is no run date. Otherwise it uses a
		// year-month-day, 'T', hour-minute-second pattern in the default time zone.
		return "<consolidated-report  " +
		"id='" + getId() + "'" +
		(runDate == null ? "" : " run-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(runDate) + "' ") +
		" >" +
		(this.protectionFactor != null ? this.protectionFactor.toXML() : "") + 
		(this.backupStatistics != null ? this.backupStatistics.toXML() : "") + 
		(this.restoreStatistics != null ? this.restoreStatistics.toXML() : "") + 
		(this.serversStatistics != null ? this.serversStatistics.toXML() : "") + 
		"<consolidated-server-summaries>" + serverSummariesXML.toString() + "</consolidated-server-summaries>" +
		"<consolidated-server-group-summaries>" + groupSummariesXML.toString() + "</consolidated-server-group-summaries>" +
		"<server-groups>" + groupsXML.toString() + "</server-groups>" +
		"</consolidated-report>"; 
	}	
	
	public static ConsolidatedReport ran(Date runDate) {
		return new ConsolidatedReport(runDate, new ArrayList<ServerGroup>());
	}

	/**
	 * Month is 1-based here and is shifted to Calendar's 0-based month, so 1 means January.
	 * clear() first makes seconds and milliseconds zero. The null group list gives a report with
	 * no groups.
	 */
	public static ConsolidatedReport ran(int year, int month, int date, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month-1, date, hour, minute);
		return new ConsolidatedReport(cal.getTime(), null);
	}
	
	/**
	 * Same as the five-argument form, with the time at midnight, because clear() leaves hour and
	 * minute at zero.
	 */
	public static ConsolidatedReport ran(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month-1, date);
		return new ConsolidatedReport(cal.getTime(), null);
	}

	/**
	 * Replaces the groups only; group summaries and totals stay as they were until recalc is
	 * called.
	 */
	public ConsolidatedReport forGroups(Collection<ServerGroup> groups) {
		this.setServerGroups(new TreeSet<ServerGroup>(groups));
		return this;
	}

	public ConsolidatedReport forGroups(ServerGroup... groups) {
		this.setServerGroups(new TreeSet<ServerGroup>(Arrays.asList(groups)));
		return this;
	}
	
	/**
	 * Replaces the server summaries without updating totals or group summaries, unlike add, so
	 * recalc is needed for consistent figures.
	 */
	public ConsolidatedReport withServerSummaries(Collection<ConsolidatedServerSummary> summaries) {
		this.setServerSummaries(new TreeSet<ConsolidatedServerSummary>(summaries));
		return this;
	}

	public ConsolidatedReport withServerSummaries(ConsolidatedServerSummary... summaries) {
		this.setServerSummaries(new TreeSet<ConsolidatedServerSummary>(Arrays.asList(summaries)));
		return this;
	}
	
	/**
	 * Shorthand accessors that read through to the statistics objects and the protection factor.
	 */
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

	public double calcProtectionFactor() {
		return getProtectionFactor().getProtectionFactor();
	}
}
