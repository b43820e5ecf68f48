/*
 * Records the outcome of one restore session: the user, the agent and server pairing IDs, the
 * start and end times, a reason, the transferred size, file counts by outcome, and the client's
 * OS, host name and addresses. The static session factories create an instance, and started,
 * ended, user and result fill it in and return the same object, so calls chain in any order.
 * equals and hashCode both start from the superclass result and then cover the same fields in the
 * same order. toXML writes this state as one restore_session_event element.
 */
package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.domain.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class RestoreSessionEvent extends Event implements UserEvent, SessionSummaryEvent {
	private static final long serialVersionUID = -4146107380151897218L;

	private String username;

	/**
	 * Compared with agentPairingID by isPaired; stored as given and XML-escaped only in toXML.
	 */
	private String serverPairingID;
	private String agentPairingID;

	private long sessionID;

	private RestoreSessionEventReason reason;

	private Date startTime;
	private Date endTime;

	/**
	 * Filled by setSize and written as the restoreSize attribute of the restored element.
	 */
	private long size;
	private long fileCountRestored;
	private long fileCountDeleted;
	private long fileCountFailed;
	private long fileCountError;

	private String os;
	private String hostName;

	/**
	 * Both address fields are free-form strings, written as the text of their own XML elements.
	 */
	private String ipAddressesV4;
	private String ipAddressesV6;

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public long getFileCountDeleted() {
		return fileCountDeleted;
	}

	public void setFileCountDeleted(long fileCountDeleted) {
		this.fileCountDeleted = fileCountDeleted;
	}

	public long getFileCountError() {
		return fileCountError;
	}

	public void setFileCountError(long fileCountError) {
		this.fileCountError = fileCountError;
	}

	public long getFileCountFailed() {
		return fileCountFailed;
	}

	public void setFileCountFailed(long fileCountFailed) {
		this.fileCountFailed = fileCountFailed;
	}

	public long getFileCountRestored() {
		return fileCountRestored;
	}

	public void setFileCountRestored(long restoredFileCount) {
		this.fileCountRestored = restoredFileCount;
	}

	public RestoreSessionEventReason getReason() {
		return reason;
	}

	public void setReason(RestoreSessionEventReason restoreEventReason) {
		this.reason = restoreEventReason;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public long getSize() {
		return size;
	}

	public String getOs() {
		return os;
	}

	public String getHostName() {
		return hostName;
	}

	public String getIpAddressesV4() {
		return ipAddressesV4;
	}

	public String getIpAddressesV6() {
		return ipAddressesV6;
	}

	public void setSize(long sizeTransferred) {
		this.size = sizeTransferred;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Both IDs must be non-blank and equal, so "abc" and "abc" give true, while "abc" and " " give
	 * false. The blank checks run first and short-circuit, so equals is never called on a null
	 * agent ID.
	 */
	public boolean isPaired() {
		return StringUtils.isNotBlank(getAgentPairingID()) && StringUtils.isNotBlank(getServerPairingID())
				&& getAgentPairingID().equals(getServerPairingID());
	}

	public String getServerPairingID() {
		return serverPairingID;
	}

	public void setServerPairingID(String serverPairingID) {
		this.serverPairingID = serverPairingID;
	}

	public String getAgentPairingID() {
		return agentPairingID;
	}

	public void setAgentPairingID(String agentPairingID) {
		this.agentPairingID = agentPairingID;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setIpAddressesV4(String ipAddressesV4) {
		this.ipAddressesV4 = ipAddressesV4;
	}

	public void setIpAddressesV6(String ipAddressesV6) {
		this.ipAddressesV6 = ipAddressesV6;
	}

	/**
	 * The three overloads set only the arguments they take; every other field keeps its default
	 * until a fluent call such as session(5).user(u).result(reason) fills it.
	 */
	public static RestoreSessionEvent session(long sessionId) {
		RestoreSessionEvent event = new RestoreSessionEvent();
		event.setSessionID(sessionId);
		return event;
	}

	public static RestoreSessionEvent session(Date start, Date end) {
		RestoreSessionEvent event = new RestoreSessionEvent();
		event.setStartTime(start);
		event.setEndTime(end);
		return event;
	}

	public static RestoreSessionEvent session(long sessionId, Date start, Date end) {
		RestoreSessionEvent event = new RestoreSessionEvent();
		event.setSessionID(sessionId);
		event.setStartTime(start);
		event.setEndTime(end);
		return event;
	}

	public RestoreSessionEvent started(int year, int month, int date, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are zero-based, so callers pass 1 to 12 and month 1 becomes index 0.
		// clear() first zeroes seconds and milliseconds and the other fields. Without it, two
		// calls with the same arguments could give unequal Dates, and equals compares them. The
		// default time zone of the JVM applies.
		c.set(year, month - 1, date, hour, minute);
		setStartTime(c.getTime());
		return this;
	}

	public RestoreSessionEvent ended(int year, int month, int date, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, date, hour, minute);
		setEndTime(c.getTime());
		return this;
	}

	/**
	 * Sets the user ID through the inherited setUserId, together with the name.
	 */
	public RestoreSessionEvent user(int userId, String userName) {
		setUserId(userId);
		setUsername(userName);
		return this;
	}

	public RestoreSessionEvent user(User user) {
		// A null user leaves the current user ID and name unchanged, and the call still returns
		// this.
		if (user != null) {
			setUserId(user.getId());
			setUsername(user.getUserName());
		}
		return this;
	}

	public RestoreSessionEvent result(RestoreSessionEventReason eventReason) {
		setReason(eventReason);
		return this;
	}

	/**
	 * Sets the reason and four counters in one call; fileCountChanged is not stored in any field.
	 */
	public RestoreSessionEvent result(RestoreSessionEventReason eventReason, long fileCountRestored,
			long fileCountChanged, long fileCountDeleted, long fileCountFailed, long fileCountError) {
		setReason(eventReason);
		setFileCountRestored(fileCountRestored);
		setFileCountDeleted(fileCountDeleted);
		setFileCountFailed(fileCountFailed);
		setFileCountError(fileCountError);
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof RestoreSessionEvent)) {
			return false;
		}

		// Superclass fields are compared here, before the cast, so a difference there ends the
		// check early.
		if (!super.equals(obj)) {
			return false;
		}

		RestoreSessionEvent event = (RestoreSessionEvent) obj;

		// Each reference field is checked the same way: equal when both are null or when equals
		// holds. Every field added here must also be added to hashCode, or equal events could hash
		// differently.
		if (username != null ? !username.equals(event.username) : event.username != null) {
			return false;
		}

		if (agentPairingID != null ? !agentPairingID.equals(event.agentPairingID) : event.agentPairingID != null) {
			return false;
		}
		if (serverPairingID != null ? !serverPairingID.equals(event.serverPairingID) : event.serverPairingID != null) {
			return false;
		}

		if (sessionID != event.sessionID) {
			return false;
		}

		if (reason != null ? !reason.equals(event.reason) : event.reason != null) {
			return false;
		}

		if (startTime != null ? !startTime.equals(event.startTime) : event.startTime != null) {
			return false;
		}
		if (endTime != null ? !endTime.equals(event.endTime) : event.endTime != null) {
			return false;
		}

		if (size != event.size) {
			return false;
		}
		if (fileCountRestored != event.fileCountRestored) {
			return false;
		}
		if (fileCountDeleted != event.fileCountDeleted) {
			return false;
		}
		if (fileCountFailed != event.fileCountFailed) {
			return false;
		}
		if (fileCountError != event.fileCountError) {
			return false;
		}

		if (os != null ? !os.equals(event.os) : event.os != null) {
			return false;
		}

		if (hostName != null ? !hostName.equals(event.hostName) : event.hostName != null) {
			return false;
		}

		if (ipAddressesV4 != null ? !ipAddressesV4.equals(event.ipAddressesV4) : event.ipAddressesV4 != null) {
			return false;
		}
		if (ipAddressesV6 != null ? !ipAddressesV6.equals(event.ipAddressesV6) : event.ipAddressesV6 != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds each field into the running value with the factor 31, in the same order as equals,
		// and uses 0 for null.
		int hash = super.hashCode();
		hash = 31 * hash + (username == null ? 0 : username.hashCode());
		hash = 31 * hash + (agentPairingID == null ? 0 : agentPairingID.hashCode());
		hash = 31 * hash + (serverPairingID == null ? 0 : serverPairingID.hashCode());
		// Long.hashCode is (int)(v ^ (v >>> 32)), so a sessionID of 5 contributes 5.
		hash = 31 * hash + new Long(sessionID).hashCode();

		hash = 31 * hash + (reason == null ? 0 : reason.hashCode());

		hash = 31 * hash + (startTime == null ? 0 : startTime.hashCode());
		hash = 31 * hash + (endTime == null ? 0 : endTime.hashCode());

		hash = 31 * hash + new Long(size).hashCode();
		hash = 31 * hash + new Long(fileCountRestored).hashCode();
		hash = 31 * hash + new Long(fileCountDeleted).hashCode();
		hash = 31 * hash + new Long(fileCountFailed).hashCode();
		hash = 31 * hash + new Long(fileCountError).hashCode();

		hash = 31 * hash + (os != null ? os.hashCode() : 0);
		hash = 31 * hash + (hostName != null ? hostName.hashCode() : 0);

		hash = 31 * hash + (ipAddressesV4 != null ? ipAddressesV4.hashCode() : 0);
		hash = 31 * hash + (ipAddressesV6 != null ? ipAddressesV6.hashCode() : 0);

		return hash;
	}

	public String toXML() {
		// FIXME use timezone???
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The status, date, start and end attributes appear only when their values are non-null.
		// All other attributes and both address elements are always written. String values go
		// through escapeXml so that quotes and ampersands cannot break the markup. The element and
		// attribute names, including the two address elements, must match whatever parses this
		// output. The SimpleDateFormat is local to this call, so no formatter instance is shared
		// between threads.
		return "<restore_session_event" + " sessionId='" + getSessionID() + "'" + " userId='" + getUserId() + "'"
				+ " agentPairingId ='" + StringEscapeUtils.escapeXml(getAgentPairingID()) + "'" + " serverPairingId ='"
				+ StringEscapeUtils.escapeXml(getServerPairingID()) + "'"
				+ " userName='" + StringEscapeUtils.escapeXml(getUsername()) + "'" + " hostName='"
				+ StringEscapeUtils.escapeXml(getHostName()) + "'" + " os='" + StringEscapeUtils.escapeXml(getOs()) + "'"
				+ (getStatus() == null ? "" : " status='" + getStatus().toString() + "'")
				+ (getDate() == null ? "" : " date='" + df.format(getDate()) + "'")
				+ (getStartTime() == null ? "" : " start='" + df.format(getStartTime()) + "'")
				+ (getEndTime() == null ? "" : " end='" + df.format(getEndTime()) + "'") + " active='" + isActive()
				+ "'" + " >" +  
				"<statistics>" + "<restored restoreSize='" + getSize() + "' count='" + getFileCountRestored() + "' />"
				+ "<deleted count='" + getFileCountDeleted() + "' />" + "<failed count='" + getFileCountFailed()
				+ "' />" + "<error count='" + getFileCountError() + "' />" + "</statistics>" +

				"<ipAdressesV4>" + StringEscapeUtils.escapeXml(getIpAddressesV4()) + "</ipAdressesV4>" + "<ipAdressesV6>"
				+ StringEscapeUtils.escapeXml(getIpAddressesV6())
				+ "</ipAdressesV6>" + "</restore_session_event>";
	}

}
