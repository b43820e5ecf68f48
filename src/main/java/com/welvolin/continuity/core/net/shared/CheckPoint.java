/*
 * Identifies a fingerprint checkpoint by a positive ID and a timestamp, plus an encryption key ID
 * that defaults to "". Every constructor rejects an ID of zero or less and a null timestamp with
 * IllegalArgumentException. Equality and hashing use only the timestamp and the ID. Text
 * conversion goes through one shared format with a full month name, which depends on the default
 * locale.
 */
package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class keeps the information related to a fingerprint checkpoint
 */
public class CheckPoint implements Serializable {
	/**
	 * the date format of the checkpoint timestamp
	 */
	private static final DateFormat DF = new SynchronizedDateFormat("yyyy MMMM d HH:mm:ss");
	private Date timestamp = null;

	/**
	 * the checkpoint ID
	 */
	private Long checkpointID = null;

	/**
	 * ID of the encryption key that was used when saving the fingerprint file
	 */
	private String encryptionKeyID = "";

	/**
	 * Leaves the encryption key ID at its default "".
	 */
	public CheckPoint(long ID, Date datetime) {
		if (ID <= 0) {
			throw new IllegalArgumentException("Invalid checkpoint ID");
		}
		if (datetime == null) {
			throw new IllegalArgumentException("Invalid checkpoint timestamp");
		}
		checkpointID = new Long(ID);
		timestamp = datetime;
	}

	public CheckPoint(long ID, Date datetime, String encryptionKeyID) {
		if (ID <= 0) {
			throw new IllegalArgumentException("Invalid checkpoint ID");
		}
		if (datetime == null) {
			throw new IllegalArgumentException("Invalid checkpoint timestamp");
		}
		checkpointID = new Long(ID);
		timestamp = datetime;
		this.encryptionKeyID = encryptionKeyID == null ? "" : encryptionKeyID;
	}

	/**
	 * The text must match the "yyyy MMMM d HH:mm:ss" pattern; a ParseException becomes
	 * IllegalArgumentException with the cause attached.
	 */
	public CheckPoint(long ID, String datetime, String encryptionKeyID) {
		if (ID <= 0) {
			throw new IllegalArgumentException("Invalid checkpoint ID");
		}
		if (datetime == null) {
			throw new IllegalArgumentException("Invalid checkpoint timestamp");
		}
		try {
			checkpointID = new Long(ID);
			this.encryptionKeyID = encryptionKeyID == null ? "" : encryptionKeyID;
			timestamp = DF.parse(datetime);
		} catch (ParseException x) {
			throw new IllegalArgumentException("Invalid checkpoint timestamp", x);
		}
	}

	/**
	 * Copies the timestamp into a new Date, so later changes to the source's Date do not reach the
	 * copy.
	 */
	public CheckPoint(CheckPoint checkpoint) {
		if (checkpoint == null) {
			throw new IllegalArgumentException("Invalid checkpoint");
		}
		checkpointID = new Long(checkpoint.getID());
		this.timestamp = new Date(checkpoint.getTimeStamp().getTime());
		this.encryptionKeyID = new String(checkpoint.getEncryptionKeyID());
	}

	/**
	 * @return the checkpoint ID
	 */
	public long getID() {
		return checkpointID.longValue();
	}

	/**
	 * @return the checkpoint timestamp
	 */
	public Date getTimeStamp() {
		return this.timestamp;
	}

	/**
	 * @return the checkpoint Date as String
	 */
	public String getTimeStampString() {
		return DF.format(this.timestamp);
	}

	/**
	 * @return the checkpoint month
	 */
	public int getMonth() {
		// Calendar.MONTH is zero-based (January is 0) and is read in the default time zone.
		Calendar cal = new GregorianCalendar();
		cal.setTime(this.timestamp);
		return cal.get(Calendar.MONTH);
	}

	/**
	 * @return the checkpoint year
	 */
	public int getYear() {
		Calendar cal = new GregorianCalendar();
		cal.setTime(this.timestamp);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * @return the checkpoint day
	 */
	public int getDay() {
		Calendar cal = new GregorianCalendar();
		cal.setTime(this.timestamp);
		// Day of month starts at 1.
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public String getEncryptionKeyID() {
		return encryptionKeyID;
	}

	public String toString() {
		return CheckPoint.class.getName() + ": " + "description='"
				+ DF.format(this.timestamp) + "', checkpointID='" + checkpointID + "', encryptionKeyID='" + encryptionKeyID + "'";
	}

	/**
	 * The encryption key ID is ignored, so checkpoints that differ only in key ID are equal;
	 * hashCode uses the same two fields to stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CheckPoint) {
			CheckPoint cp = (CheckPoint) o;
			return new EqualsBuilder().append(timestamp,
					cp.getTimeStamp()).append(checkpointID,
							Long.valueOf(cp.getID())).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(timestamp)
				.append(checkpointID).toHashCode();
	}
}
