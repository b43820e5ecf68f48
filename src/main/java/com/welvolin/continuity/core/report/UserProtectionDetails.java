/*
 * Carries one user's identity, group, backup history and machine details, and collects the backup
 * events recorded for that user. Objects are created through the static factories, which call the
 * private constructor; the event-taking factory then appends each event in order. Identity, group
 * and last successful backup are fixed after creation. The descriptive account and machine fields
 * have setters, and the event list can keep growing through addEventDetails.
 */
package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Captures the details of the protection details for a particular user
 * <p/>
 * The details contain basic user info as well as the date of the user's last successful backup and a list of the user's backup events.
 */
public class UserProtectionDetails implements Serializable {
	private Integer userId;
	private String userName;
	private String groupName;
	private Date lastSuccessfulBackup;
	/**
	 * Starts empty for every instance, and the factory without events leaves it empty.
	 */
	private List<UserEventDetails> userEvents = new ArrayList<UserEventDetails>();
	private Integer groupId;
	private String fullName;
	private Date lastProtected;
	private Date lastSeen;
	private long quotaUsed;
	private long quotaAllocated;
	private String computerName;
	private String ip4Address;
	private String ip6Address;
	private String operatingSystem;
	private String agentVersion;
	private Date activationDate;

	/**
	 * Quota allocated comes before quota used in the parameters. Both are plain longs, so swapped
	 * arguments still compile and end up in the wrong fields.
	 */
	public static UserProtectionDetails createUserProtectionDetails(Integer userId, String userName, Integer groupId, String groupName,
																	Date lastSuccessfulBackup, String fullName, Date lastProtected, Date lastSeen,
																	long quotaAllocated, long quotaUsed, String computerName, String ip4Address, String ip6Address,
																	String operatingSystem, String agentVersion, Date activationDate) {
		return new UserProtectionDetails(userId, userName, groupId, groupName, lastSuccessfulBackup, fullName, lastProtected, lastSeen, quotaAllocated, quotaUsed, computerName, ip4Address, ip6Address, operatingSystem, agentVersion, activationDate);
	}

	public static UserProtectionDetails createUserProtectionDetails(Integer userId, String userName, Integer groupId,
																	String groupName,
																	Date lastSuccessfulBackup, String fullName, Date lastProtected, Date lastSeen, long quotaAllocated,
																	long quotaUsed, String computerName, String ip4Address, String ip6Address, String operatingSystem,
																	String agentVersion, Date activationDate, UserEventDetails... eventDetails) {
		// With exactly sixteen arguments, this call resolves to the fixed-arity factory, because
		// Java tries non-varargs matches before varargs ones, so it does not call back into this
		// method.
		UserProtectionDetails result = createUserProtectionDetails(userId, userName, groupId, groupName,
				lastSuccessfulBackup, fullName, lastProtected, lastSeen, quotaAllocated, quotaUsed, computerName, ip4Address, ip6Address, operatingSystem,
				agentVersion, activationDate);
		// Events are added in the order given; passing no events gives the same result as the
		// factory without events.
		for (UserEventDetails userEventDetails : eventDetails) {
			result.addEventDetails(userEventDetails);
		}
		return result;
	}

	private UserProtectionDetails(Integer userId, String userName, Integer groupId, String groupName, Date lastSuccessfulBackup, String fullName,
							  Date lastProtected, Date lastSeen, long quotaAllocated, long quotaUsed, String computerName, String ip4Address,
							  String ip6Address, String operatingSystem, String agentVersion, Date activationDate) {
		// Only these four identity fields are checked, and only when assertions are enabled; every
		// other field, including the last successful backup date, may be null.
		assert (userId != null);
		assert (userName != null);
		assert (groupId != null);
		assert (groupName != null);
		this.userId = userId;
		this.userName = userName;
		this.groupId = groupId;
		this.groupName = groupName;
		this.lastSuccessfulBackup = lastSuccessfulBackup;
		this.fullName = fullName;
		this.lastProtected = lastProtected;
		this.lastSeen = lastSeen;
		// Fields are assigned by name, so the different order of the two quota values in the
		// parameters and the fields does not swap them.
		this.quotaUsed = quotaUsed;
		this.quotaAllocated = quotaAllocated;
		this.computerName = computerName;
		this.ip4Address = ip4Address;
		this.ip6Address = ip6Address;
		this.operatingSystem = operatingSystem;
		this.agentVersion = agentVersion;
		this.activationDate = activationDate;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public Date getLastSuccessfulBackup() {
		return lastSuccessfulBackup;
	}

	/**
	 * Appends without checking for null or duplicates, and can be called at any time after
	 * creation.
	 */
	public void addEventDetails(UserEventDetails userEventDetails) {
		userEvents.add(userEventDetails);
	}

	/**
	 * Returns a read-only view over the live list, so events added later through addEventDetails
	 * also show up in views already handed out.
	 */
	public List<UserEventDetails> getEventDetails() {
		return Collections.unmodifiableList(userEvents);
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public Date getLastProtected() {
		return lastProtected;
	}

	public void setLastProtected(Date lastProtected) {
		this.lastProtected = lastProtected;
	}

	public Date getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(Date lastSeen) {
		this.lastSeen = lastSeen;
	}

	public long getQuotaUsed() {
		return quotaUsed;
	}

	public void setQuotaUsed(long quotaUsed) {
		this.quotaUsed = quotaUsed;
	}

	public long getQuotaAllocated() {
		return quotaAllocated;
	}

	public void setQuotaAllocated(long quotaAllocated) {
		this.quotaAllocated = quotaAllocated;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getIp4Address() {
		return ip4Address;
	}

	public void setIp4Address(String ip4Address) {
		this.ip4Address = ip4Address;
	}

	public String getIp6Address() {
		return ip6Address;
	}

	public void setIp6Address(String ip6Address) {
		this.ip6Address = ip6Address;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getAgentVersion() {
		return agentVersion;
	}

	public void setAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}
}
