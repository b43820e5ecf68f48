package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;

import java.io.Serializable;
import java.util.Date;

/**
 * Captures the details of a backup event for a particular user at a specific point in time. The detail contains the time at which event took place
 * and its type.
 */
public class UserEventDetails implements Serializable {

	private BackupSessionEventReason eventType;
	private Date eventDate;

	/**
	 * Neither argument is checked, yet equals, hashCode and isBackupSuccessful dereference them,
	 * so both must be non-null.
	 */
	public UserEventDetails(BackupSessionEventReason eventType, Date eventDate) {
		this.eventType = eventType;
		this.eventDate = eventDate;
	}

	public boolean isBackupSuccessful() {
		return BackupSessionEventReasonCategory.SUCCESSFUL.equals(eventType.getNetCategory());
	}

	public BackupSessionEventReason getEventType() {
		return eventType;
	}

	public Date getEventDate() {
		return eventDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UserEventDetails that = (UserEventDetails) o;

		// Date equality compares the instant in milliseconds, so two events of the same type at
		// the same instant are equal.
		if (!eventDate.equals(that.eventDate)) return false;
		if (eventType != that.eventType) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = eventType.hashCode();
		result = 31 * result + eventDate.hashCode();
		return result;
	}
}
