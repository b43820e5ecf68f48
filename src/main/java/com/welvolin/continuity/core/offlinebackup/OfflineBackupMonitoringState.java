/*
 * Collects the mutable progress of an offline backup run: the operation, status, container totals,
 * archive name, current server and an ordered log of every event received. addEvent both appends
 * to the log and keeps per-server success and failure counters. These counters drive the numOf…
 * queries and getServersProcessed. The count of processed servers is kept apart from the event
 * stream and only changes when incNumOfServersProcessed is called.
 */
package com.welvolin.continuity.core.offlinebackup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class OfflineBackupMonitoringState {

	private OfflineBackupProgressStatus progress;
	private OfflineBackupOperation operation;
	private Integer totalServerContainers = 0;
	private Integer totalUserContainers = 0;
	private String archive = "";
	private String currentServer = "";
	/**
	 * The keys are server names and the values are counts of user-level SUCCESS or FAIL events. A
	 * server appears as soon as it starts or reports its first user result.
	 */
	private Map<String, Integer> serverSuccessSummary = new HashMap<String, Integer>();
	private Map<String, Integer> serverFailureSummary = new HashMap<String, Integer>();
	private List<OfflineBackupMonitoringEvent> eventLog = new ArrayList<OfflineBackupMonitoringEvent>();
	private Integer numOfServersProcessed = 0;

	public OfflineBackupMonitoringState() {
	}

	public List<OfflineBackupMonitoringEvent> getEventLog() {
		return eventLog;
	}

	public OfflineBackupProgressStatus getProgress() {
		return progress;
	}

	public void setProgress(OfflineBackupProgressStatus progress) {
		this.progress = progress;
	}

	public OfflineBackupOperation getOperation() {
		return operation;
	}

	public void setOperation(OfflineBackupOperation operation) {
		this.operation = operation;
	}

	public Integer getTotalServerContainers() {
		return totalServerContainers;
	}

	public void setTotalServerContainers(Integer totalServerContainers) {
		this.totalServerContainers = totalServerContainers;
	}

	public Integer getTotalUserContainers() {
		return totalUserContainers;
	}

	public void setTotalUserContainers(Integer totalUserContainers) {
		this.totalUserContainers = totalUserContainers;
	}

	public String getArchive() {
		return archive;
	}

	public void setArchive(String archive) {
		this.archive = archive;
	}

	/**
	 * For example, a START event for server A with no user sets both counters for A to 0. Two
	 * SUCCESS events and one FAIL event then leave success at 2 and failure at 1, so
	 * numOfUsersProcessed("A") returns 3. Other kinds are only logged.
	 */
	public void addEvent(OfflineBackupMonitoringEvent event) {
		eventLog.add(event);
		if (OfflineBackupMonitoringEvent.MonitoringEvent.SUCCESS.equals(event.getEvent())) {
			updateServerSummary(serverSuccessSummary, event);
		} else if (OfflineBackupMonitoringEvent.MonitoringEvent.FAIL.equals(event.getEvent())) {
			updateServerSummary(serverFailureSummary, event);
		} else if (OfflineBackupMonitoringEvent.MonitoringEvent.START.equals(event.getEvent()) && event.getUser() == null) {
			serverSuccessSummary.put(event.getServer(), 0);
			serverFailureSummary.put(event.getServer(), 0);
		}
	}

	/**
	 * The first result for a server stores 1, and later results add one to the stored count.
	 */
	private void updateServerSummary(Map<String, Integer> serverSummary, OfflineBackupMonitoringEvent event) {
		Integer count = serverSummary.get(event.getServer());
		count = (count == null) ? 1 : count + 1;
		serverSummary.put(event.getServer(), count);

	}

	public void setCurrentServer(String currentServer) {
		this.currentServer = currentServer;
	}

	public String getCurrentServer() {
		return currentServer;
	}

	public Integer numOfServersProcessed() {
		return numOfServersProcessed;
	}

	public void incNumOfServersProcessed() {
		numOfServersProcessed++;
	}

	/**
	 * A blank server name or a server with no entries counts as zero and never as null.
	 */
	public Integer numOfUsersProcessed(String server) {
		if (StringUtils.isBlank(server)) {
			return 0;
		}

		Integer success = serverSuccessSummary.get(server);
		if (success == null) {
			success = 0;
		}

		Integer failure = serverFailureSummary.get(server);
		if (failure == null) {
			failure = 0;
		}
		return success + failure;
	}

	public Integer numOfSuccessFullUsers(String server) {
		if (StringUtils.isBlank(server)) {
			return 0;
		}
		return serverSuccessSummary.get(server) == null ? 0 : serverSuccessSummary.get(server);
	}

	public Integer numOfFailedUsers(String server) {
		if (StringUtils.isBlank(server)) {
			return 0;
		}
		return serverFailureSummary.get(server) == null ? 0 : serverFailureSummary.get(server);
	}

	/**
	 * The set merges servers that appear in either map, and because it is a HashSet the order of
	 * the returned list is not defined.
	 */
	public List<String> getServersProcessed() {
		Set<String> serverSet = new HashSet<String>();
		serverSet.addAll(serverSuccessSummary.keySet());
		serverSet.addAll(serverFailureSummary.keySet());
		return new ArrayList<String>(serverSet);
	}

	/**
	 * The live map is returned, so any change the caller makes alters this state's counts.
	 */
	public Map<String, Integer> getServerSuccessSummary() {
		return serverSuccessSummary;
	}

	public Map<String, Integer> getServerFailureSummary() {
		return serverFailureSummary;
	}

}
