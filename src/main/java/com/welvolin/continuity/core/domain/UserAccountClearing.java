package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Contains detailed information about the status of a user's account within the system.
 * This contains status information such as whether an account is cleared and
 * the related dates, if any.
 */
public class UserAccountClearing implements Serializable {
	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	
	/** whether this user's account has currently an account clearing request in place */
	private boolean requested = false;
	
	/** whether an account clearing request was successful */
	private boolean cleared = false;
	
	/** the calendar date when an account clearing was last requested, null if none */
	private Date requestedDate = null;
	
	/** the calendar date when an account clearing was last actioned, null if none */
	private Date clearedDate = null;
	
	/** the calendar date when an account clearing was reset, null if none */
	private Date resetDate = null;
	
	/**
	 * Leaves both flags false and all dates null.
	 */
	public UserAccountClearing() {
		super();
	}
	
	/**
	 * Constructs a new UserAccountClearing account, immutable once initialised.
	 * 
	 * @param requested the clearing status
	 * @param cleared whether user's account has been cleared
	 * @param requestDate the date of the request to clear the account
	 * @param clearedDate the date the account was to be cleared
	 * @param resetDate the date when the account clearing is reset
	 */
	public UserAccountClearing(boolean requested, boolean cleared, Date requestDate, Date clearedDate, Date resetDate) {
		// There are no setters, so the values are fixed after construction. The Date arguments are
		// kept as given, not copied.
		super();
		
		this.requested = requested;
		this.cleared = cleared;
		this.requestedDate = requestDate;
		this.clearedDate = clearedDate;
		this.resetDate = resetDate;
	}

	/**
	 * Indicates whether a clearing has been requested for this user account.
	 * @return whether clearing has been requested for the account
	 */
	public boolean isRequested() {
		return requested;
	}

	/**
	 * Determines whether the account has been cleared of all content.
	 * @return whether the user's account is currently cleared
	 */
	public boolean isCleared() {
		return cleared;
	}

	/**
	 * Determines the date the clearing was requested on the user account.
	 * @return the date when the account clearing was requested, may be null
	 */
	public Date getRequestedDate() {
		return requestedDate;
	}

	/**
	 * Determines the date the user account was cleared.
	 * @return the date when the account was cleared, may be null
	 */
	public Date getClearingDate() {
		// This returns the clearedDate field despite the different accessor name.
		return clearedDate;
	}
	
	/**
	 * Determines the date the clearing was reset on the user account.
	 * @return null if no reset exists, otherwise the date when the account clearing was reset
	 */
	public Date getResetDate() {
		return resetDate;
	}
	
	@Override
	public String toString() {
		// This produces an attribute-style fragment without an enclosing element. A null date
		// leaves its attribute out entirely. Dates carry no zone and use the default time zone.
		return new StringBuilder()
			.append(" requested='")
			.append(isRequested())
			.append("'")
			.append(" cleared='")
			.append(isCleared())
			.append("'")
			.append(getRequestedDate() == null ? "" : " requested-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(getRequestedDate()) +"' ")
			.append(getClearingDate() == null ? "" : " cleared-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(getClearingDate()) +"' ")
			.append(getResetDate() == null ? "" : " reset-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(getResetDate()) +"' ")
			.toString();
	}

	public String toXML() {
		// A new SimpleDateFormat is created for each date because the class is not thread-safe.
		// Values are booleans and formatted dates, so no escaping is applied.
		return new StringBuilder()
			.append("<account-clearing")
			.append(" requested='")
			.append(isRequested())
			.append("'")
			.append(" cleared='")
			.append(isCleared())
			.append("'")
			.append(getRequestedDate() == null ? "" : " requested-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(getRequestedDate()) +"' ")
			.append(getClearingDate() == null ? "" : " cleared-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(getClearingDate()) +"' ")
			.append(getResetDate() == null ? "" : " reset-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(getResetDate()) +"' ")
			.append(" />")
			.toString();
	}
}
