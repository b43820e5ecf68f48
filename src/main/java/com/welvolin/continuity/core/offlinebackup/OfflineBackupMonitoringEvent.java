/*
 * Holds one serializable report of an offline backup step: the kind of event, with an optional
 * server, user and reason. Constructors that leave out the server or the reason keep them as empty
 * strings, and the user stays null when no user is given. The is…Event predicates each compare the
 * stored kind against one enum constant.
 */
package com.welvolin.continuity.core.offlinebackup;

import com.welvolin.continuity.core.domain.User;

import java.io.Serializable;

public class OfflineBackupMonitoringEvent implements Serializable {

	private String server = "";
	private User user;
	private String reason = "";

	/**
	 * A START event with no user marks the start of a whole server, and the monitoring state
	 * treats it that way.
	 */
	public enum MonitoringEvent {
		EXTRACT, EXTRACT_FAILED, ARCHIVE, START, FAIL, SUCCESS
	}

	private MonitoringEvent event;

	public OfflineBackupMonitoringEvent(MonitoringEvent event) {
		this.event = event;
	}

	public OfflineBackupMonitoringEvent(MonitoringEvent event, String reason) {
		this.event = event;
		this.reason = reason;
	}

	public OfflineBackupMonitoringEvent(String server, User user, MonitoringEvent event, String reason) {
		this.server = server;
		this.user = user;
		this.reason = reason;
		this.event = event;
	}

	public OfflineBackupMonitoringEvent(String server, User user, MonitoringEvent event) {
		this.server = server;
		this.user = user;
		this.event = event;
	}

	public User getUser() {
		return user;
	}

	public String getReason() {
		return reason;
	}

	public MonitoringEvent getEvent() {
		return event;
	}

	public String getServer() {
		return server;
	}

	/**
	 * equals is called on the constant, so an event kind of null gives false rather than an
	 * exception.
	 */
	public boolean isArchiveEvent() {
		return MonitoringEvent.ARCHIVE.equals(getEvent());
	}

	public boolean isStartEvent() {
		return MonitoringEvent.START.equals(getEvent());
	}

	public boolean isSuccessEvent() {
		return MonitoringEvent.SUCCESS.equals(getEvent());
	}

	public boolean isFailureEvent() {
		return MonitoringEvent.FAIL.equals(getEvent());
	}

	public boolean isExtractEvent() {
		return MonitoringEvent.EXTRACT.equals(getEvent());
	}

	public boolean isExtractFailedEvent() {
		return MonitoringEvent.EXTRACT_FAILED.equals(getEvent());
	}

}
