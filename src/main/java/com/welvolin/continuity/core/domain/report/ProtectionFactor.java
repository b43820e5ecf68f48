/*
 * Holds backup outcome counts for a set of users and derives the protection factor from them.
 * setProtectionFactor and the four-argument constructor check that the counts are non-negative and
 * that successful, failed and not-performed add up to the user count. The increment, add, subtract
 * and clear methods change the counts in place and return this for chaining, and toXML writes the
 * counts and the derived factor as one element.
 */
package com.welvolin.continuity.core.domain.report;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProtectionFactorException;

import java.io.Serializable;
import java.math.BigDecimal;

/**
    Protection Factor is a ratio which takes the form:
    <br/> protection factor = (# successful backups) / (# users) = number between 0 and 1.
*/
public class ProtectionFactor implements Serializable {

	private static final long serialVersionUID = -6993692116246424311L;

	private long noOfUsers;

	private long successfulUserBackups;

	private long failedUserBackups;

	private long nonePerformedUserBackups;

	public ProtectionFactor() {
	    super();
    }

	public ProtectionFactor(long noOfUsers, long successfulUserBackups, long failedUserBackups, long nonePerformedUserBackups) throws ProtectionFactorException {
		super();
		this.setProtectionFactor(noOfUsers, successfulUserBackups, failedUserBackups, nonePerformedUserBackups);
	}

	public long getNoOfUsers() {
		return noOfUsers;
	}

	/**
	 * Rejects only negative values; it does not check the other counts against the user total.
	 */
	public void setNoOfUsers(long noOfUsers) throws ProtectionFactorException {
		if (noOfUsers < 0) {
			throw new ProtectionFactorException("The number of users cannot be less than zero");
		}
		this.noOfUsers = noOfUsers;
	}

	public long getFailedUserBackups() {
		return failedUserBackups;
	}

	public void setFailedUserBackups(long failedUserBackups) throws ProtectionFactorException {
		if (failedUserBackups < 0) {
			throw new ProtectionFactorException("The number of failed user backups cannot be less than zero");
		}
		this.failedUserBackups = failedUserBackups;
	}

	public long getSuccessfulUserBackups() {
		return successfulUserBackups;
	}

	public void setSuccessfulUserBackups(long successfulUserBackups) throws ProtectionFactorException {
		if (successfulUserBackups < 0) {
			throw new ProtectionFactorException("The number of successful user backups cannot be less than zero");
		}
		this.successfulUserBackups = successfulUserBackups;
	}

	public long getNonePerformedUserBackups() {
		return nonePerformedUserBackups;
	}

	public void setNonePerformedUserBackups(long nonePerformedUserBackups) {
		this.nonePerformedUserBackups = nonePerformedUserBackups;
	}

	/**
	 * All checks run before any field is written, so a rejected call leaves the object unchanged.
	 * For example, 5 users with 3 successful, 1 failed and 1 not performed passes, but 3, 1 and 0
	 * sums to 4 and throws.
	 */
	public void setProtectionFactor(long noOfUsers, long successfulUserBackups, long failedUserBackups, long nonePerformedUserBackups) throws ProtectionFactorException {
		if (noOfUsers < 0) {
			throw new ProtectionFactorException("The number of users cannot be less than zero");
		}

		if (successfulUserBackups < 0) {
			throw new ProtectionFactorException("The number of successful user backups cannot be less than zero");
		}

		if (failedUserBackups < 0) {
			throw new ProtectionFactorException("The number of failed user backups cannot be less than zero");
		}

		if (nonePerformedUserBackups < 0) {
			throw new ProtectionFactorException("The number of none performed user backups cannot be less than zero");
		}

		if ((successfulUserBackups + failedUserBackups + nonePerformedUserBackups) != noOfUsers) {
			throw new ProtectionFactorException("The number of successful and failed backups [" + (successfulUserBackups + failedUserBackups + nonePerformedUserBackups) + "] do not equal the number of users [" + noOfUsers + "]");
		}

		this.noOfUsers = noOfUsers;
		this.successfulUserBackups = successfulUserBackups;
		this.failedUserBackups = failedUserBackups;
		this.nonePerformedUserBackups = nonePerformedUserBackups;
	}

	public double getProtectionFactor() {
		// With zero users, returns 0.0 instead of dividing by zero, which BigDecimal would reject
		// with an exception.
		if (noOfUsers == 0) {
			return 0.0;
		}
		// Truncates to two decimals rather than rounding: 2 successful of 3 users gives 0.666...,
		// which becomes 0.66.
		return BigDecimal.valueOf(successfulUserBackups).divide(BigDecimal.valueOf(noOfUsers), 2, BigDecimal.ROUND_DOWN).doubleValue();
	}

	public ProtectionFactor incrementSuccessful(){
		successfulUserBackups++;
		return this;
	}

	public ProtectionFactor incrementFailed(){
		failedUserBackups++;
		return this;
	}

	public ProtectionFactor incrementNonePerformed(){
		nonePerformedUserBackups++;
		return this;
	}

	/**
	 * Adds each count field by field so totals can be accumulated across groups; a null argument
	 * changes nothing.
	 */
	public ProtectionFactor add(ProtectionFactor protectionFactor){
		if (protectionFactor != null){
			noOfUsers += protectionFactor.getNoOfUsers();
			successfulUserBackups += protectionFactor.getSuccessfulUserBackups();
			failedUserBackups += protectionFactor.getFailedUserBackups();
			nonePerformedUserBackups += protectionFactor.getNonePerformedUserBackups();
		}
		return this;
	}

	/**
	 * Removes each count field by field, the reverse of add; a null argument changes nothing.
	 */
	public ProtectionFactor subtract(ProtectionFactor protectionFactor){
		if (protectionFactor != null){
			noOfUsers -= protectionFactor.getNoOfUsers();
			successfulUserBackups -= protectionFactor.getSuccessfulUserBackups();
			failedUserBackups -= protectionFactor.getFailedUserBackups();
			nonePerformedUserBackups -= protectionFactor.getNonePerformedUserBackups();
		}
		return this;
	}

	public ProtectionFactor clear(){
		noOfUsers = 0;
		successfulUserBackups = 0;
		failedUserBackups = 0;
		nonePerformedUserBackups = 0;
		return this;
	}

	/**
	 * With 4 users, 3 successful, 1 failed and none not performed, the factor attribute is 0.75,
	 * formatted with Double.toString.
	 */
	public String toXML() {
		return new StringBuilder().append("<protection-factor users='")
			.append(this.getNoOfUsers())
			.append("'")
			.append(" successful='")
			.append(this.getSuccessfulUserBackups())
			.append("' ")
			.append(" nonePerformed='")
			.append(this.getNonePerformedUserBackups())
			.append("' ")
			.append(" failed='")
			.append(this.getFailedUserBackups())
			.append("'")
			.append(" factor='")
			.append((new Double(this.getProtectionFactor())).toString())
			.append("'")
			.append("/>").toString();
	}

}
