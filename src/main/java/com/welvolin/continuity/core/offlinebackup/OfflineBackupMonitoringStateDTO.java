/*
 * Serializable snapshot of offline backup monitoring. Every value arrives through the full
 * constructor and can then only be read, since there are no setters. The no-argument constructor
 * leaves the strings empty and the counters at zero, and it sets the list and map fields to null.
 * The per-server lookups read the success and failure maps given at construction.
 */
package com.welvolin.continuity.core.offlinebackup;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OfflineBackupMonitoringStateDTO implements Serializable {

	private String currentServer = "";

	private String archive = "";

	/**
	 * The totals and counts are stored as given, and none of them is checked against the others or
	 * derived from the lists and maps.
	 */
	private Integer totalServersToProcess = 0;
	private Integer numServersProcessed = 0;
	private Integer totalUsersToProcess = 0;
	private Integer numUsersProcessed = 0;
	private Integer successfulUsersProcessed = 0;
	private Integer failedUsersProcessed = 0;

	private OfflineBackupOperation operation;
	private OfflineBackupProgressStatus progress;

	/**
	 * Each list and map keeps the reference it was given, so later changes to the source
	 * collections also show up in this snapshot.
	 */
	private List<OfflineBackupMonitoringEvent> eventLog;
	private List<String> serversProcessed;

	private Map<String, Integer> serverSuccessSummary;
	private Map<String, Integer> serverFailureSummary;

	/**
	 * The arguments are matched by position, and eight adjacent values are Integer or String, so
	 * swapping two of them compiles without any warning.
	 */
	public OfflineBackupMonitoringStateDTO(String currentServer, String archive, Integer totalServersToProcess,
			Integer numServersProcessed, Integer totalUsersToProcess, Integer numUsersProcessed,
			Integer successfulUsersProcessed, Integer failedUsersProcessed, OfflineBackupOperation operation,
			OfflineBackupProgressStatus progress, List<OfflineBackupMonitoringEvent> eventLog,
			List<String> serversProcessed, Map<String, Integer> serverSuccessSummary,
			Map<String, Integer> serverFailureSummary) {
		this.currentServer = currentServer;
		this.archive = archive;
		this.totalServersToProcess = totalServersToProcess;
		this.numServersProcessed = numServersProcessed;
		this.totalUsersToProcess = totalUsersToProcess;
		this.numUsersProcessed = numUsersProcessed;
		this.successfulUsersProcessed = successfulUsersProcessed;
		this.failedUsersProcessed = failedUsersProcessed;
		this.operation = operation;
		this.progress = progress;
		this.eventLog = eventLog;
		this.serversProcessed = serversProcessed;
		this.serverSuccessSummary = serverSuccessSummary;
		this.serverFailureSummary = serverFailureSummary;

	}

	/**
	 * Leaves the collections null, so the per-server lookups need a populated instance.
	 */
	public OfflineBackupMonitoringStateDTO() {
	}

	public String getArchive() {
		return archive;
	}

	public Integer getTotalUsersToProcess() {
		return totalUsersToProcess;
	}

	public Integer getTotalServersToProcess() {
		return totalServersToProcess;
	}

	public String getCurrentServer() {
		return currentServer;
	}

	public OfflineBackupOperation getOperation() {
		return operation;
	}

	public OfflineBackupProgressStatus getProgress() {
		return progress;
	}

	public Integer getNumUsersProcessed() {
		return numUsersProcessed;
	}

	public Integer getNumServersProcessed() {
		return numServersProcessed;
	}

	public Integer getSuccessfulUsersProcessed() {
		return successfulUsersProcessed;
	}

	public Integer getFailedUsersProcessed() {
		return failedUsersProcessed;
	}

	public List<OfflineBackupMonitoringEvent> getEventLog() {
		return eventLog;
	}

	public List<String> getServersProcessed() {
		return serversProcessed;
	}

	/**
	 * Returns null for a server that is absent from the map, unlike the monitoring state's
	 * queries, which return zero.
	 */
	public Integer getSuccessfulImports(String server) {
		return serverSuccessSummary.get(server);
	}

	public Integer getFailureImports(String server) {
		return serverFailureSummary.get(server);
	}
}
