/*
 * Condenses one user's protection details into a flat, serializable snapshot for reporting. The
 * package-private constructor is reached through the static factory. It walks the user's event
 * details once, counting successful and failed backups and keeping the first event's reason, date
 * and outcome. It then derives a protection status from those values and copies the user, quota
 * and machine fields unchanged. The last-successful-backup text is worked out once at construction
 * against the current clock, so it does not advance while the object lives, and equality and
 * hashing use only the user id.
 */
package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.util.DurationFormatUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UserProtectionSummary implements Serializable {
	private Integer userId;
	private Integer groupId;
	private String userName;
	private String groupName;
	/**
	 * Always set by the constructor, so the isProtected and isUnprotected delegations never meet a
	 * null status.
	 */
	private ProtectionStatus protectionStatus;
	private Date outcomeEventDate;
	private BackupSessionEventReason outcomeEventReason;
	/**
	 * Human-readable elapsed time such as a formatted duration followed by " ago", or an empty
	 * string when there is no successful backup.
	 */
	private String lastSuccessfulBackup;
	private Date lastSuccessfulBackupDate;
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

	public static UserProtectionSummary createUserProtectionSummaryFor(UserProtectionDetails userProtectionDetails) {
		return new UserProtectionSummary(userProtectionDetails);
	}

	/**
	 * The assert only runs when assertions are enabled; otherwise a null argument fails with a
	 * NullPointerException at the getEventDetails call.
	 */
	UserProtectionSummary(UserProtectionDetails userProtectionDetails) {
		assert userProtectionDetails != null;
		BackupSessionEventReason eventReason = null;
		Date eventDate = null;
		long successes = 0;
		long failures = 0;
		boolean lastEventSuccessful = false;
		int count = 0;
		for (UserEventDetails userEvent : userProtectionDetails.getEventDetails()) {
			count++;
			if (userEvent.isBackupSuccessful()) {
				successes++;
			} else {
				failures++;
			}
			// Only the first event in the iteration order of getEventDetails supplies the outcome
			// reason, date and success flag; later events only change the counts.
			if (count == 1) {
				eventReason = userEvent.getEventType();
				eventDate = userEvent.getEventDate();
				lastEventSuccessful = userEvent.isBackupSuccessful();
			}
		}
		userId = userProtectionDetails.getUserId();
		userName = userProtectionDetails.getUserName();
		groupId = userProtectionDetails.getGroupId();
		groupName = userProtectionDetails.getGroupName();
		// Every event counts as either a success or a failure, so with events present, zero
		// successes means all failed. For example, failed then successful gives one success with a
		// failed first event, so the status is PROTECTED_LAST_BACKUP_FAILED; failed then failed
		// gives UNPROTECTED.
		if (count == 0 || (successes == 0 && failures > 0)) {
			protectionStatus = ProtectionStatus.UNPROTECTED;
		} else {
			protectionStatus = lastEventSuccessful ? ProtectionStatus.PROTECTED_LAST_BACKUP_SUCCESSFUL : ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED;
		}
		outcomeEventDate = eventDate;
		// With no events the reason stays null and becomes NO_BACKUPS_PERFORMED, while
		// outcomeEventDate stays null.
		outcomeEventReason = eventReason == null ? BackupSessionEventReason.NO_BACKUPS_PERFORMED : eventReason;
		lastSuccessfulBackup = getLastSuccessfulBackupDuration(userProtectionDetails.getLastSuccessfulBackup());
		lastSuccessfulBackupDate = userProtectionDetails.getLastSuccessfulBackup();

		fullName = userProtectionDetails.getFullName();
		lastProtected = userProtectionDetails.getLastProtected();
		lastSeen = userProtectionDetails.getLastSeen();
		quotaUsed = userProtectionDetails.getQuotaUsed();
		quotaAllocated = userProtectionDetails.getQuotaAllocated();
		computerName = userProtectionDetails.getComputerName();
		ip4Address = userProtectionDetails.getIp4Address();
		ip6Address = userProtectionDetails.getIp6Address();
		operatingSystem = userProtectionDetails.getOperatingSystem();
		agentVersion = userProtectionDetails.getAgentVersion();
		activationDate = userProtectionDetails.getActivationDate();
	}

	/**
	 * Formats the span from the given date to now in the default locale and appends " ago"; a null
	 * date or a blank formatted duration yields an empty string rather than null.
	 */
	private String getLastSuccessfulBackupDuration(Date lastSuccessfulBackup) {
		if (lastSuccessfulBackup == null) {
			return "";
		}
		Date currentDate = new Date();
		String duration = DurationFormatUtils
			.formatDuration(lastSuccessfulBackup.getTime(), currentDate.getTime(), Locale.getDefault());
		return StringUtils.isBlank(duration) ? "" : duration + " ago";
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

	public boolean isProtected() {
		return protectionStatus.isProtected();
	}

	public boolean isUnprotected() {
		return protectionStatus.isUnprotected();
	}

	public ProtectionStatus getProtectionStatus() {
		return protectionStatus;
	}

	public Date getOutcomeEventDate() {
		return outcomeEventDate;
	}

	public BackupSessionEventReason getOutcomeEventReason() {
		return outcomeEventReason;
	}


	public String getLastSuccessfulBackup() {
		return lastSuccessfulBackup;
	}

	public Date getLastSuccessfulBackupDate() {
		return lastSuccessfulBackupDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserProtectionSummary)) {
			return false;
		}
		// Only userId is compared, so summaries that differ in every other field are equal, and
		// two summaries with null ids are equal too; hashCode uses the same single field to stay
		// consistent.
		return new EqualsBuilder().append(getUserId(), ((UserProtectionSummary) obj).getUserId()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getUserId()).toHashCode();
	}

	public String getFullName() {
		return fullName;
	}

	public Date getLastProtected() {
		return lastProtected;
	}

	public Date getLastSeen() {
		return lastSeen;
	}

	public long getQuotaUsed() {
		return quotaUsed;
	}

	public long getQuotaAllocated() {
		return quotaAllocated;
	}

	public String getComputerName() {
		return computerName;
	}

	public String getIp4Address() {
		return ip4Address;
	}

	public String getIp6Address() {
		return ip6Address;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public String getAgentVersion() {
		return agentVersion;
	}

	public Date getActivationDate() {
		return activationDate;
	}
}
